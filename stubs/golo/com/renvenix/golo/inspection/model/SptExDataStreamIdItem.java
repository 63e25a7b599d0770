package com.renvenix.golo.inspection.model;

/** Stand-in for the SDK's OBD data-stream item: name, unit text and value. */
public class SptExDataStreamIdItem {
    private String streamStr;
    private String streamTextIdContent;
    private String streamState;

    public void setStreamStr(String streamStr) {
        this.streamStr = streamStr;
    }

    public void setStreamTextIdContent(String streamTextIdContent) {
        this.streamTextIdContent = streamTextIdContent;
    }

    public void setStreamState(String streamState) {
        this.streamState = streamState;
    }
}
