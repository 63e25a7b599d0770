/*
 * Holds one subsystem's code, name and description, plus an error code and its description. Only
 * the name and the error description have getters; the other three fields are set but never read
 * in this class.
 */
package com.callarix.mscar.capsules;

public class SubSystemCapsule extends Capsule {
    private String errorCode;
    private String errorDescripcion;
    private String subSystemCode;
    private String subSystemDescription;
    private String subSystemName;

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorDescripcion() {
        return errorDescripcion;
    }

    public void setErrorDescripcion(String errorDescripcion) {
        this.errorDescripcion = errorDescripcion;
    }

    public void setSubSystemCode(String subSystemCode) {
        this.subSystemCode = subSystemCode;
    }

    public void setSubSystemDescription(String subSystemDescription) {
        this.subSystemDescription = subSystemDescription;
    }

    /**
     * Returns null until setSubSystemName is called.
     */
    public String getSubSystemName() {
        return subSystemName;
    }

    public void setSubSystemName(String subSystemName) {
        this.subSystemName = subSystemName;
    }
}
