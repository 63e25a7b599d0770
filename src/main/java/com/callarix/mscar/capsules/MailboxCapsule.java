/*
 * One mailbox message with title, content, creation time, id and a read flag, made Parcelable so
 * it can travel in a Bundle. Fields move in this order: content, createdAt, id, the read byte,
 * title, then the inherited message.
 */
package com.callarix.mscar.capsules;

import android.os.Parcel;
import android.os.Parcelable;

public class MailboxCapsule extends Capsule implements Parcelable {
    private String content;
    private String createdAt;
    private String id;
    private boolean read;
    private String title;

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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public MailboxCapsule() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeString(this.content);
        dest.writeString(this.createdAt);
        dest.writeString(this.id);
        // True is written as 1 and false as 0. On reading, any nonzero byte counts as read.
        dest.writeByte(this.read ? (byte) 1 : (byte) 0);
        dest.writeString(this.title);
        dest.writeString(getMessage());
    }

    protected MailboxCapsule(Parcel in) {
        this.content = in.readString();
        this.createdAt = in.readString();
        this.id = in.readString();
        this.read = in.readByte() != 0;
        this.title = in.readString();
        // Restores the base class message, which writeToParcel wrote last.
        setMessage(in.readString());
    }

    /**
     * Unparcelling looks up this public static CREATOR field by name.
     */
    public static final Parcelable.Creator<MailboxCapsule> CREATOR = new Parcelable.Creator<MailboxCapsule>() {
        @Override
        public MailboxCapsule createFromParcel(Parcel source) {
            return new MailboxCapsule(source);
        }

        @Override
        public MailboxCapsule[] newArray(int size) {
            return new MailboxCapsule[size];
        }
    };
}
