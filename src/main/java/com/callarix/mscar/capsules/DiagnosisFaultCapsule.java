/*
 * One fault of a diagnosis, held as id, code and content strings, made Parcelable so it can be put
 * into a Bundle. The three fields and the inherited message are written and read in the same
 * order. A field added on one side must be added at the same place on the other.
 */
package com.callarix.mscar.capsules;

import android.os.Parcel;
import android.os.Parcelable;

public class DiagnosisFaultCapsule extends Capsule implements Parcelable {
    private String id;
    private String code;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public DiagnosisFaultCapsule() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeString(this.id);
        dest.writeString(this.code);
        dest.writeString(this.content);
        // The base class message goes last, matching the setMessage call at the end of the Parcel
        // constructor.
        dest.writeString(getMessage());
    }

    protected DiagnosisFaultCapsule(Parcel in) {
        this.id = in.readString();
        this.code = in.readString();
        this.content = in.readString();
        setMessage(in.readString());
    }

    /**
     * Unparcelling looks up this public static CREATOR field by name.
     */
    public static final Parcelable.Creator<DiagnosisFaultCapsule> CREATOR = new Parcelable.Creator<DiagnosisFaultCapsule>() {
        @Override
        public DiagnosisFaultCapsule createFromParcel(Parcel source) {
            return new DiagnosisFaultCapsule(source);
        }

        @Override
        public DiagnosisFaultCapsule[] newArray(int size) {
            return new DiagnosisFaultCapsule[size];
        }
    };
}
