/*
 * Holds one recorded trip as display-ready strings and passes it between Android components as a
 * Parcelable. Several setters do not store their argument as given: they parse a raw number and
 * store a label with a unit, so getters return text for showing, not values for arithmetic. The
 * Parcel constructor assigns fields directly instead of calling those setters, so values that were
 * already formatted are restored as they are. writeToParcel and the Parcel constructor must handle
 * the fields in the same order.
 */
package com.callarix.mscar.capsules;

import android.os.Parcel;
import android.os.Parcelable;

public class TravelCapsule implements android.os.Parcelable {
    private String startTime;
    private String startDate;
    private String startAddressLon;
    private String startAddressLat;
    private String endTime;
    private String endDate;
    private String endAddressLon;
    private String endAddressLat;
    private String kmh;
    private String gas;
    private String duration;
    private String distance;
    private String carbonFootprint;
    private String dayTime;
    private String nightTime;
    private String temp;
    private String rpm;
    private String id;
    private String startAddressText;
    private String endAddressText;


    public TravelCapsule() {
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartAddressLon() {
        return startAddressLon;
    }

    public void setStartAddressLon(String startAddressLon) {
        this.startAddressLon = startAddressLon;
    }

    public String getStartAddressLat() {
        return startAddressLat;
    }

    public void setStartAddressLat(String startAddressLat) {
        this.startAddressLat = startAddressLat;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getEndAddressLon() {
        return endAddressLon;
    }

    public void setEndAddressLon(String endAddressLon) {
        this.endAddressLon = endAddressLon;
    }

    public String getEndAddressLat() {
        return endAddressLat;
    }

    public void setEndAddressLat(String endAddressLat) {
        this.endAddressLat = endAddressLat;
    }

    public String getKmh() {
        return kmh;
    }

    /**
     * Parses a decimal string and truncates toward zero before adding the unit, so "87.9" gives
     * "87Km/h". A null or non-numeric argument throws from Float.parseFloat and leaves the field
     * unchanged.
     */
    public void setKmh(String kmh) {
        this.kmh = (int) Float.parseFloat(kmh) + "Km/h";
    }

    public String getGas() {
        return gas;
    }

    /**
     * Swaps every dot for a comma and appends a litre mark, so "4.5" gives "4,5L". The text is not
     * parsed, so any string is accepted, but null throws NullPointerException.
     */
    public void setGas(String gas) {
        this.gas = gas.replace('.', ',') + "L";
    }

    public String getDuration() {
        return duration;
    }

    /**
     * Takes seconds as a decimal string, truncates them and shows only the largest units. "3725"
     * gives s=3725, aux1=62 minutes and aux2=1 hour, so "1h 2m", and the 5 seconds are dropped.
     * "125" gives "2m" and "45" gives "45s". Zero, negative values and anything under one second
     * after truncation store "error".
     */
    public void setDuration(String duration) {
        int s = (int) Float.parseFloat(duration);

        if (s > 0) {
            int aux1 = s / 60;
            if (aux1 > 0) {
                int aux2 = aux1 / 60;
                if (aux2 > 0) {
                    this.duration = aux2 + "h " + aux1 % 60 + "m";
                } else {
                    this.duration = aux1 + "m";
                }
            } else {
                this.duration = s + "s";
            }
        } else this.duration = "error";

    }

    public String getDistance() {
        return distance;
    }

    /**
     * Values below 1 are shown as whole metres and all others as whole kilometres, so "0.35" gives
     * "350m" and "12.8" gives "12Km". Negative input also takes the metre branch.
     */
    public void setDistance(String distance) {
        float dis = Float.parseFloat(distance);
        if (dis < 1) {
            this.distance = ((int) (dis * 1000)) + "m";
        } else {
            this.distance = ((int) dis) + "Km";
        }
    }

    public String getCarbonFootprint() {
        return carbonFootprint;
    }

    /**
     * Multiplies by 1000 and truncates, so "0.12" becomes "120g/km".
     */
    public void setCarbonFootprint(String carbon_footprint) {
        float car = Float.parseFloat(carbon_footprint);
        this.carbonFootprint = ((int) (car * 1000)) + "g/km";
    }

    public String getDayTime() {
        return dayTime;
    }

    public void setDayTime(String dayTime) {
        this.dayTime = timeFormat(dayTime);
    }

    public String getNightTime() {
        return nightTime;
    }

    public void setNightTime(String nightTime) {
        this.nightTime = timeFormat(nightTime);
    }

    /**
     * Splits whole seconds into hours, minutes and seconds and omits leading zero units. 3725
     * gives "1h 2m 5s", 65 gives "1m 5s" and 0 gives "0s". Integer.valueOf rejects decimal text
     * such as "12.5" with NumberFormatException, unlike the setters that parse floats.
     */
    private String timeFormat(String dayTime) {

        int totalSeconds = Integer.valueOf(dayTime);

        int hours = totalSeconds / 3600;
        int remainder = totalSeconds - hours * 3600;
        int mins = remainder / 60;
        remainder -= mins * 60;
        int secs = remainder;
        String aux = "";
        if (hours > 0) {
            aux = hours + "h " + mins + "m " + secs + "s";
        } else if (mins > 0) {
            aux = mins + "m " + secs + "s";
        } else {
            aux = secs + "s";
        }
        return aux;
    }

    public String getTemp() {
        return temp;
    }

    /**
     * Only the exact string "0" becomes "-º". Strings such as "0.0" or " 0" keep their text and
     * get the degree sign appended, and null throws NullPointerException from compareTo.
     */
    public void setTemp(String temp) {
        if (temp.compareTo("0") != 0) {
            this.temp = temp + "º";
        } else {
            this.temp = "-" + "º";
        }
    }

    public String getRpm() {
        return rpm;
    }

    /**
     * String concatenation turns a null argument into the text "nullRPM" rather than throwing.
     */
    public void setRpm(String rpm) {
        this.rpm = rpm + "RPM";
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStartAddressText() {
        return startAddressText;
    }

    public void setStartAddressText(String startAddressText) {
        this.startAddressText = startAddressText;
    }

    public String getEndAddressText() {
        return endAddressText;
    }

    public void setEndAddressText(String endAddressText) {
        this.endAddressText = endAddressText;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.startTime);
        dest.writeString(this.startDate);
        dest.writeString(this.startAddressLon);
        dest.writeString(this.startAddressLat);
        dest.writeString(this.endTime);
        dest.writeString(this.endDate);
        dest.writeString(this.endAddressLon);
        dest.writeString(this.endAddressLat);
        dest.writeString(this.kmh);
        dest.writeString(this.gas);
        dest.writeString(this.duration);
        dest.writeString(this.distance);
        dest.writeString(this.carbonFootprint);
        dest.writeString(this.dayTime);
        dest.writeString(this.nightTime);
        dest.writeString(this.temp);
        dest.writeString(this.rpm);
        dest.writeString(this.id);
        dest.writeString(this.startAddressText);
        dest.writeString(this.endAddressText);
    }

    /**
     * Reads the values in the sequence writeToParcel wrote them, so a mismatch would shift values
     * into the wrong fields. Calling setters here would fail, because setKmh, for example, would
     * throw on "87Km/h".
     */
    protected TravelCapsule(Parcel in) {
        this.startTime = in.readString();
        this.startDate = in.readString();
        this.startAddressLon = in.readString();
        this.startAddressLat = in.readString();
        this.endTime = in.readString();
        this.endDate = in.readString();
        this.endAddressLon = in.readString();
        this.endAddressLat = in.readString();
        this.kmh = in.readString();
        this.gas = in.readString();
        this.duration = in.readString();
        this.distance = in.readString();
        this.carbonFootprint = in.readString();
        this.dayTime = in.readString();
        this.nightTime = in.readString();
        this.temp = in.readString();
        this.rpm = in.readString();
        this.id = in.readString();
        this.startAddressText = in.readString();
        this.endAddressText = in.readString();
    }

    /**
     * Android uses this static field to rebuild instances from a Parcel and to allocate typed
     * arrays. The Parcelable contract fixes its name and type.
     */
    public static final Parcelable.Creator<TravelCapsule> CREATOR = new Parcelable.Creator<TravelCapsule>() {
        @Override
        public TravelCapsule createFromParcel(Parcel source) {
            return new TravelCapsule(source);
        }

        @Override
        public TravelCapsule[] newArray(int size) {
            return new TravelCapsule[size];
        }
    };
}
