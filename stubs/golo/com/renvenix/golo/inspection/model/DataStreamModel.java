package com.renvenix.golo.inspection.model;

/** Stand-in for the SDK's data-stream holder: one stream's id (hex), name and value. */
public class DataStreamModel {
    private final String id;
    private final String name;
    private final String value;

    public DataStreamModel(String id, String name, String value) {
        this.id = id;
        this.name = name;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
