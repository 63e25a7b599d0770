/*
 * Carries the fields of a login result on top of the shared Capsule type, with snake_case names
 * and plain getters and setters. The flags say whether the account has a dongle, more dongles, a
 * vehicle and a vehicle set, and one string is named tos.
 */
package com.callarix.mscar.capsules;

public class LoginCapsule extends Capsule{
    /**
     * Stays null until setAuth_token is called, since no constructor here sets it.
     */
    private String auth_token;
    private boolean has_dongle;
    /**
     * Kept apart from has_dongle, so each of the two flags is set and read on its own.
     */
    private boolean has_more_dongle;
    private boolean has_vehicle;
    private boolean vehicle_set;
    private String tos;

    public String getAuth_token() {
        return auth_token;
    }

    public void setAuth_token(String auth_token) {
        this.auth_token = auth_token;
    }

    public boolean isHas_dongle() {
        return has_dongle;
    }

    public void setHas_dongle(boolean has_dongle) {
        this.has_dongle = has_dongle;
    }

    public boolean isHas_vehicle() {
        return has_vehicle;
    }

    public void setHas_vehicle(boolean has_vehicle) {
        this.has_vehicle = has_vehicle;
    }

    public boolean isVehicle_set() {return vehicle_set;}

    public void setVehicle_set(boolean vehicle_set) {this.vehicle_set = vehicle_set;}

    public String getTos() {return tos;}

    public void setTos(String tos) {this.tos = tos;}

    public boolean isHas_more_dongle() {
        return has_more_dongle;
    }

    public void setHas_more_dongle(boolean has_more_dongle) {
        this.has_more_dongle = has_more_dongle;
    }

}
