/*
 * Holds one auth token string, with accessors named after the snake_case field.
 */
package com.callarix.mscar.capsules;

public class RegisterCapsule extends Capsule {
    private String auth_token;

    public String getAuth_token() {
        return auth_token;
    }

    public void setAuth_token(String auth_token) {
        this.auth_token = auth_token;
    }
}
