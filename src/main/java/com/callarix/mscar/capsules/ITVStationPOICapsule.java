/*
 * Describes one ITV station point of interest by position, id, name and a distance that is set
 * from outside rather than computed here. It can travel between Android components as a Parcelable
 * and sorts by distance through Comparable.
 */
package com.callarix.mscar.capsules;

import android.os.Parcel;
import android.os.Parcelable;

public class ITVStationPOICapsule implements Parcelable,Comparable<ITVStationPOICapsule> {

    private double latitude;
    private double longitude;
    private String itvStationId;
    private String itvStationName;
    /**
     * Stays 0.0 after the no-argument constructor until setDistance is called, and it is the only
     * field compareTo looks at.
     */
    private double distance;

    public ITVStationPOICapsule (){}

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

    public String getItvStationId() {
        return itvStationId;
    }

    public void setItvStationId(String itvStationId) {
        this.itvStationId = itvStationId;
    }

    public String getItvStationName() {
        return itvStationName;
    }

    public void setItvStationName(String itvStationName) {
        this.itvStationName = itvStationName;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    /**
     * Android uses this static creator to rebuild instances, and arrays of them, from a Parcel
     * written by writeToParcel.
     */
    public static final Parcelable.Creator<ITVStationPOICapsule> CREATOR = new Parcelable.Creator<ITVStationPOICapsule>() {
        public ITVStationPOICapsule createFromParcel(Parcel in) {
            return new ITVStationPOICapsule(in);
        }

        public ITVStationPOICapsule[] newArray(int size) {
            return new ITVStationPOICapsule[size];
        }
    };
    /**
     * Reads the fields in the exact order writeToParcel writes them (two doubles, two strings, one
     * double); changing the order in only one place would put values into the wrong fields.
     */
    protected ITVStationPOICapsule(Parcel in) {

        this.latitude=in.readDouble();
        this.longitude=in.readDouble();
        this.itvStationId=in.readString();
        this.itvStationName=in.readString();
        this.distance=in.readDouble();
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.itvStationId);
        dest.writeString(this.itvStationName);
        dest.writeDouble(this.distance);
    }

    @Override
    public int compareTo(ITVStationPOICapsule ispc) {
        // Orders by ascending distance, so a station at 1.5 compared with one at 3.0 gives a
        // negative result and sorts first; Double.compare also gives NaN a fixed place, after
        // every other value.
        return Double.compare(getDistance(),ispc.getDistance());
    }
}
