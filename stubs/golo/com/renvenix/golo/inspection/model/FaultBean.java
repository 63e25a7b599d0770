package com.renvenix.golo.inspection.model;

/** Stand-in for the SDK's fault holder: one fault code with its text, status and type. */
public class FaultBean {
    public String id;
    public String code;
    public String description;
    public String status;
    public String type;

    public FaultBean(String id, String code, String description, String status, String type) {
        this.id = id;
        this.code = code;
        this.description = description;
        this.status = status;
        this.type = type;
    }
}
