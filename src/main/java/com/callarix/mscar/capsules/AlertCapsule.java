/*
 * Holds one alert from the server and lets it cross between Android components as a Parcelable or
 * be sorted by server id. Adding a field means writing and reading it at the matching place in
 * both writeToParcel and the Parcel constructor. The inherited message always goes last. readed
 * travels as one byte, 1 for true.
 */
package com.callarix.mscar.capsules;

import android.os.Parcel;
import android.os.Parcelable;

public class AlertCapsule extends Capsule implements Parcelable, Comparable<AlertCapsule> {
    private String alertType;
    private String createdAt;
    private String data;
    private String extra;
    private String image;
    /**
     * Coordinates are doubles that read as 0.0 when never set.
     */
    private double latitude;
    private double longitude;
    private boolean readed;
    private int serverId;
    /**
     * Only set and parcelled; no getter exposes it.
     */
    private int userId;
    private String vehicleCanonical;

    public String getAlertType() {
        return alertType;
    }

    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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

    public boolean isReaded() {
        return readed;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getVehicleCanonical() {
        return vehicleCanonical;
    }

    public void setVehicleCanonical(String vehicleCanonical) {
        this.vehicleCanonical = vehicleCanonical;
    }

    public AlertCapsule() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing here is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeString(this.alertType);
        dest.writeString(this.createdAt);
        dest.writeString(this.data);
        dest.writeString(this.extra);
        dest.writeString(this.image);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeByte(this.readed ? (byte) 1 : (byte) 0);
        dest.writeInt(this.serverId);
        dest.writeInt(this.userId);
        dest.writeString(this.vehicleCanonical);
        // The base class message is written last and restored through setMessage at the end of the
        // constructor.
        dest.writeString(getMessage());
    }

    protected AlertCapsule(Parcel in) {
        this.alertType = in.readString();
        this.createdAt = in.readString();
        this.data = in.readString();
        this.extra = in.readString();
        this.image = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.readed = in.readByte() != 0;
        this.serverId = in.readInt();
        this.userId = in.readInt();
        this.vehicleCanonical = in.readString();
        setMessage(in.readString());
    }

    /**
     * Android finds this through the public static field named CREATOR when unparcelling.
     */
    public static final Parcelable.Creator<AlertCapsule> CREATOR = new Parcelable.Creator<AlertCapsule>() {
        @Override
        public AlertCapsule createFromParcel(Parcel source) {
            return new AlertCapsule(source);
        }

        @Override
        public AlertCapsule[] newArray(int size) {
            return new AlertCapsule[size];
        }
    };

    /**
     * Ascending by server id, so a reversed sort puts the newest alert first.
     */
    @Override
    public int compareTo(AlertCapsule other) {
        // Integer.compare avoids the overflow that subtraction could hit with far-apart ids. Ids 5
        // and 9 give a negative result, so 5 sorts first.
        return Integer.compare(serverId, other.serverId);
    }
}
