package com.callarix.mscar.diagnosis;

import android.app.Activity;

import com.callarix.mscar.TestSupport;

/** The dongles of data.json the diagnosis tests use, and their user (see TestSupport). */
final class DiagnosisTestUser {
    /** Online car with two past diagnoses (one with a fault), open incidents and Wi-Fi COCHE-0001. */
    static final String SERIAL = TestSupport.SERIAL;
    /** Car whose dongle is offline. */
    static final String OFFLINE_SERIAL = "860000000000002";
    /** Online car whose dongle never answers a diagnosis: the gateway reports a timeout. */
    static final String SILENT_SERIAL = "860000000000004";
    /** Car without any diagnosis yet. */
    static final String NEW_SERIAL = "860000000000003";

    private DiagnosisTestUser() {
    }

    /** A new user (Marta) with the car of the dongle, logged in with its dashboard data; gives the e-mail. */
    static String login(Activity a, String serial) throws Exception {
        return TestSupport.login(a, "Marta", true, serial, "brand_name", "Seat", "model", "Ibiza", "plate", "5678CDF");
    }
}
