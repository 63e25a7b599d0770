package com.renvenix.golo.inspection.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SDK's fault record of one vehicle system, filled by
 * com.renvenix.golo.common.util.FaultDataParser: the 4-byte system id, its subtype and, per fault, the
 * 4-byte code, the 4-byte status, the code text and (for cleared faults) the fault type.
 */
public class SystemFaultRecord {
    private final byte[] systemId;
    private final byte subType;
    private final List<byte[]> faultCodes = new ArrayList<byte[]>();
    private final List<byte[]> statusCodes = new ArrayList<byte[]>();
    private final List<byte[]> codeTexts = new ArrayList<byte[]>();
    private final List<Byte> faultTypes = new ArrayList<Byte>();

    public SystemFaultRecord(byte[] systemId, byte subType) {
        this.systemId = systemId;
        this.subType = subType;
    }

    public void addFault(byte[] code, byte[] status, byte[] text, byte type) {
        faultCodes.add(code);
        statusCodes.add(status);
        codeTexts.add(text);
        faultTypes.add(type);
    }

    public byte[] getSystemId() {
        return systemId;
    }

    public byte getSubType() {
        return subType;
    }

    public List<byte[]> getFaultCodes() {
        return faultCodes;
    }

    public List<byte[]> getStatusCodes() {
        return statusCodes;
    }

    public List<byte[]> getCodeTexts() {
        return codeTexts;
    }

    public List<Byte> getFaultTypes() {
        return faultTypes;
    }
}
