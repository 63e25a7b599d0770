package com.mibevik.expedition.ndk;

/**
 * Stand-in for the JNI class through which the Java side tells the native diagnosis engine the
 * outcome of the last exchange with the dongle: 0 ok, -14 no reply, a bad reply or a bad length.
 * The stand-in engine (DynamicDepot) reads it back.
 */
public class StdJni {
    private static volatile int stateCode;

    public void setStateCode(int code) {
        stateCode = code;
    }

    public static int getStateCode() {
        return stateCode;
    }
}
