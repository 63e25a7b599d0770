/*
 * Carries a new password and an old password as strings; the class declares setters for them but
 * no getters.
 */
package com.callarix.mscar.capsules;

public class PasswordCapsule extends Capsule {
    private String newPassword;
    private String oldPassword;

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }
}
