package com.renvenix.golo.inspection.model;

/** Stand-in for the SDK's cleared-fault holder: one fault code, its text, system and type. */
public class FaultModel {
    public String id;
    public String code;
    public String description;
    public String system;
    public String type;

    public FaultModel(String id, String code, String description, String system, String type) {
        this.id = id;
        this.code = code;
        this.description = description;
        this.system = system;
        this.type = type;
    }
}
