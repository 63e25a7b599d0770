package com.callarix.mscar.capsules;

/**
 * Base of every parsed answer: the server's message travels with the data.
 */
public class Capsule {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
