package com.renvenix.golo.common.util;

import com.renvenix.golo.inspection.model.SystemFaultRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Stand-in for the SDK's fault-record parser (its own code is not available). Wire layouts, as the
 * stand-in engine (com.mibevik.expedition.ndk.DynamicDepot) writes them:
 * <ul>
 * <li>fault block (type 1 of a result): 2-byte system count, then per system a 4-byte id, a subtype
 * byte, a 2-byte fault count and per fault a 4-byte code, a 4-byte status, a length byte and the
 * code text;</li>
 * <li>clear result (mode 2, the whole result): byte 0 mode, bytes 1-2 length of what follows, bytes
 * 3-4 system count, then the systems as above, each fault with a fault-type byte after its status.</li>
 * </ul>
 * A frame shorter than its counts claim throws ArrayIndexOutOfBoundsException.
 */
public class FaultDataParser {

    public static ArrayList<SystemFaultRecord> parseFaults(byte[] data) {
        return parseSystems(data, 2, ByteHexUtil.bytesToInt(new byte[] { data[0], data[1] }), false);
    }

    public static ArrayList<SystemFaultRecord> parseClearFaults(byte[] data) {
        return parseSystems(data, 5, ByteHexUtil.bytesToInt(new byte[] { data[3], data[4] }), true);
    }

    private static ArrayList<SystemFaultRecord> parseSystems(byte[] data, int index, int systems, boolean withType) {
        ArrayList<SystemFaultRecord> list = new ArrayList<SystemFaultRecord>();
        for (int i = 0; i < systems; i++) {
            byte[] id = copy(data, index, 4);
            SystemFaultRecord record = new SystemFaultRecord(id, data[index + 4]);
            int faults = ByteHexUtil.bytesToInt(copy(data, index + 5, 2));
            index += 7;
            for (int j = 0; j < faults; j++) {
                byte[] code = copy(data, index, 4);
                byte[] status = copy(data, index + 4, 4);
                index += 8;
                byte type = 0;
                if (withType) {
                    type = data[index++];
                }
                int textLen = data[index++] & 0xFF;
                record.addFault(code, status, copy(data, index, textLen), type);
                index += textLen;
            }
            list.add(record);
        }
        return list;
    }

    private static byte[] copy(byte[] data, int from, int len) {
        if (from + len > data.length) {
            throw new ArrayIndexOutOfBoundsException("fault data ends at " + data.length + ", needs " + (from + len));
        }
        byte[] out = new byte[len];
        System.arraycopy(data, from, out, 0, len);
        return out;
    }

    /**
     * The text database of a vehicle or OBD file in a language: beside the file, its name without
     * extension followed by "_" and the language, ending in .GGP ("VEHICLES/X/X.bin" and "EN" give
     * "VEHICLES/X/X_EN.GGP"). When that language is not there, the English one is used.
     */
    public static String getLocalizedPath(String path, String language) {
        if (path == null) {
            return null;
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        String base = dot > slash ? path.substring(0, dot) : path;
        String lang = language == null ? "EN" : language.toUpperCase(Locale.ROOT);
        String localized = base + "_" + lang + ".GGP";
        if (!new File(localized).exists() && !"EN".equals(lang)) {
            return base + "_EN.GGP";
        }
        return localized;
    }
}
