/*
 * Holds a coupon code with the start and end dates of its validity, and can be passed between
 * components as a Parcelable. The dates are exposed both as Date values and as new Calendar
 * instances. writeToParcel writes the start date, the end date and the code in that order, and the
 * Parcel constructor reads them back in the same order.
 */
package com.callarix.mscar.capsules;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import java.util.Date;

public class CepsaCoupon implements Parcelable {

    private Date FechaInicioValidez;
    private Date FechaFinValidez;
    private String Cupon;


    public Date getFechaInicioValidez() {
        return FechaInicioValidez;
    }

    public Date getFechaFinValidez() {
        return FechaFinValidez;
    }

    public String getCupon() {
        return Cupon;
    }

    public void setCupon(String cupon) {
        Cupon = cupon;
    }

    /**
     * Each call returns a new Calendar, so changing it does not affect the coupon.
     * FechaInicioValidez must not be null here, because Calendar.setTime needs a Date.
     */
    public Calendar getStartCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(FechaInicioValidez);
        return calendar;
    }

    public Calendar getEndCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(FechaFinValidez);
        return calendar;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null date is written as -1 and read back as null. Because of this, a date whose
        // getTime() is exactly -1 would also come back as null.
        dest.writeLong(this.FechaInicioValidez != null ? this.FechaInicioValidez.getTime() : -1);
        dest.writeLong(this.FechaFinValidez != null ? this.FechaFinValidez.getTime() : -1);
        dest.writeString(this.Cupon);
    }

    public CepsaCoupon() {
    }

    protected CepsaCoupon(Parcel in) {
        long tmpFechaInicioValidez = in.readLong();
        this.FechaInicioValidez = tmpFechaInicioValidez == -1 ? null : new Date(tmpFechaInicioValidez);
        long tmpFechaFinValidez = in.readLong();
        this.FechaFinValidez = tmpFechaFinValidez == -1 ? null : new Date(tmpFechaFinValidez);
        this.Cupon = in.readString();
    }

    public static final Parcelable.Creator<CepsaCoupon> CREATOR = new Parcelable.Creator<CepsaCoupon>() {
        @Override
        public CepsaCoupon createFromParcel(Parcel source) {
            return new CepsaCoupon(source);
        }

        @Override
        public CepsaCoupon[] newArray(int size) {
            return new CepsaCoupon[size];
        }
    };
}
