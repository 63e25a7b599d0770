/*
 * Describes one workshop point of interest with coordinates, identity, service flags and a
 * distance, and passes it between Android components as a Parcelable. Its natural order uses the
 * distance field alone, so sorting a list of them puts the nearest first. The distance is only
 * stored through setDistance, and nothing in this class computes it from latitude and longitude.
 */
package com.callarix.mscar.capsules;

import android.os.Parcel;
import android.os.Parcelable;

public class WashingStationPOICapsule implements Parcelable, Comparable<WashingStationPOICapsule> {
    private double latitude;
    private double longitude;
    private String workshopId;
    private String workshopName;
    private String brand;
    private boolean bodyWorkshop;
    private boolean mechanicalWorkshop;
    private boolean tireWorkshop;
    /**
     * Besides being parcelled, this is the only key compareTo uses. Its unit is whatever the
     * caller passes to setDistance.
     */
    private double distance;


    public WashingStationPOICapsule() {
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getWorkshopId() {
        return workshopId;
    }

    public void setWorkshopId(String workshopId) {
        this.workshopId = workshopId;
    }

    public String getWorkshopName() {
        return workshopName;
    }

    public void setWorkshopName(String workshopName) {
        this.workshopName = workshopName;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public boolean isBodyWorkshop() {
        return bodyWorkshop;
    }

    public void setBodyWorkshop(boolean bodyWorkshop) {
        this.bodyWorkshop = bodyWorkshop;
    }

    public boolean isMechanicalWorkshop() {
        return mechanicalWorkshop;
    }

    public void setMechanicalWorkshop(boolean mechanicalWorkshop) {
        this.mechanicalWorkshop = mechanicalWorkshop;
    }

    public boolean isTireWorkshop() {
        return tireWorkshop;
    }

    public void setTireWorkshop(boolean tireWorkshop) {
        this.tireWorkshop = tireWorkshop;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each boolean is written as one byte, 1 or 0, and the read side turns any non-zero byte back
     * into true. The write order here must match the read order in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.workshopId);
        dest.writeString(this.workshopName);
        dest.writeString(this.brand);
        dest.writeByte(this.bodyWorkshop ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mechanicalWorkshop ? (byte) 1 : (byte) 0);
        dest.writeByte(this.tireWorkshop ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.distance);
    }

    /**
     * Reads the nine values in the sequence writeToParcel wrote them. Reordering either side would
     * put doubles, strings and flags into the wrong fields.
     */
    protected WashingStationPOICapsule(Parcel in) {
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.workshopId = in.readString();
        this.workshopName = in.readString();
        this.brand = in.readString();
        this.bodyWorkshop = in.readByte() != 0;
        this.mechanicalWorkshop = in.readByte() != 0;
        this.tireWorkshop = in.readByte() != 0;
        this.distance = in.readDouble();
    }

    public static final Parcelable.Creator<WashingStationPOICapsule> CREATOR = new Parcelable.Creator<WashingStationPOICapsule>() {
        @Override
        public WashingStationPOICapsule createFromParcel(Parcel source) {
            return new WashingStationPOICapsule(source);
        }

        @Override
        public WashingStationPOICapsule[] newArray(int size) {
            return new WashingStationPOICapsule[size];
        }
    };

    /**
     * Double.compare orders ascending, treats -0.0 as less than 0.0 and places NaN after every
     * number. Two workshops at the same distance compare as 0, so a stable sort keeps their input
     * order. A null argument throws NullPointerException.
     */
    @Override
    public int compareTo(WashingStationPOICapsule wspc) {
        return Double.compare(this.getDistance(), wspc.getDistance());
    }
}
