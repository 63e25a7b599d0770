/*
 * Holds one promotion's strings and makes it Parcelable, so it can be passed inside an Intent or
 * Bundle. writeToParcel writes the nine fields and then the inherited message. The Parcel
 * constructor reads them back in exactly that order. CREATOR is the entry point Android uses to
 * rebuild instances from a Parcel. Several fields have setters only, so after unparcelling they
 * are carried along but not read here.
 */
package com.callarix.mscar.capsules;

import android.os.Parcel;
import android.os.Parcelable;

public class PromoCapsule extends Capsule implements Parcelable {
    private String content;
    private String createdAt;
    private String dongleId;
    private String id;
    private String image;
    private String logo;
    private String personalType;
    private String title;
    private String updatedAt;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDongleId(String dongleId) {
        this.dongleId = dongleId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setPersonalType(String personalType) {
        this.personalType = personalType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Lets the class still be built empty and filled through setters, alongside the Parcel
     * constructor.
     */
    public PromoCapsule() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeString(this.content);
        dest.writeString(this.createdAt);
        dest.writeString(this.dongleId);
        dest.writeString(this.id);
        dest.writeString(this.image);
        dest.writeString(this.logo);
        dest.writeString(this.personalType);
        dest.writeString(this.title);
        dest.writeString(this.updatedAt);
        // The inherited message goes last, and the Parcel constructor must also read it last. If
        // the two orders differ, every value after the mismatch lands in the wrong field.
        dest.writeString(getMessage());
    }

    /**
     * Reads strings by position, so adding or reordering a field means changing writeToParcel in
     * the same way.
     */
    protected PromoCapsule(Parcel in) {
        this.content = in.readString();
        this.createdAt = in.readString();
        this.dongleId = in.readString();
        this.id = in.readString();
        this.image = in.readString();
        this.logo = in.readString();
        this.personalType = in.readString();
        this.title = in.readString();
        this.updatedAt = in.readString();
        setMessage(in.readString());
    }

    /**
     * Android looks up this field by the exact name CREATOR when unparcelling, so renaming it
     * breaks reading from a Parcel.
     */
    public static final Parcelable.Creator<PromoCapsule> CREATOR = new Parcelable.Creator<PromoCapsule>() {
        @Override
        public PromoCapsule createFromParcel(Parcel source) {
            return new PromoCapsule(source);
        }

        @Override
        public PromoCapsule[] newArray(int size) {
            // Returns an array of the given size with every slot null, for the Parcel reader to
            // fill.
            return new PromoCapsule[size];
        }
    };
}
