/*
 * Holds a set of alert settings as strings, one for each kind of alert, plus limit_speed and
 * alert_sound. Each field has a plain getter and setter pair, and no value is parsed or checked.
 * Callers must read the text themselves, and every field stays null until it is set.
 */
package com.callarix.mscar.capsules;

public class AlertsCapsule extends Capsule{

    /**
     * The fields use snake_case, while most accessors use camelCase names. Renaming a field does
     * not rename its accessor, and the reverse is also true.
     */
    private String alert_obd_on;
    private String alert_obd_off;
    private String alert_voltage;
    private String alert_gas;
    private String alert_speed;
    private String alert_move;
    private String alert_itv;
    private String alert_temp;
    private String alert_rpm;
    private String alert_slow;
    /**
     * limit_speed is the only field without the alert_ prefix. Its accessors are getLimitSpeed and
     * setLimitSpeed.
     */
    private String limit_speed;
    private String alert_towing;
    private String alert_washing;
    private String alert_collision;
    private String alert_sound;

    public String getAlertObdOn() {
        return alert_obd_on;
    }

    public void setAlertObdOn(String alert_obd_on) {
        this.alert_obd_on = alert_obd_on;
    }

    public String getAlertObdOff() {
        return alert_obd_off;
    }

    public void setAlertObdOff(String alert_obd_off) {
        this.alert_obd_off = alert_obd_off;
    }

    public String getAlertVoltage() {
        return alert_voltage;
    }

    public void setAlertVoltage(String alert_voltage) {
        this.alert_voltage = alert_voltage;
    }

    public String getAlertGas() {
        return alert_gas;
    }

    public void setAlertGas(String alert_gas) {
        this.alert_gas = alert_gas;
    }

    public String getAlertSpeed() {
        return alert_speed;
    }

    public void setAlertSpeed(String alert_speed) {
        this.alert_speed = alert_speed;
    }

    public String getAlertMove() {
        return alert_move;
    }

    /**
     * The collision accessors sit between getAlertMove and setAlertMove. Each move or collision
     * accessor still touches only its own field.
     */
    public String getAlertCollision() { return alert_collision; }

    public void setAlertCollision(String alert_collision) { this.alert_collision = alert_collision; }

    public void setAlertMove(String alert_move) {
        this.alert_move = alert_move;
    }

    public String getAlertItv() {
        return alert_itv;
    }

    public void setAlertItv(String alert_itv) {
        this.alert_itv = alert_itv;
    }

    public String getAlertTemp() {
        return alert_temp;
    }

    public void setAlertTemp(String alert_temp) {
        this.alert_temp = alert_temp;
    }

    public String getAlertRpm() {
        return alert_rpm;
    }

    public void setAlertRpm(String alert_rpm) {
        this.alert_rpm = alert_rpm;
    }

    public String getAlertSlow() {
        return alert_slow;
    }

    public void setAlertSlow(String alert_slow) {
        this.alert_slow = alert_slow;
    }

    public String getLimitSpeed() {
        return limit_speed;
    }

    public void setLimitSpeed(String limit_speed) {
        this.limit_speed = limit_speed;
    }

    public String getAlertTowing() {
        return alert_towing;
    }

    public void setAlertTowing(String alert_towing) {
        this.alert_towing = alert_towing;
    }

    public String getAlertWashing() { return alert_washing; }

    public void setAlertWashing(String alert_washing) { this.alert_washing = alert_washing; }

    /**
     * Unlike the other accessors, the sound getter and setter keep the underscore. Callers must
     * use the names getAlert_sound and setAlert_sound.
     */
    public String getAlert_sound() {
        return alert_sound;
    }

    public void setAlert_sound(String alert_sound) {
        this.alert_sound = alert_sound;
    }
}
