/*
 * Holds a user's profile: name, surname, email, mobile phone, NIF, birthdate and province as
 * strings. It also keeps a sex code as an int, a flag for accepted promo conditions, and a profile
 * picture as a Bitmap. Every field is a plain getter and setter pair with no checks or conversion.
 */
package com.callarix.mscar.capsules;

import android.graphics.Bitmap;

public class UserInfoCapsule extends Capsule {
    /**
     * Kept as a String; no date format is enforced here.
     */
    private String birthdate;
    private String email;
    private String mobilePhone;
    private String name;
    private String nif;
    /**
     * Holds the Bitmap reference itself, so the same image object is shared with whoever set it.
     */
    private Bitmap profilePic;
    /**
     * False until setPromoConditionsAccepted(true) is called.
     */
    private boolean promoConditionsAccepted;
    private String province;
    /**
     * An int whose code values are not defined in this class; it reads as 0 until set.
     */
    private int sex;
    private String surname;

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNif() {
        return nif;
    }

    public void setNif(String nif) {
        this.nif = nif;
    }

    public Bitmap getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(Bitmap profilePic) {
        this.profilePic = profilePic;
    }

    public boolean isPromoConditionsAccepted() {
        return promoConditionsAccepted;
    }

    public void setPromoConditionsAccepted(boolean promoConditionsAccepted) {
        this.promoConditionsAccepted = promoConditionsAccepted;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }
}
