package com.renvenix.golo.link.protocol;

/**
 * Stand-in for the SDK's device packet (its own code is not available). A packet from the device is
 * a 2-byte length, a sequence byte, a type byte and the body; the fields are appended in that order
 * (sequence, type, body). Without fields the type is -1.
 */
public class ProtPacket {
    private int sequence = -1;
    private int packetType = -1;
    private byte[] content = new byte[0];

    public void appendField(byte sequence) {
        this.sequence = sequence & 0xFF;
    }

    public void appendField(int packetType) {
        this.packetType = packetType;
    }

    public void appendField(byte[] body) {
        this.content = body;
    }

    public int getSequence() {
        return sequence;
    }

    public int getPacketType() {
        return packetType;
    }

    public byte[] getContent() {
        return content;
    }
}
