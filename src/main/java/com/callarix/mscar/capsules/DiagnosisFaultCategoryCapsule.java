/*
 * Groups diagnosis faults under the name of a system. Gson maps the JSON keys "sys" and "faults"
 * onto the two fields. The Parcelable form writes the system name first and then the typed fault
 * list, and the Parcel constructor reads them back in the same order.
 */
package com.callarix.mscar.capsules;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DiagnosisFaultCategoryCapsule implements Parcelable {

    @SerializedName("sys")
    private String system;
    @SerializedName("faults")
    private ArrayList<DiagnosisFaultCapsule> sysFaults;

    public String getSystem() { return system; }

    public void setSystem(String system) { this.system = system; }

    public ArrayList<DiagnosisFaultCapsule> getSysFaults() { return sysFaults;  }

    public void setSysFaults(ArrayList<DiagnosisFaultCapsule> sysFaults) { this.sysFaults = sysFaults; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.system);
        // writeTypedList stores a null list as a length of -1. createTypedArrayList turns that
        // back into null, so a null fault list stays null after a round trip through a Parcel.
        dest.writeTypedList(sysFaults);
    }

    public DiagnosisFaultCategoryCapsule() {
    }

    protected DiagnosisFaultCategoryCapsule(Parcel in) {
        this.system = in.readString();
        this.sysFaults = in.createTypedArrayList(DiagnosisFaultCapsule.CREATOR);
    }

    public static final Parcelable.Creator<DiagnosisFaultCategoryCapsule> CREATOR = new Parcelable.Creator<DiagnosisFaultCategoryCapsule>() {
        @Override
        public DiagnosisFaultCategoryCapsule createFromParcel(Parcel source) {
            return new DiagnosisFaultCategoryCapsule(source);
        }

        @Override
        public DiagnosisFaultCategoryCapsule[] newArray(int size) {
            return new DiagnosisFaultCategoryCapsule[size];
        }
    };

}
