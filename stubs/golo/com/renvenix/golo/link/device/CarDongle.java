package com.renvenix.golo.link.device;

import com.renvenix.golo.common.util.ByteHexUtil;
import com.renvenix.golo.link.protocol.PacketFramer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the OBD dongle plugged into the car (the device the SDK talks to over Bluetooth or
 * Wi-Fi). It answers from a data file of one car: its dongle (serial, Bluetooth name and address,
 * whether the phone is paired with it) and its systems with their faults and data streams. The file
 * is the one named by the system property "golo.car", else stubs/golo/golo-car.json.
 * <p>
 * Requests are frames (see PacketFramer) whose byte 6 is a command; the answer code is the command
 * + 0x40:
 * <ul>
 * <li>10 scan: 2-byte system count, then per system its 4-byte id and a subtype byte;</li>
 * <li>11 + system id, read faults: 2-byte count, then per fault a 4-byte code, a 4-byte status, a
 * length byte and the code text;</li>
 * <li>12 + system id, read data stream: 2-byte count, then per stream a 4-byte id, a 2-byte length
 * and the value as text;</li>
 * <li>13 + system id, clear faults: as 11, with a fault-type byte after each status; the system has
 * no faults afterwards;</li>
 * <li>14, back to the dongle's own data-stream mode: 00.</li>
 * </ul>
 * An unknown command is refused (7F, command, 11). A system the car does not have, or a frame that is
 * not whole and intact, gets no answer at all.
 */
public class CarDongle {
    public final String serial;
    public final String bluetoothName;
    public final String bluetoothAddress;
    public final boolean bonded;
    private final List<Ecu> systems = new ArrayList<Ecu>();
    private final BlockingQueue<byte[]> replies = new LinkedBlockingQueue<byte[]>();
    private final List<byte[]> requests = Collections.synchronizedList(new ArrayList<byte[]>());

    private static final class Ecu {
        byte[] id;
        byte subType;
        List<JSONObject> faults = new ArrayList<JSONObject>();
        JSONArray streams;
    }

    private CarDongle(JSONObject car) throws Exception {
        JSONObject dongle = car.getJSONObject("dongle");
        serial = dongle.getString("serial");
        bluetoothName = dongle.getString("bluetooth_name");
        bluetoothAddress = dongle.getString("bluetooth_address");
        bonded = dongle.optBoolean("bonded", true);
        JSONArray list = car.getJSONArray("systems");
        for (int i = 0; i < list.length(); i++) {
            JSONObject s = list.getJSONObject(i);
            Ecu ecu = new Ecu();
            ecu.id = ByteHexUtil.hexStringToBytes(s.getString("id"));
            ecu.subType = (byte) s.optInt("sub_type", 0);
            JSONArray faults = s.optJSONArray("faults");
            for (int j = 0; faults != null && j < faults.length(); j++) {
                ecu.faults.add(faults.getJSONObject(j));
            }
            ecu.streams = s.optJSONArray("streams") != null ? s.optJSONArray("streams") : new JSONArray();
            systems.add(ecu);
        }
    }

    /** The car of the data file, or null when the file cannot be read. */
    public static CarDongle load() {
        String path = System.getProperty("golo.car", "stubs/golo/golo-car.json");
        try {
            InputStream in = new FileInputStream(new File(path));
            try {
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) != -1; ) {
                    text.write(buf, 0, n);
                }
                return new CarDongle(new JSONObject(text.toString("UTF-8")));
            } finally {
                in.close();
            }
        } catch (Exception e) {
            System.err.println("car data file " + path + " unreadable: " + e);
            return null;
        }
    }

    /** Every request received so far (the data of each frame, command first). */
    public List<byte[]> requests() {
        synchronized (requests) {
            return new ArrayList<byte[]>(requests);
        }
    }

    public void receive(byte[] frame) {
        if (frame.length < 8 || frame[0] != 0x55 || frame[1] != (byte) 0xAA || frame[2] != PacketFramer.DONGLE
                || frame.length != 7 + ByteHexUtil.bytesToInt(new byte[] { frame[4], frame[5] })
                || frame[frame.length - 1] != PacketFramer.checksum(frame, 2, frame.length - 1)) {
            return;
        }
        byte[] data = new byte[frame.length - 7];
        System.arraycopy(frame, 6, data, 0, data.length);
        requests.add(data);
        try {
            byte[] payload = answer(data);
            if (payload != null) {
                replies.offer(PacketFramer.build(frame[3], PacketFramer.DONGLE, payload));
            }
        } catch (Exception e) {
            System.err.println("car data file: " + e);
        }
    }

    public byte[] nextReply(int timeoutMs) {
        try {
            return replies.poll(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            return null;
        }
    }

    private byte[] answer(byte[] data) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int command = data[0] & 0xFF;
        out.write(command + 0x40);
        if (command == 0x10) {
            short2(out, systems.size());
            for (Ecu ecu : systems) {
                out.write(ecu.id);
                out.write(ecu.subType);
            }
            return out.toByteArray();
        }
        if (command == 0x14) {
            out.write(0);
            return out.toByteArray();
        }
        if (command < 0x11 || command > 0x13) {
            return new byte[] { 0x7F, data[0], 0x11 };
        }
        Ecu ecu = data.length >= 5 ? find(data) : null;
        if (ecu == null) {
            return null;
        }
        if (command == 0x12) {
            short2(out, ecu.streams.length());
            for (int i = 0; i < ecu.streams.length(); i++) {
                JSONObject s = ecu.streams.getJSONObject(i);
                byte[] value = s.getString("value").getBytes("UTF-8");
                out.write(ByteHexUtil.hexStringToBytes(s.getString("id")));
                short2(out, value.length);
                out.write(value);
            }
            return out.toByteArray();
        }
        short2(out, ecu.faults.size());
        for (JSONObject f : ecu.faults) {
            byte[] text = f.getString("text").getBytes("UTF-8");
            out.write(ByteHexUtil.hexStringToBytes(f.getString("code")));
            out.write(ByteHexUtil.hexStringToBytes(f.getString("status")));
            if (command == 0x13) {
                out.write(f.optInt("type", 0));
            }
            out.write(text.length);
            out.write(text);
        }
        if (command == 0x13) {
            ecu.faults.clear();
        }
        return out.toByteArray();
    }

    private Ecu find(byte[] data) {
        for (Ecu ecu : systems) {
            if (ecu.id[0] == data[1] && ecu.id[1] == data[2] && ecu.id[2] == data[3] && ecu.id[3] == data[4]) {
                return ecu;
            }
        }
        return null;
    }

    private static void short2(ByteArrayOutputStream out, int v) {
        out.write(v >> 8);
        out.write(v);
    }
}
