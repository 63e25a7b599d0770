package com.renvenix.dbs;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the native reader of the SDK's .GGP text databases. The stand-in databases are UTF-8
 * text, one entry a line: kind, 8-digit hex id, then the text fields, separated by tabs; lines
 * starting with '#' are comments. A lookup returns the fields joined by NUL bytes, as the parser
 * expects ("CODE\0description"), or an empty array when the id is not there. Kinds: 1 system name,
 * 3 data-stream name and unit, 6 fault code and description, 7 fault status.
 */
public class SearchId {
    private final Map<Long, byte[]> texts = new HashMap<Long, byte[]>();

    /** Loads a database; 0 when it was read, -1 when it could not be. */
    public int ggpOpen(String path) {
        texts.clear();
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
            for (String line; (line = in.readLine()) != null; ) {
                if (line.trim().length() == 0 || line.startsWith("#")) {
                    continue;
                }
                String[] f = line.split("\t");
                if (f.length < 3) {
                    continue;
                }
                StringBuilder text = new StringBuilder(f[2]);
                for (int i = 3; i < f.length; i++) {
                    text.append('\0').append(f[i]);
                }
                texts.put(key(Long.parseLong(f[1], 16), Integer.parseInt(f[0].trim())),
                        text.toString().getBytes("UTF-8"));
            }
            return 0;
        } catch (IOException e) {
            return -1;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public byte[] getTextFromLibReturnByte(int id, int kind) {
        byte[] text = texts.get(key(id & 0xFFFFFFFFL, kind));
        return text != null ? text.clone() : new byte[0];
    }

    public int ggpClose() {
        texts.clear();
        return 0;
    }

    private static long key(long id, int kind) {
        return ((long) kind << 32) | id;
    }
}
