/*
 * Stand-in for the app's backend, which can't be had here: the account/vehicle API (uri_root),
 * the dongle diagnosis gateway (uri_golo_dev), the POI service (uri_pois_root), the fuel-price
 * service addressed by FuelStationWebService, and the image uploads they link to. A plain JDK HTTP
 * server on localhost (port 8089, system property backend.port) keeping its state in memory:
 * accounts, tokens, dongles, vehicles, zones, settings and read marks are what the app sent. What
 * a car or a catalogue would produce comes from stubs/backend/data.json (system property
 * backend.data), filtered and computed per user, dongle, distance and page size.
 */
package com.callarix.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class BackendServer {

    private static BackendServer running;

    private final HttpServer server;
    private final int port;
    private final String base;
    private final JsonObject data;
    // new Date(), not System.currentTimeMillis(): Robolectric fakes the latter in the code it loads.
    private final long t0 = new Date().getTime() / 60000L * 60000L;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Object lock = new Object();

    // State computed from the requests
    private final Map<String, User> users = new HashMap<String, User>();
    private final Map<String, User> tokens = new HashMap<String, User>();
    private final Map<String, User> lastOwner = new HashMap<String, User>();
    private final Map<String, Run> runs = new HashMap<String, Run>();
    private int seq = 1000;

    /** Starts the server once; later calls return the running one. */
    /**
     * Starts the server once; later calls return the running one. When another process already
     * serves this stand-in on the port, that one is used (its state is shared; tests make their
     * own users).
     */
    public static synchronized BackendServer start() {
        if (running == null) {
            int port = Integer.parseInt(System.getProperty("backend.port", "8089"));
            try {
                running = new BackendServer(port, true);
            } catch (BindException busy) {
                if (!answers(port)) throw new IllegalStateException("port " + port + " is taken by something else", busy);
                try {
                    running = new BackendServer(port, false);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in failed to start", e);
            }
        }
        return running;
    }

    private static boolean answers(int port) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + "/api/get_tos").openConnection();
            c.setConnectTimeout(2000);
            c.setReadTimeout(5000);
            boolean ok = c.getResponseCode() == 200;
            c.disconnect();
            return ok;
        } catch (IOException e) {
            return false;
        }
    }

    public static void main(String[] args) throws Exception {
        BackendServer s = start();
        if (s.server == null) {
            System.out.println("A backend stand-in already runs on " + s.base + "/");
            return;
        }
        System.out.println("Backend stand-in on " + s.base + "/ (api/, golo/, pois/, fuel/stations) with " + s.dataFile);
        synchronized (BackendServer.class) {
            BackendServer.class.wait();
        }
    }

    private File dataFile;

    private BackendServer(int port, boolean serve) throws IOException {
        dataFile = findData();
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        this.port = port;
        base = "http://localhost:" + port;
        if (!serve) {
            server = null;
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::exchange);
        // The dispatcher thread takes the daemon flag of the thread that starts it, so a JVM
        // running tests is not kept alive by the server.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public int getPort() {
        return port;
    }

    private static File findData() {
        String prop = System.getProperty("backend.data");
        if (prop != null) return new File(prop);
        List<File> starts = new ArrayList<File>();
        starts.add(new File("").getAbsoluteFile());
        try {
            starts.add(new File(BackendServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (Exception ignored) {
        }
        for (File dir : starts) {
            for (File d = dir; d != null; d = d.getParentFile()) {
                File f = new File(d, "stubs/backend/data.json");
                if (f.isFile()) return f;
            }
        }
        throw new IllegalStateException("stubs/backend/data.json not found (set -Dbackend.data)");
    }

    // ------------------------------------------------------------------ HTTP plumbing

    private static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        final JsonObject body;

        Fail(int code, String message) {
            this(code, message, new JsonObject());
        }

        Fail(int code, String message, JsonObject body) {
            super(message);
            this.code = code;
            this.body = body;
            body.addProperty("message", message);
        }
    }

    private static class Req {
        final Map<String, String> p = new HashMap<String, String>();
        final Map<String, String> h = new HashMap<String, String>();

        String get(String... keys) {
            for (String k : keys) {
                String v = p.get(k);
                if (v == null) v = h.get(k.toLowerCase(Locale.ROOT));
                if (v != null && !v.equals("null")) return v.trim();
            }
            return "";
        }

        String need(String what, String... keys) {
            String v = get(keys);
            if (v.isEmpty()) throw new Fail(400, "Falta el dato: " + what);
            return v;
        }
    }

    private static class Reply {
        final int code;
        final byte[] body;
        final String type;

        Reply(int code, byte[] body, String type) {
            this.code = code;
            this.body = body;
            this.type = type;
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        Reply r;
        try {
            Req q = read(ex);
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/") || path.contains("/uploads/")) {
                r = new Reply(200, png(path), "image/png");
            } else {
                JsonElement out;
                int code = 200;
                synchronized (lock) {
                    Object[] res = route(path, q);
                    code = (Integer) res[0];
                    out = (JsonElement) res[1];
                }
                r = json(code, out);
            }
        } catch (Fail f) {
            r = json(f.code, f.body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            JsonObject o = new JsonObject();
            o.addProperty("message", "Error interno: " + e);
            r = json(500, o);
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.code, r.body.length == 0 ? -1 : r.body.length);
        OutputStream os = ex.getResponseBody();
        os.write(r.body);
        os.close();
    }

    private Reply json(int code, JsonElement e) {
        return new Reply(code, gson.toJson(e).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req q = new Req();
        for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
            if (!e.getValue().isEmpty()) q.h.put(e.getKey().toLowerCase(Locale.ROOT), e.getValue().get(0));
        }
        form(ex.getRequestURI().getRawQuery(), q.p);
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) bo.write(buf, 0, n);
        String body = new String(bo.toByteArray(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            try {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    if (v.isJsonNull()) continue;
                    q.p.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            } catch (RuntimeException bad) {
                throw new Fail(400, "Cuerpo JSON no válido");
            }
        } else {
            form(body, q.p);
        }
        return q;
    }

    private static void form(String s, Map<String, String> into) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i <= 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private Object[] route(String path, Req q) {
        String[] parts = path.replaceAll("^/+|/+$", "").split("/");
        String area = parts[0];
        String name = parts.length > 1 ? parts[parts.length - 1] : "";
        if (area.equals("api")) return api(name, q);
        if (area.equals("golo")) return golo(name, q);
        if (area.equals("pois")) return ok(pois(name, q));
        if (area.equals("fuel") && name.equals("stations")) return ok(fuelStations(q));
        throw new Fail(404, "Ruta desconocida: " + path);
    }

    private static Object[] ok(JsonElement e) {
        return new Object[]{200, e};
    }

    private static Object[] reply(int code, JsonElement e) {
        return new Object[]{code, e};
    }

    // ------------------------------------------------------------------ state

    private static class User {
        int id;
        String email, password, name, surname, birthDate = "", picture = "", regId = "", os = "";
        int sex = 2;
        String tosVersion;
        boolean conditionsAccepted;
        String nif = "", province = "", mobilePhone = "";
        Coupon coupon;
        final LinkedHashMap<String, Dongle> dongles = new LinkedHashMap<String, Dongle>();
        String mainSerial;
        final Map<String, Boolean> alerts = new LinkedHashMap<String, Boolean>();
        int limitSpeed;
        final Set<Integer> deletedAlerts = new HashSet<Integer>();
        final Set<Integer> redeemedAlerts = new HashSet<Integer>();
        final Set<String> readInbox = new HashSet<String>();
        final List<JsonObject> ownInbox = new ArrayList<JsonObject>();
        final List<Diagnosis> diagnoses = new ArrayList<Diagnosis>();
        final List<JsonObject> mails = new ArrayList<JsonObject>();
    }

    private static class Coupon {
        String code;
        Date from, to;
        boolean redeemed;
    }

    private static class Dongle {
        String serial;
        JsonObject car;
        int checks;
        Vehicle vehicle;
        final LinkedHashMap<String, Zone> zones = new LinkedHashMap<String, Zone>();
        final Set<String> deletedTravels = new HashSet<String>();
        String ssid, wifiPassword;
        Integer fuelOverride;
    }

    private static class Vehicle {
        int id;
        boolean set;
        String brand = "", model = "", submodel = "", plate = "", friendlyName = "";
        int brandId, modelId, submodelId, fuelType;
        Date nextItv, tiresDate;
        Integer tankStatus, refillAmount;
        boolean tiresChanged;
        long mileage = -1;
        String dni = "", phone = "", insuranceCompany = "", insuranceType = "", seniority = "", policy = "";
    }

    private static class Zone {
        int seq;
        String code, name, address, serial;
        double lat, lon;
        int radius;
        Date inactive;
        final List<String> subscriptions = new ArrayList<String>();
    }

    private static class Diagnosis {
        String id, serial, type, timeConsuming;
        Date at;
        JsonArray systems;
    }

    private static class Run {
        String id, serial, type;
        int polls;
        User owner;
        Diagnosis result;
    }

    // ------------------------------------------------------------------ data helpers

    private JsonObject settings() {
        return data.getAsJsonObject("settings");
    }

    private JsonObject carData(String serial) {
        JsonObject d = data.getAsJsonObject("dongles");
        return d.has(serial) ? d.getAsJsonObject(serial) : null;
    }

    private static String s(JsonObject o, String k, String def) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : def;
    }

    private static double d(JsonObject o, String k, double def) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsDouble() : def;
    }

    private static boolean b(JsonObject o, String k, boolean def) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsBoolean() : def;
    }

    private static List<JsonObject> list(JsonObject o, String k) {
        List<JsonObject> r = new ArrayList<JsonObject>();
        if (o != null && o.has(k) && o.get(k).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(k)) r.add(e.getAsJsonObject());
        }
        return r;
    }

    private String text(String v) {
        return v.replace("{base}", base);
    }

    /** Data times: absolute yyyy-MM-dd'T'HH:mm:ss, or relative to the start: -26h, -3d, -45m, +30d. */
    private Date when(String v) {
        if (v == null || v.isEmpty()) return null;
        char c = v.charAt(0);
        if (c == '-' || c == '+') {
            long n = Long.parseLong(v.substring(1, v.length() - 1));
            char unit = v.charAt(v.length() - 1);
            long ms = unit == 'd' ? 86400000L : unit == 'h' ? 3600000L : 60000L;
            return new Date(t0 + (c == '-' ? -1 : 1) * n * ms);
        }
        return parseDate(v);
    }

    private static Date parseDate(String v) {
        if (v == null) return null;
        for (String f : new String[]{"yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss",
                "d/M/yyyy", "yyyy-MM-dd"}) {
            SimpleDateFormat sdf = new SimpleDateFormat(f, Locale.ROOT);
            sdf.setLenient(false);
            ParsePosition pp = new ParsePosition(0);
            Date r = sdf.parse(v.trim(), pp);
            if (r != null && pp.getIndex() == v.trim().length()) return r;
        }
        return null;
    }

    private static String fmt(Date d, String f) {
        return d == null ? "" : new SimpleDateFormat(f, Locale.ROOT).format(d);
    }

    private static String iso(Date d) {
        return fmt(d, "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
    }

    private static int toInt(String v, int def) {
        try {
            return v == null || v.isEmpty() ? def : (int) Math.round(Double.parseDouble(v.replace(',', '.')));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static double toDouble(String v, String what) {
        try {
            return Double.parseDouble(v.replace(',', '.'));
        } catch (RuntimeException e) {
            throw new Fail(400, "Valor no válido: " + what);
        }
    }

    private static boolean truthy(String v) {
        return v.equalsIgnoreCase("true") || v.equals("1");
    }

    private static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v == null) continue;
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, v.toString());
        }
        return o;
    }

    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double round(double v, int decimals) {
        double f = Math.pow(10, decimals);
        return Math.round(v * f) / f;
    }

    // ------------------------------------------------------------------ users, tokens, dongles

    private User user(Req q) {
        String token = q.get("usertoken", "auth_token", "token");
        User u = tokens.get(token);
        if (u == null) throw new Fail(412, "La sesión ha caducado");
        return u;
    }

    private String newToken(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u);
        return t;
    }

    private Dongle owned(User u, String serial) {
        Dongle d = u.dongles.get(serial);
        if (d == null) throw new Fail(400, "El dispositivo " + serial + " no está en tu cuenta");
        return d;
    }

    private Dongle main(User u) {
        if (u.mainSerial == null || !u.dongles.containsKey(u.mainSerial)) throw new Fail(400, "No tienes ningún dispositivo");
        return u.dongles.get(u.mainSerial);
    }

    private Vehicle vehicle(Dongle d) {
        if (d.vehicle == null) throw new Fail(400, "El coche aún no se ha detectado");
        return d.vehicle;
    }

    /** The car is detected from the start or after a number of checks of the waiting screen. */
    private void detect(Dongle d) {
        if (d.vehicle != null) return;
        JsonObject car = d.car;
        if (b(car, "car_detected", false) || (car.has("detect_after_checks") && d.checks >= car.get("detect_after_checks").getAsInt())) {
            Vehicle v = new Vehicle();
            v.id = ++seq;
            d.vehicle = v;
        }
    }

    private Vehicle vehicleById(User u, String id) {
        for (Dongle d : u.dongles.values()) {
            if (d.vehicle != null && String.valueOf(d.vehicle.id).equals(id)) return d.vehicle;
        }
        throw new Fail(400, "El vehículo " + id + " no está en tu cuenta");
    }

    private Dongle dongleOf(User u, Vehicle v) {
        for (Dongle d : u.dongles.values()) if (d.vehicle == v) return d;
        return null;
    }

    private JsonObject loginFlags(User u, String token) {
        Dongle m = u.mainSerial == null ? null : u.dongles.get(u.mainSerial);
        return o("auth_token", token, "has_dongle", m != null, "has_vehicle", m != null && m.vehicle != null,
                "vehicle_set", m != null && m.vehicle != null && m.vehicle.set, "has_more_dongles", u.dongles.size() > 1);
    }

    private JsonObject userJson(User u) {
        return o("name", u.name, "surname", u.surname, "email", u.email, "birth_date", u.birthDate, "sex", u.sex,
                "picture", u.picture, "conditions_accepted", u.conditionsAccepted, "nif", u.nif, "province", u.province,
                "mobile_phone", u.mobilePhone);
    }

    /** Checks every field sent before changing any. */
    private void setUserFields(User u, Req q) {
        Date bd = parseDate(q.get("birth_date"));
        if (!q.get("birth_date").isEmpty() && bd == null) throw new Fail(400, "Fecha de nacimiento no válida");
        int sex = toInt(q.get("sex"), u.sex);
        if (sex < 0 || sex > 2) throw new Fail(400, "Sexo no válido");
        if (!q.get("name").isEmpty()) u.name = q.get("name");
        if (!q.get("surname").isEmpty()) u.surname = q.get("surname");
        if (bd != null) u.birthDate = iso(bd);
        u.sex = sex;
        if (!q.get("phone", "mobile_phone").isEmpty()) u.mobilePhone = q.get("phone", "mobile_phone");
        if (!q.get("picture").isEmpty()) u.picture = q.get("picture");
    }

    // ------------------------------------------------------------------ /api

    private Object[] api(String name, Req q) {
        switch (name) {
            case "register_user": {
                String email = q.need("email", "email").toLowerCase(Locale.ROOT);
                String password = q.need("contraseña", "password");
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(400, "El correo no es válido");
                if (users.containsKey(email)) throw new Fail(400, "Ya existe una cuenta con ese correo");
                User u = new User();
                u.id = users.size() + 1;
                u.email = email;
                u.password = password;
                u.name = q.need("nombre", "name");
                u.surname = q.get("surname");
                setUserFields(u, q);
                u.regId = q.get("snstoken");
                u.os = q.get("os");
                // Registering accepts the current terms unless gdpr=false is sent; such an account is asked at login.
                u.tosVersion = "false".equals(q.get("gdpr")) ? "" : s(data.getAsJsonObject("terms"), "version", "1");
                u.limitSpeed = settings().get("default_limit_speed").getAsInt();
                for (Map.Entry<String, JsonElement> e : settings().getAsJsonObject("default_alerts").entrySet()) {
                    u.alerts.put(e.getKey(), e.getValue().getAsBoolean());
                }
                u.ownInbox.add(o("id", "W" + u.id, "created_at", iso(new Date()), "title", "Bienvenido, " + u.name,
                        "content", "Hola " + u.name + ", tu cuenta está lista. Añade tu dispositivo para ver tu coche."));
                users.put(email, u);
                return ok(loginFlags(u, newToken(u)));
            }
            case "login_user": {
                User u = users.get(q.get("email").toLowerCase(Locale.ROOT));
                if (u == null || !u.password.equals(q.get("password"))) throw new Fail(400, "Correo o contraseña incorrectos");
                JsonObject terms = data.getAsJsonObject("terms");
                if (truthy(q.get("gdpr"))) u.tosVersion = s(terms, "version", "1");
                if (!s(terms, "version", "1").equals(u.tosVersion)) {
                    throw new Fail(400, "Debes aceptar las nuevas condiciones", o("tos", s(terms, "content", "")));
                }
                if (!q.get("snstoken").isEmpty()) u.regId = q.get("snstoken");
                if (!q.get("os").isEmpty()) u.os = q.get("os");
                return ok(loginFlags(u, newToken(u)));
            }
            case "login_resend_password": {
                User u = users.get(q.need("email", "email").toLowerCase(Locale.ROOT));
                if (u == null) throw new Fail(400, "No hay ninguna cuenta con ese correo");
                u.mails.add(o("to", u.email, "subject", "Tu contraseña", "body", "Tu contraseña es la que elegiste al registrarte."));
                return ok(o("message", "ok"));
            }
            case "get_faq": {
                StringBuilder sb = new StringBuilder();
                for (JsonObject f : list(data, "faq")) sb.append("<h3>").append(s(f, "q", "")).append("</h3><p>").append(s(f, "a", "")).append("</p>");
                return ok(o("content", sb.toString()));
            }
            case "get_tos": {
                JsonObject terms = data.getAsJsonObject("terms");
                return ok(o("content", s(terms, "content", ""), "version", s(terms, "version", "1")));
            }
            default:
                return apiUser(name, q, user(q));
        }
    }

    private Object[] apiUser(String name, Req q, User u) {
        switch (name) {
            case "logout_user":
                tokens.remove(q.get("usertoken", "auth_token", "token"));
                return ok(o("message", "ok"));
            case "set_mobile_token":
                u.regId = q.get("notification_token", "snstoken");
                if (!q.get("os_type", "os").isEmpty()) u.os = q.get("os_type", "os");
                return ok(o("message", "ok"));
            case "get_user_info":
                return ok(userJson(u));
            case "set_user_info": {
                String email = q.get("email").toLowerCase(Locale.ROOT);
                boolean newEmail = !email.isEmpty() && !email.equals(u.email);
                if (newEmail && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(400, "El correo no es válido");
                if (newEmail && users.containsKey(email)) throw new Fail(400, "Ya existe una cuenta con ese correo");
                setUserFields(u, q);
                if (newEmail) {
                    users.remove(u.email);
                    u.email = email;
                    users.put(email, u);
                }
                return ok(userJson(u));
            }
            case "change_password": {
                String old = q.get("old_password"), nw = q.get("new_password");
                if (!u.password.equals(old)) throw new Fail(400, "La contraseña actual no es correcta");
                if (nw.isEmpty()) throw new Fail(400, "La nueva contraseña no puede estar vacía");
                u.password = nw;
                return ok(o("old_password", old.replaceAll(".", "*"), "new_password", nw.replaceAll(".", "*")));
            }
            case "register_dongle": {
                String serial = q.need("dispositivo", "dongle");
                JsonObject car = carData(serial);
                if (car == null) throw new Fail(400, "El código " + serial + " no corresponde a ningún dispositivo");
                if (u.dongles.containsKey(serial)) throw new Fail(400, "Este dispositivo ya está en tu cuenta");
                Dongle d = new Dongle();
                d.serial = serial;
                d.car = car;
                JsonObject wifi = car.has("wifi") ? car.getAsJsonObject("wifi") : null;
                d.ssid = s(wifi, "ssid", "COCHE");
                d.wifiPassword = s(wifi, "password", "");
                detect(d);
                u.dongles.put(serial, d);
                if (u.mainSerial == null) u.mainSerial = serial;
                lastOwner.put(serial, u);
                for (JsonObject past : list(car, "past_diagnoses")) {
                    Diagnosis g = new Diagnosis();
                    g.id = String.valueOf(++seq);
                    g.serial = serial;
                    g.type = "2";
                    g.at = when(s(past, "at", "-1d"));
                    g.timeConsuming = s(past, "time_consuming", "90");
                    g.systems = past.getAsJsonArray("systems");
                    u.diagnoses.add(g);
                }
                return ok(o("has_vehicle", d.vehicle != null, "vehicle_set", d.vehicle != null && d.vehicle.set,
                        "vehicle_id", d.vehicle == null ? 0 : d.vehicle.id));
            }
            case "check_dongle": {
                Dongle d = owned(u, q.need("dispositivo", "dongle"));
                d.checks++;
                detect(d);
                return ok(o("has_vehicle", d.vehicle != null, "vehicle_set", d.vehicle != null && d.vehicle.set,
                        "vehicle_id", d.vehicle == null ? 0 : d.vehicle.id));
            }
            case "get_dongles": {
                JsonArray a = new JsonArray();
                for (Dongle d : u.dongles.values()) {
                    JsonObject st = dongleStatus(d);
                    st.addProperty("main", d.serial.equals(u.mainSerial));
                    st.add("vehicle", vehicleJson(u, d, true));
                    a.add(st);
                }
                return ok(a);
            }
            case "set_main_dongle":
                u.mainSerial = owned(u, q.need("dispositivo", "dongle")).serial;
                return ok(o("message", "ok"));
            case "dongle_status":
                return ok(dongleStatus(main(u)));
            case "delete_vehicle": {
                Dongle d = owned(u, q.need("dispositivo", "dongle"));
                u.dongles.remove(d.serial);
                if (d.serial.equals(u.mainSerial)) u.mainSerial = u.dongles.isEmpty() ? null : u.dongles.keySet().iterator().next();
                if (lastOwner.get(d.serial) == u) lastOwner.remove(d.serial);
                return ok(o("message", "ok"));
            }
            case "get_vehicle": {
                Dongle d = settingUp(u);
                if (d == null) d = main(u);
                vehicle(d);
                return ok(vehicleJson(u, d, false));
            }
            case "set_vehicle":
                return ok(setVehicle(u, q));
            case "set_vehicle_friendly_name":
                vehicle(main(u)).friendlyName = q.get("friendly_name");
                return ok(o("message", "ok"));
            case "set_fuel_status": {
                Vehicle v = q.get("id").isEmpty() ? vehicle(main(u)) : vehicleById(u, q.get("id"));
                int amount = toInt(q.need("cantidad", "amount"), -1);
                if (amount < 0 || amount > 100) throw new Fail(400, "La cantidad debe estar entre 0 y 100");
                dongleOf(u, v).fuelOverride = amount;
                return ok(o("message", "ok"));
            }
            case "get_brands": {
                JsonArray a = new JsonArray();
                for (JsonObject br : list(data, "brands")) a.add(o("id", br.get("id").getAsInt(), "nombre", s(br, "nombre", "")));
                return ok(a);
            }
            case "get_models": {
                JsonArray a = new JsonArray();
                for (JsonObject br : list(data, "brands")) {
                    if (!s(br, "id", "").equals(q.get("id"))) continue;
                    for (JsonObject m : list(br, "models")) a.add(o("id", m.get("id").getAsInt(), "nombre", s(m, "nombre", "")));
                }
                return ok(a);
            }
            case "get_submodels": {
                JsonObject m = model(q.get("id"));
                JsonArray subs = new JsonArray();
                Map<String, Set<String>> params = new LinkedHashMap<String, Set<String>>();
                for (String k : new String[]{"displacement", "fuel", "engine", "doors"}) params.put(k, new TreeSet<String>());
                for (JsonObject sm : list(m, "submodels")) {
                    subs.add(sm);
                    for (Map.Entry<String, Set<String>> e : params.entrySet()) e.getValue().add(s(sm, e.getKey(), ""));
                }
                JsonObject po = new JsonObject();
                for (Map.Entry<String, Set<String>> e : params.entrySet()) {
                    JsonArray pa = new JsonArray();
                    for (String v : e.getValue()) pa.add(v);
                    po.add(e.getKey(), pa);
                }
                return ok(o("submodels", subs, "params", po));
            }
            case "odb_image": {
                JsonObject m = null;
                try {
                    m = model(q.get("id"));
                } catch (Fail f) {
                    return ok(o("result", false, "message", f.getMessage()));
                }
                return ok(o("result", true, "image", Base64.getEncoder().encodeToString(png("model" + s(m, "id", "")))));
            }
            case "set_ecall": {
                Vehicle v = q.get("id").isEmpty() || q.get("id").equals("0") ? vehicle(main(u)) : vehicleById(u, q.get("id"));
                String dni = q.get("dni"), phone = q.get("phone");
                if (dni.isEmpty() || phone.isEmpty()) throw new Fail(400, "El DNI y el teléfono son obligatorios");
                Date seniority = parseDate(q.get("seniority"));
                if (!q.get("seniority").isEmpty() && seniority == null) throw new Fail(400, "Antigüedad no válida");
                v.dni = dni;
                v.phone = phone;
                u.nif = dni;
                u.mobilePhone = phone;
                v.insuranceCompany = q.get("insurance_company");
                v.insuranceType = String.valueOf(toInt(q.get("insurance_type"), 0));
                v.seniority = seniority == null ? "" : fmt(seniority, "yyyy");
                v.policy = q.get("policy");
                return ok(o("dni", v.dni, "phone", v.phone, "insurance_company", v.insuranceCompany,
                        "insurance_type", Integer.parseInt(v.insuranceType), "seniority", toInt(v.seniority, 0), "policy", v.policy));
            }
            case "refresh_main": {
                if (u.mainSerial == null || main(u).vehicle == null) throw new Fail(500, "No hay datos del coche todavía");
                return ok(refreshMain(u, main(u)));
            }
            case "get_last_position": {
                Dongle d = main(u);
                List<JsonObject> tr = travels(d, false);
                double[] pos = position(d);
                JsonObject r = o("latitude", pos[0], "longitude", pos[1]);
                if (!tr.isEmpty()) r.add("travel", travelText(tr.get(0)));
                return ok(r);
            }
            case "get_travels": {
                JsonArray a = new JsonArray();
                for (JsonObject t : travels(main(u), false)) a.add(travelText(t));
                return ok(o("travels", a));
            }
            case "travel_desactivate": {
                Dongle d = owned(u, q.need("dispositivo", "dongle"));
                String id = q.need("id", "id");
                boolean found = false;
                for (JsonObject t : list(d.car, "travels")) found |= s(t, "id", "").equals(id) && !d.deletedTravels.contains(id);
                if (found) d.deletedTravels.add(id);
                return ok(o("data", o("Result", found)));
            }
            case "get_coordinates": {
                String id = q.need("id", "id");
                for (Dongle d : u.dongles.values()) {
                    for (JsonObject t : list(d.car, "travels")) {
                        if (!s(t, "id", "").equals(id)) continue;
                        JsonArray a = new JsonArray();
                        for (JsonElement p : t.getAsJsonArray("route")) {
                            JsonArray pt = p.getAsJsonArray();
                            a.add(o("lat", pt.get(0).getAsDouble(), "lon", pt.get(1).getAsDouble(), "gps", pt.size() < 3 || pt.get(2).getAsBoolean()));
                        }
                        return ok(o("coordinates", a));
                    }
                }
                throw new Fail(400, "El viaje " + id + " no existe");
            }
            case "sector_list": {
                JsonArray a = new JsonArray();
                for (Zone z : owned(u, q.need("dispositivo", "dongle")).zones.values()) a.add(zoneJson(z));
                return ok(o("data", o("Sectors", a)));
            }
            case "sector_get":
                return ok(o("data", zoneJson(zone(u, q))));
            case "sector_create": {
                Dongle d = owned(u, q.need("dispositivo", "dongle"));
                Zone z = new Zone();
                z.seq = ++seq;
                z.code = "Z" + z.seq;
                z.serial = d.serial;
                z.subscriptions.add("In");
                z.subscriptions.add("Out");
                fillZone(z, q);
                d.zones.put(z.code, z);
                return ok(o("data", zoneJson(z)));
            }
            case "sector_update": {
                Zone z = zone(u, q);
                if (z.inactive != null) throw new Fail(400, "La zona está borrada");
                fillZone(z, q);
                return ok(o("data", zoneJson(z)));
            }
            case "sector_delete": {
                Zone z = zone(u, q);
                boolean was = z.inactive == null;
                if (was) z.inactive = new Date();
                return ok(o("data", o("Result", was)));
            }
            case "get_incidents": {
                if (u.mainSerial == null) throw new Fail(400, "No tienes ningún dispositivo", o("diagnostic_troubles", new JsonArray()));
                JsonArray a = new JsonArray();
                for (JsonObject t : list(main(u).car, "diagnostic_troubles")) {
                    JsonObject i = o("code", s(t, "code", ""), "severity", t.get("severity"), "description", s(t, "description", ""));
                    Date fix = when(s(t, "fix_date", null));
                    if (fix != null) i.addProperty("fix_date", fmt(fix, "dd/MM/yyyy"));
                    a.add(i);
                }
                return ok(o("diagnostic_troubles", a));
            }
            case "get_alerts": {
                JsonObject r = new JsonObject();
                for (Map.Entry<String, Boolean> e : u.alerts.entrySet()) r.addProperty(e.getKey(), String.valueOf(e.getValue()));
                r.addProperty("limit_speed", String.valueOf(u.limitSpeed));
                return ok(r);
            }
            case "set_alert": {
                String type = q.need("tipo de alerta", "alert_type", "type");
                if (!u.alerts.containsKey(type)) throw new Fail(400, "Tipo de alerta desconocido: " + type);
                String value = q.need("valor", "alert_value", "value");
                u.alerts.put(type, truthy(value));
                return ok(o("alert_type", type, "alert_value", String.valueOf(u.alerts.get(type))));
            }
            case "set_limit_speed": {
                int limit = toInt(q.need("límite", "limit_speed"), -1);
                if (limit < 10 || limit > 250) throw new Fail(400, "El límite debe estar entre 10 y 250 km/h");
                u.limitSpeed = limit;
                return ok(o("limit_speed", String.valueOf(limit)));
            }
            case "get_alertshistory": {
                JsonArray a = new JsonArray();
                for (JsonObject al : alerts(u)) a.add(al);
                return ok(o("alerts", a));
            }
            case "delete_alertshistory": {
                int id = toInt(q.need("alerta", "idalert", "idAlert", "id"), 0);
                if (find(u, id) == null) throw new Fail(400, "La alerta " + id + " no existe");
                u.deletedAlerts.add(id);
                return ok(o("message", "ok"));
            }
            case "get_singlealerthistory": {
                String id = q.get("idAlert", "idalert");
                String type = q.get("alertType", "alert_type");
                for (JsonObject al : alerts(u)) {
                    if (!id.isEmpty() ? s(al, "id", "").equals(id) : type.isEmpty() || s(al, "alert_type", "").equals(type)) {
                        return ok(o("alerts", al));
                    }
                }
                throw new Fail(404, "No hay ninguna alerta así");
            }
            case "get_lastalertinfo":
            case "get_lastalert": {
                for (JsonObject al : alerts(u)) {
                    if (name.equals("get_lastalert") || s(al, "alert_type", "").equals("alert_info")) return ok(o("alerts", al));
                }
                throw new Fail(404, "No hay alertas");
            }
            case "redeem_alert": {
                int id = toInt(q.get("idAlert", "idalert"), 0);
                if (id <= 0) {
                    if (u.coupon == null || !u.conditionsAccepted) throw new Fail(400, "No tienes ningún cupón");
                    if (u.coupon.redeemed) throw new Fail(403, "El cupón ya se ha canjeado");
                    u.coupon.redeemed = true;
                    return ok(o("message", "ok"));
                }
                JsonObject al = find(u, id);
                if (al == null) throw new Fail(404, "La alerta " + id + " no existe");
                if (s(al, "data", "false").equals("false")) throw new Fail(400, "La alerta no tiene cupón");
                if (u.redeemedAlerts.contains(id)) throw new Fail(403, "El cupón ya se ha canjeado");
                u.redeemedAlerts.add(id);
                return ok(o("message", "ok"));
            }
            case "get_inbox": {
                JsonArray a = new JsonArray();
                for (JsonObject m : inbox(u)) a.add(m);
                return ok(o("inbox", a));
            }
            case "set_inbox": {
                String id = q.need("id", "id");
                boolean found = false;
                for (JsonObject m : inbox(u)) found |= s(m, "id", "").equals(id);
                if (!found) throw new Fail(400, "El mensaje " + id + " no existe");
                u.readInbox.add(id);
                return ok(o("message", "ok"));
            }
            case "get_promos": {
                Set<Integer> brands = new HashSet<Integer>();
                for (Dongle d : u.dongles.values()) if (d.vehicle != null) brands.add(d.vehicle.brandId);
                JsonArray a = new JsonArray();
                List<JsonObject> promos = list(data, "promos");
                Collections.reverse(promos);
                for (JsonObject p : promos) {
                    if (p.has("brand_id") && !brands.contains(p.get("brand_id").getAsInt())) continue;
                    String at = iso(when(s(p, "at", "-1d")));
                    a.add(o("id", s(p, "id", ""), "created_at", at, "updated_at", at, "title", s(p, "title", ""),
                            "content", s(p, "content", ""), "dongle_id", u.mainSerial == null ? "" : u.mainSerial,
                            "personal_type", s(p, "personal_type", ""), "logo", o("url", text(s(p, "logo", "false"))),
                            "image", o("url", text(s(p, "image", "false")))));
                }
                return ok(o("promos", a));
            }
            case "get_offers": {
                JsonArray a = new JsonArray();
                for (JsonObject of : list(data, "offers")) a.add(o("url", text(s(of, "url", "")), "banner", text(s(of, "banner", ""))));
                return ok(o("offers", a));
            }
            case "accept_promo_conditions": {
                String nif = q.get("nif"), province = q.get("province"), phone = q.get("mobile_phone");
                if (nif.isEmpty() || province.isEmpty() || phone.isEmpty()) throw new Fail(400, "El NIF, la provincia y el móvil son obligatorios");
                u.nif = nif.toUpperCase(Locale.ROOT);
                u.province = province;
                u.mobilePhone = phone;
                u.conditionsAccepted = true;
                if (u.coupon == null || u.coupon.redeemed) {
                    List<JsonObject> coupons = list(data, "coupons");
                    JsonObject c = coupons.get((u.id - 1) % coupons.size());
                    u.coupon = new Coupon();
                    u.coupon.code = s(c, "code", "CUPON") + "-" + u.id + "-" + (++seq);
                    u.coupon.from = new Date();
                    u.coupon.to = new Date(u.coupon.from.getTime() + (long) d(c, "valid_days", 30) * 86400000L);
                }
                return ok(userJson(u));
            }
            case "cancel_promo_conditions":
                if (!u.conditionsAccepted) throw new Fail(400, "No habías aceptado las condiciones");
                u.conditionsAccepted = false;
                u.coupon = null;
                return ok(userJson(u));
            case "get_cepsa_coupons": {
                if (!u.conditionsAccepted || u.coupon == null) throw new Fail(400, "Acepta las condiciones de la promoción para obtener el cupón");
                if (u.coupon.redeemed) throw new Fail(404, "No te quedan cupones disponibles");
                return ok(o("FechaInicioValidez", fmt(u.coupon.from, "yyyy-MM-dd'T'HH:mm:ss"),
                        "FechaFinValidez", fmt(u.coupon.to, "yyyy-MM-dd'T'HH:mm:ss"), "Cupon", u.coupon.code));
            }
            case "mailing": {
                String body = q.get("body");
                if (body.isEmpty()) throw new Fail(400, "El mensaje está vacío");
                String to = q.get("to").isEmpty() ? s(settings(), "support_email", "") : q.get("to");
                u.mails.add(o("to", to, "subject", q.get("subject"), "body", body, "from", u.email));
                return ok(o("message", "ok", "sent", u.mails.size()));
            }
            case "check_wifi": {
                String ssid = q.get("ssid").replace("\"", "");
                return ok(o("wifi", u.mainSerial != null && main(u).ssid.equals(ssid)));
            }
            case "modify_wifi_ssid": {
                String ssid = q.get("ssid").replace("\"", "");
                if (ssid.isEmpty()) throw new Fail(400, "El nombre de la red no puede estar vacío");
                main(u).ssid = ssid;
                return ok(o("message", "ok"));
            }
            case "estimate_itv":
                return ok(estimateItv(q.need("matrícula", "plate")));
            case "get_all_diagnosis": {
                int size = toInt(q.get("page_size"), 20);
                JsonArray a = new JsonArray();
                for (Diagnosis g : diagnoses(u)) {
                    if (a.size() >= size) break;
                    a.add(o("RegisterDate", fmt(g.at, "yyyy-MM-dd'T'HH:mm:ss.SS"), "BreakdownsAmount", String.valueOf(faults(g.systems)),
                            "Device", g.serial, "IdDiagnostic", g.id));
                }
                return ok(o("Diagnostics", a));
            }
            case "get_diagnosis_single": {
                String id = q.need("id", "id", "idDiagnosis");
                for (Diagnosis g : diagnoses(u)) if (g.id.equals(id)) return ok(diagnosisDetail(u, g));
                throw new Fail(404, "El diagnóstico " + id + " no existe");
            }
            default:
                throw new Fail(404, "Servicio desconocido: " + name);
        }
    }

    private JsonObject model(String id) {
        for (JsonObject br : list(data, "brands")) {
            for (JsonObject m : list(br, "models")) if (s(m, "id", "").equals(id)) return m;
        }
        throw new Fail(400, "El modelo " + id + " no existe");
    }

    private JsonObject dongleStatus(Dongle d) {
        Date last = when(s(d.car, "last_connection", "-1d"));
        return o("dongle_status", b(d.car, "connected", false), "last_connection_day", fmt(last, "dd/MM/yyyy"),
                "last_connection_time", fmt(last, "HH:mm"), "imei", d.serial);
    }

    private int fuel(Dongle d) {
        return d.fuelOverride != null ? d.fuelOverride : (int) d(d.car, "fuel_level", -1);
    }

    private JsonObject vehicleJson(User u, Dongle d, boolean forList) {
        Vehicle v = d.vehicle == null ? new Vehicle() : d.vehicle;
        JsonObject r = o("id", v.id, "brand_name", v.brand, "brand_name_id", v.brandId, "model", v.model, "model_id", v.modelId,
                "submodel", v.submodel, "submodel_id", v.submodelId, "plate", v.plate, "fuel_type", v.fuelType,
                "fuel_total", fuel(d) < 0 ? -1 : Math.round(fuel(d) / 25f), "next_itv_date", iso(v.nextItv),
                "insurance_company", v.insuranceCompany, "insurance_type", v.insuranceType, "seniority", v.seniority,
                "policy", v.policy, "friendly_name", v.friendlyName, "tires_changed", v.tiresChanged,
                "tires_date", iso(v.tiresDate), "mileage", v.mileage >= 0 ? v.mileage : (long) d(d.car, "odometer_km", 0));
        if (forList) r.addProperty("fuel_quantity", Math.max(0, fuel(d)));
        if (v.tankStatus != null) r.addProperty("fuel_tank_status", v.tankStatus);
        else if (!forList) r.addProperty("fuel_tank_status", false);
        if (v.refillAmount != null) r.addProperty("fuel_refill_amount", v.refillAmount);
        else if (!forList || v.tankStatus != null) r.addProperty("fuel_refill_amount", false);
        return r;
    }

    /** The newest dongle whose car is detected but not set up yet, or null. */
    private Dongle settingUp(User u) {
        List<Dongle> ds = new ArrayList<Dongle>(u.dongles.values());
        Collections.reverse(ds);
        for (Dongle d : ds) if (d.vehicle != null && !d.vehicle.set) return d;
        return null;
    }

    private JsonObject setVehicle(User u, Req q) {
        Vehicle v = null;
        if (!q.get("id").isEmpty() && !q.get("id").equals("0")) v = vehicleById(u, q.get("id"));
        if (v == null && settingUp(u) != null) v = settingUp(u).vehicle;
        if (v == null) v = vehicle(main(u));
        String brand = q.get("brand_name");
        if (brand.isEmpty()) throw new Fail(400, "La marca es obligatoria");
        v.brand = brand;
        v.brandId = toInt(q.get("brand_name_id"), 0);
        v.model = q.get("model");
        v.modelId = toInt(q.get("model_id"), 0);
        v.submodel = q.get("submodel");
        v.submodelId = toInt(q.get("submodel_id"), 0);
        v.plate = q.get("plate").toUpperCase(Locale.ROOT);
        v.nextItv = parseDate(q.get("next_itv_date"));
        v.fuelType = toInt(q.get("fuel_type"), 0);
        int tank = toInt(q.get("fuel_tank_status"), -1), refill = toInt(q.get("fuel_refill_amount"), -1);
        v.tankStatus = tank < 0 ? null : tank;
        v.refillAmount = refill < 0 ? null : refill;
        v.tiresChanged = truthy(q.get("tires_changed"));
        v.tiresDate = parseDate(q.get("tires_date"));
        long mileage = toInt(q.get("mileage"), -1);
        if (mileage > 0) v.mileage = mileage;
        v.set = true;
        return o("id", v.id, "message", "ok");
    }

    // ------------------------------------------------------------------ trips, position, main screen

    /** Trips of a dongle's car, newest first, with distance, time and speed computed from the route. */
    private List<JsonObject> travels(Dongle d, boolean withDeleted) {
        List<JsonObject> r = new ArrayList<JsonObject>();
        for (JsonObject t : list(d.car, "travels")) {
            if (!withDeleted && d.deletedTravels.contains(s(t, "id", ""))) continue;
            JsonArray route = t.getAsJsonArray("route");
            double dist = 0;
            for (int i = 1; i < route.size(); i++) {
                JsonArray a = route.get(i - 1).getAsJsonArray(), b = route.get(i).getAsJsonArray();
                dist += km(a.get(0).getAsDouble(), a.get(1).getAsDouble(), b.get(0).getAsDouble(), b.get(1).getAsDouble());
            }
            Date start = when(s(t, "start", "-1h"));
            int minutes = (int) d(t, "minutes", 0);
            Date end = new Date(start.getTime() + minutes * 60000L);
            int dayMinutes = 0;
            Calendar c = Calendar.getInstance();
            for (int m = 0; m < minutes; m++) {
                c.setTimeInMillis(start.getTime() + m * 60000L);
                int h = c.get(Calendar.HOUR_OF_DAY);
                if (h >= 7 && h < 21) dayMinutes++;
            }
            JsonArray first = route.get(0).getAsJsonArray(), last = route.get(route.size() - 1).getAsJsonArray();
            double fuelL = d(t, "fuel_l", 0);
            JsonObject x = o("id", s(t, "id", ""), "start", start.getTime(), "end", end.getTime(), "distance", round(dist, 2),
                    "seconds", minutes * 60, "speed", minutes == 0 ? 0 : round(dist / (minutes / 60.0), 1), "fuel", fuelL,
                    "co2", dist == 0 ? 0 : Math.round(fuelL * 2310 / dist), "day", minutes == 0 ? 0 : Math.round(dayMinutes * 100.0 / minutes),
                    "temp", d(t, "temp_avg", 0), "rpm", d(t, "rpm_avg", 0),
                    "olat", first.get(0).getAsDouble(), "olon", first.get(1).getAsDouble(),
                    "dlat", last.get(0).getAsDouble(), "dlon", last.get(1).getAsDouble());
            r.add(x);
        }
        Collections.sort(r, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("start").getAsLong(), a.get("start").getAsLong());
            }
        });
        return r;
    }

    /** Trip values as the app's TravelCapsule reads them: numbers in text, it adds the units. */
    private JsonObject travelText(JsonObject t) {
        Date start = new Date(t.get("start").getAsLong()), end = new Date(t.get("end").getAsLong());
        int secs = t.get("seconds").getAsInt();
        long daySecs = Math.round(secs * t.get("day").getAsLong() / 100.0);
        return o("id", t.get("id").getAsString(), "start_time", fmt(start, "HH:mm"), "start_date", fmt(start, "dd/MM/yyyy"),
                "end_time", fmt(end, "HH:mm"), "end_date", fmt(end, "dd/MM/yyyy"),
                "speed_avg", t.get("speed").getAsString(), "gas_end", t.get("fuel").getAsString(),
                "distance", t.get("distance").getAsString(), "travel_time", String.valueOf(secs),
                "origin_lat", t.get("olat").getAsString(), "origin_lon", t.get("olon").getAsString(),
                "destiny_lat", t.get("dlat").getAsString(), "destiny_lon", t.get("dlon").getAsString(),
                "carbon_footprint_avg", String.valueOf(t.get("co2").getAsLong() / 1000.0),
                "get_day", String.valueOf(daySecs), "get_night", String.valueOf(secs - daySecs),
                "temp_avg", String.valueOf(Math.round(t.get("temp").getAsDouble())), "rpm_avg", String.valueOf(Math.round(t.get("rpm").getAsDouble())));
    }

    /** The car stands where its latest trip (deleted from the list or not) ended. */
    private double[] position(Dongle d) {
        List<JsonObject> tr = travels(d, true);
        JsonObject p = d.car.getAsJsonObject("position");
        if (!tr.isEmpty() && tr.get(0).get("end").getAsLong() >= when(s(p, "at", "-1d")).getTime()) {
            return new double[]{tr.get(0).get("dlat").getAsDouble(), tr.get(0).get("dlon").getAsDouble(), tr.get(0).get("end").getAsLong()};
        }
        return new double[]{d(p, "lat", 0), d(p, "lon", 0), when(s(p, "at", "-1d")).getTime()};
    }

    private static boolean on(User u, String alert) {
        return Boolean.TRUE.equals(u.alerts.get(alert));
    }

    private JsonObject refreshMain(User u, Dongle d) {
        Vehicle v = d.vehicle;
        JsonObject car = d.car;
        Date last = when(s(car, "last_connection", "-1d"));
        double[] pos = position(d);
        Date posAt = new Date((long) pos[2]);
        List<JsonObject> open = new ArrayList<JsonObject>();
        for (JsonObject t : list(car, "diagnostic_troubles")) if (when(s(t, "fix_date", null)) == null) open.add(t);
        int unread = 0;
        for (JsonObject m : inbox(u)) if (!m.get("read").getAsBoolean()) unread++;
        JsonObject r = o("brand_name", v.brand, "model", v.model, "friendly_name", v.friendlyName,
                "connected_status", b(car, "connected", false), "last_connection", fmt(last, "dd/MM/yyyy,HH:mm"),
                "fuel", fuel(d), "temperature", (int) d(car, "temperature", -1), "inbox_unread", String.valueOf(unread));
        JsonObject speed = null;
        for (JsonObject e : list(car, "speed_events")) {
            if (d(e, "speed", 0) <= u.limitSpeed) continue;
            if (speed == null || when(s(e, "at", "")).after(when(s(speed, "at", "")))) speed = e;
        }
        r.addProperty("alert_speed_flag", on(u, "alert_speed") && speed != null);
        if (on(u, "alert_speed") && speed != null) {
            Date at = when(s(speed, "at", ""));
            r.add("alert_speed", o("speed", (int) d(speed, "speed", -1), "time", fmt(at, "HH:mm"), "day", fmt(at, "dd/MM/yyyy"),
                    "lat", d(speed, "lat", 0), "lon", d(speed, "lon", 0)));
        }
        JsonObject col = car.has("collision") && car.get("collision").isJsonObject() ? car.getAsJsonObject("collision") : null;
        boolean collision = on(u, "alert_ecall") && col != null;
        r.addProperty("alert_collision_flag", collision);
        if (collision) {
            Date at = when(s(col, "at", ""));
            r.add("alert_collision", o("collision_lat", d(col, "lat", 0), "collision_lon", d(col, "lon", 0),
                    "day", fmt(at, "dd/MM/yyyy"), "time", fmt(at, "HH:mm")));
        }
        r.addProperty("alert_collision_fill", !v.dni.isEmpty() && !v.phone.isEmpty());
        r.addProperty("diagnostic_travel", !open.isEmpty());
        if (!open.isEmpty()) r.addProperty("diagnostic_travel_code", s(open.get(0), "code", ""));
        r.addProperty("diagnostic_troubles_unfinished_count", open.size());
        r.addProperty("actual_position_lat", pos[0]);
        r.addProperty("actual_position_lon", pos[1]);
        r.addProperty("actual_position_time", fmt(posAt, "HH:mm"));
        r.addProperty("actual_position_date", fmt(posAt, "dd/MM/yyyy"));
        r.addProperty("alert_move", on(u, "alert_move"));
        r.addProperty("counter_km", String.valueOf(v.mileage >= 0 ? v.mileage : (long) d(car, "odometer_km", 0)));
        r.addProperty("next_itv_date_flag", v.nextItv != null);
        if (v.nextItv != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(v.nextItv);
            r.add("next_itv_date", o("year", c.get(Calendar.YEAR), "month", c.get(Calendar.MONTH) + 1, "day", c.get(Calendar.DAY_OF_MONTH)));
        }
        JsonArray a = new JsonArray();
        for (JsonObject t : travels(d, false)) {
            a.add(o("start_time", fmt(new Date(t.get("start").getAsLong()), "HH:mm"), "end_time", fmt(new Date(t.get("end").getAsLong()), "HH:mm"),
                    "end_date", fmt(new Date(t.get("end").getAsLong()), "dd/MM/yyyy"), "speed_avg", t.get("speed"), "gas_end", t.get("fuel"),
                    "travel_time", t.get("seconds"), "distance", t.get("distance"), "origin_lat", t.get("olat"), "origin_lon", t.get("olon"),
                    "destiny_lat", t.get("dlat"), "destiny_lon", t.get("dlon")));
        }
        r.add("travels", a);
        return r;
    }

    // ------------------------------------------------------------------ zones

    private Zone zone(User u, Req q) {
        Dongle d = owned(u, q.need("dispositivo", "dongle"));
        String code = q.need("zona", "sector_code", "SectorCode");
        Zone z = d.zones.get(code);
        if (z == null) throw new Fail(404, "La zona " + code + " no existe");
        return z;
    }

    /** A new zone needs every field; an update changes the fields it sends. */
    private void fillZone(Zone z, Req q) {
        boolean isNew = z.name == null;
        String name = isNew ? q.need("nombre", "name") : q.get("name");
        double lat = z.lat, lon = z.lon;
        if (isNew || !q.get("latitude").isEmpty() || !q.get("longitude").isEmpty()) {
            lat = toDouble(q.need("latitud", "latitude"), "latitud");
            lon = toDouble(q.need("longitud", "longitude"), "longitud");
            if (Math.abs(lat) > 90 || Math.abs(lon) > 180) throw new Fail(400, "Coordenadas fuera de rango");
        }
        int radius = z.radius;
        if (isNew || !q.get("radius").isEmpty()) {
            radius = (int) Math.round(toDouble(q.need("radio", "radius"), "radio"));
            if (radius <= 0) throw new Fail(400, "El radio debe ser mayor que cero");
        }
        if (!name.isEmpty()) z.name = name;
        if (isNew || q.p.containsKey("address")) z.address = q.get("address");
        z.lat = lat;
        z.lon = lon;
        z.radius = radius;
    }

    private JsonObject zoneJson(Zone z) {
        JsonArray subs = new JsonArray();
        for (String t : z.subscriptions) subs.add(o("Type", t));
        JsonArray coords = new JsonArray();
        coords.add(o("Latitude", String.valueOf(z.lat), "Longitude", String.valueOf(z.lon)));
        JsonArray poly = new JsonArray();
        poly.add(o("Name", "Radius", "Value", String.valueOf(z.radius)));
        return o("SectorCode", z.code, "DeviceCode", z.serial, "SectorName", z.name, "SectorDescription", z.address,
                "PolygonType", "Circle", "InactiveDate", z.inactive == null ? "" : iso(z.inactive), "PolygonData", poly,
                "Coordinates", coords, "Subscriptions", subs);
    }

    // ------------------------------------------------------------------ alerts, inbox

    private JsonObject alert(User u, Dongle d, int id, String type, Date at, String extra, String data, double lat, double lon, String image) {
        String canonical = "";
        if (d != null && d.vehicle != null) canonical = !d.vehicle.friendlyName.isEmpty() ? d.vehicle.friendlyName : (d.vehicle.brand + " " + d.vehicle.model).trim();
        return o("id", id, "user_id", u.id, "alert_type", type, "created_at", iso(at), "extra", text(extra), "data", data,
                "latitude", lat, "longitude", lon, "image", text(image), "vehicle_canonical", canonical, "at", at.getTime());
    }

    /**
     * Every alert of the user, newest first: the cars' alerts, speed events above the user's limit,
     * zone entries and exits of the cars' trips, and the user-wide alerts; deleted ones left out.
     */
    private List<JsonObject> alerts(User u) {
        List<JsonObject> r = new ArrayList<JsonObject>();
        for (Dongle d : u.dongles.values()) {
            for (JsonObject a : list(d.car, "alerts")) {
                r.add(alert(u, d, a.get("id").getAsInt(), s(a, "alert_type", ""), when(s(a, "at", "-1h")), s(a, "extra", ""),
                        s(a, "data", "false"), d(a, "lat", 0), d(a, "lon", 0), s(a, "image", "false")));
            }
            for (JsonObject e : list(d.car, "speed_events")) {
                if (d(e, "speed", 0) <= u.limitSpeed) continue;
                r.add(alert(u, d, e.get("id").getAsInt(), "alert_speed", when(s(e, "at", "-1h")), (int) d(e, "speed", 0) + " km/h",
                        "false", d(e, "lat", 0), d(e, "lon", 0), "false"));
            }
            List<JsonObject> tr = travels(d, true);
            for (Zone z : d.zones.values()) {
                if (z.inactive != null) continue;
                for (int i = 0; i < tr.size(); i++) {
                    JsonObject t = tr.get(i);
                    boolean in0 = km(z.lat, z.lon, t.get("olat").getAsDouble(), t.get("olon").getAsDouble()) * 1000 <= z.radius;
                    boolean in1 = km(z.lat, z.lon, t.get("dlat").getAsDouble(), t.get("dlon").getAsDouble()) * 1000 <= z.radius;
                    if (!in0 && in1 && z.subscriptions.contains("In")) {
                        r.add(alert(u, d, 900000 + z.seq * 100 + i * 2, "alert_geofence", new Date(t.get("end").getAsLong()), "Entrada",
                                z.name, t.get("dlat").getAsDouble(), t.get("dlon").getAsDouble(), "false"));
                    } else if (in0 && !in1 && z.subscriptions.contains("Out")) {
                        r.add(alert(u, d, 900000 + z.seq * 100 + i * 2 + 1, "alert_geofence", new Date(t.get("start").getAsLong()), "Salida",
                                z.name, t.get("olat").getAsDouble(), t.get("olon").getAsDouble(), "false"));
                    }
                }
            }
        }
        for (JsonObject a : list(data, "alerts")) {
            r.add(alert(u, null, a.get("id").getAsInt(), s(a, "alert_type", ""), when(s(a, "at", "-1h")), s(a, "extra", ""),
                    s(a, "data", "false"), d(a, "lat", 0), d(a, "lon", 0), s(a, "image", "false")));
        }
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject a : r) if (!u.deletedAlerts.contains(a.get("id").getAsInt())) out.add(a);
        Collections.sort(out, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("at").getAsLong(), a.get("at").getAsLong());
            }
        });
        for (JsonObject a : out) a.remove("at");
        return out;
    }

    private JsonObject find(User u, int id) {
        for (JsonObject a : alerts(u)) if (a.get("id").getAsInt() == id) return a;
        return null;
    }

    private List<JsonObject> inbox(User u) {
        List<JsonObject> r = new ArrayList<JsonObject>();
        for (JsonObject m : list(data, "inbox")) {
            r.add(o("id", s(m, "id", ""), "created_at", iso(when(s(m, "at", "-1d"))), "title", s(m, "title", ""), "content", s(m, "content", "")));
        }
        for (JsonObject m : u.ownInbox) r.add(m.deepCopy());
        for (JsonObject m : r) m.addProperty("read", u.readInbox.contains(s(m, "id", "")));
        Collections.sort(r, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return parseDate(s(b, "created_at", "")).compareTo(parseDate(s(a, "created_at", "")));
            }
        });
        return r;
    }

    // ------------------------------------------------------------------ diagnoses

    private List<Diagnosis> diagnoses(User u) {
        List<Diagnosis> r = new ArrayList<Diagnosis>();
        for (Diagnosis g : u.diagnoses) if (u.dongles.containsKey(g.serial)) r.add(g);
        Collections.sort(r, new Comparator<Diagnosis>() {
            public int compare(Diagnosis a, Diagnosis b) {
                return b.at.compareTo(a.at);
            }
        });
        return r;
    }

    private static int faults(JsonArray systems) {
        int n = 0;
        for (JsonElement e : systems) n += e.getAsJsonObject().getAsJsonArray("dtcs").size();
        return n;
    }

    private JsonObject diagnosisDetail(User u, Diagnosis g) {
        Dongle d = u.dongles.get(g.serial);
        Vehicle v = d.vehicle == null ? new Vehicle() : d.vehicle;
        JsonArray breakdowns = new JsonArray();
        int severity = 0;
        for (JsonElement e : g.systems) {
            JsonObject sy = e.getAsJsonObject();
            JsonArray dtcs = sy.getAsJsonArray("dtcs");
            if (dtcs.size() == 0) continue;
            JsonArray subs = new JsonArray();
            int i = 0;
            for (JsonElement de : dtcs) {
                JsonObject dtc = de.getAsJsonObject();
                severity = Math.max(severity, (int) d(dtc, "severity", 1));
                subs.add(o("ErrorCode", s(dtc, "code", ""), "ErrorDescription", s(dtc, "description", ""),
                        "SubSystemCode", s(sy, "system_id", "") + "-" + (++i), "SubSystemName", s(sy, "system_name", ""),
                        "SubSystemDescription", s(dtc, "description", "")));
            }
            breakdowns.add(o("SystemCode", s(sy, "system_id", ""), "SystemName", s(sy, "system_name", ""),
                    "SystemDescription", dtcs.size() + (dtcs.size() == 1 ? " avería" : " averías"), "SubSystems", subs));
        }
        double[] pos = position(d);
        return o("Device", g.serial, "Client", u.name + " " + u.surname, "DiagnosticType", g.type.equals("2") ? "Análisis rápido" : "Análisis completo",
                "Latitude", String.valueOf(pos[0]), "Longitude", String.valueOf(pos[1]), "Manufacturer", v.brand, "Model", v.model,
                "SubModel", v.submodel, "Severity", severity == 0 ? "Ninguna" : severity == 1 ? "Baja" : severity == 2 ? "Media" : "Alta",
                "VehiculePlate", v.plate.isEmpty() ? "null" : v.plate, "RegisterDate", fmt(g.at, "yyyy-MM-dd'T'HH:mm:ss.SS"),
                "Remarks", faults(g.systems) == 0 ? "Sin averías" : faults(g.systems) + " averías encontradas", "TimeSpent", g.timeConsuming,
                "Breakdowns", breakdowns);
    }

    private JsonObject report(User u, Diagnosis g) {
        Dongle d = u.dongles.get(g.serial);
        Vehicle v = d == null || d.vehicle == null ? new Vehicle() : d.vehicle;
        JsonArray systems = new JsonArray();
        int flows = 0;
        for (JsonElement e : g.systems) {
            JsonObject sy = e.getAsJsonObject();
            JsonArray codes = new JsonArray();
            for (JsonElement de : sy.getAsJsonArray("dtcs")) codes.add(s(de.getAsJsonObject(), "code", ""));
            JsonArray fl = sy.has("flows") ? sy.getAsJsonArray("flows") : new JsonArray();
            flows += fl.size();
            systems.add(o("system_id", s(sy, "system_id", ""), "system_name", s(sy, "system_name", ""), "dtcs", codes.toString(), "flows", fl));
        }
        double[] pos = d == null ? new double[]{0, 0} : position(d);
        JsonObject car = carData(g.serial);
        return o("diagnose_record_id", g.id, "report_type", g.type, "theme", g.type.equals("2") ? "Análisis rápido" : "Análisis completo",
                "vin", s(car, "vin", ""), "time_consuming", g.timeConsuming, "serial_no", g.serial, "language", "es",
                "car_lon", String.valueOf(pos[1]), "car_lat", String.valueOf(pos[0]), "gpstype", "gps",
                "remark", faults(g.systems) == 0 ? "Sin averías" : "Averías encontradas", "fault_n", String.valueOf(faults(g.systems)),
                "flow_n", String.valueOf(flows), "mileage", String.valueOf(v.mileage >= 0 ? v.mileage : (long) d(car, "odometer_km", 0)),
                "rec_date", fmt(g.at, "yyyy-MM-dd HH:mm:ss"), "car_plate_number", v.plate, "systems", systems);
    }

    // ------------------------------------------------------------------ /golo (no user token: the serial says whose car)

    private Object[] golo(String name, Req q) {
        String serial = q.get("devicesn", "serial");
        User u = lastOwner.get(serial);
        Dongle d = u == null ? null : u.dongles.get(serial);
        if (d == null) {
            throw new Fail(400, "Dispositivo desconocido: " + serial, o("result", false, "data", o("code", "-1", "msg", "Dispositivo desconocido")));
        }
        boolean online = b(d.car, "connected", false);
        Run run = runs.get(serial);
        switch (name) {
            case "diagnosis_dongle_status":
                return ok(o("result", true, "data", o("code", online ? "0" : "140008", "msg", online ? "Dispositivo listo" : "Dispositivo sin conexión")));
            case "start_diagnosis": {
                if (!online) return ok(o("result", false, "message", "Dispositivo sin conexión", "data", o("code", "140008", "msg", "Dispositivo sin conexión")));
                if (run != null && run.result == null) return reply(202, o("result", true, "message", "Ya hay un diagnóstico en curso"));
                run = new Run();
                run.id = "T" + (++seq);
                run.serial = serial;
                run.type = q.get("type").isEmpty() ? "2" : q.get("type");
                run.owner = u;
                runs.put(serial, run);
                return ok(o("result", true, "idtransaction", run.id, "data", o("code", "0", "msg", "Diagnóstico iniciado")));
            }
            case "diagnosis_single_status":
            case "diagnosis_status": {
                if (run == null || name.equals("diagnosis_single_status") && !run.id.equals(q.get("idtransaction"))) {
                    throw new Fail(404, "No hay ningún diagnóstico con ese identificador", o("result", false));
                }
                int total = settings().get("diagnosis_polls_to_finish").getAsInt();
                JsonObject diagnosis = d.car.getAsJsonObject("diagnosis");
                if (name.equals("diagnosis_single_status") && run.result == null) {
                    run.polls++;
                    if (run.polls >= total && !(diagnosis != null && diagnosis.has("answers") && !diagnosis.get("answers").getAsBoolean())) {
                        Diagnosis g = new Diagnosis();
                        g.id = String.valueOf(++seq);
                        g.serial = serial;
                        g.type = run.type;
                        g.at = new Date();
                        g.timeConsuming = s(diagnosis, "time_consuming", "90");
                        g.systems = diagnosis.getAsJsonArray("systems");
                        run.result = g;
                        run.owner.diagnoses.add(g);
                    }
                }
                if (diagnosis != null && diagnosis.has("answers") && !diagnosis.get("answers").getAsBoolean()) {
                    // A dongle that does not answer: the run never moves and, after the usual number of polls, times out.
                    boolean late = run.polls >= total;
                    if (late) runs.remove(serial);
                    return ok(o("result", true, "idtransaction", run.id, "data", o("status", "running", "percentage", "0", "step", "0", "timeout", late)));
                }
                String status = run.result != null ? "finished" : run.polls == 0 ? "started" : "running";
                return ok(o("result", true, "idtransaction", run.id, "data", o("status", status,
                        "percentage", String.valueOf(Math.min(100, run.polls * 100 / total)), "step", String.valueOf(Math.min(run.polls, total)),
                        "timeout", false)));
            }
            case "get_diagnosis_last_report": {
                for (Diagnosis g : diagnoses(u)) {
                    if (g.serial.equals(serial)) return ok(o("result", true, "data", o("data", o("data", report(u, g)))));
                }
                return reply(404, o("result", false, "message", "El dispositivo no tiene informes"));
            }
            case "get_report_list": {
                int size = Math.max(1, toInt(q.get("page_size"), 20)), page = Math.max(1, toInt(q.get("target_page"), 1));
                List<Diagnosis> all = new ArrayList<Diagnosis>();
                for (Diagnosis g : diagnoses(u)) if (g.serial.equals(serial)) all.add(g);
                JsonArray a = new JsonArray();
                for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
                    Diagnosis g = all.get(i);
                    a.add(o("RegisterDate", fmt(g.at, "yyyy-MM-dd'T'HH:mm:ss.SS"), "BreakdownsAmount", String.valueOf(faults(g.systems)),
                            "Device", g.serial, "IdDiagnostic", g.id));
                }
                return ok(o("result", true, "data", o("Diagnostics", a, "total", all.size(), "page", page)));
            }
            case "modify_wifi": {
                String password = q.get("password");
                if (password.length() < 8) return ok(o("result", false, "message", "La contraseña debe tener al menos 8 caracteres"));
                if (!online) return ok(o("result", false, "message", "Dispositivo sin conexión"));
                d.wifiPassword = password;
                if (!q.get("ssid").isEmpty()) d.ssid = q.get("ssid");
                return ok(o("result", true, "data", o("code", "0", "msg", "Wi-Fi cambiada")));
            }
            default:
                throw new Fail(404, "Servicio desconocido: " + name, o("result", false));
        }
    }

    // ------------------------------------------------------------------ POIs and fuel prices, by distance

    private JsonObject pois(String name, Req q) {
        String type;
        switch (name) {
            case "get_servicestationspois": type = "serviceStations"; break;
            case "get_washingstationspois": type = "washingStations"; break;
            case "get_itvinspectionspois": type = "ITVInspectionStations"; break;
            case "get_autoworkshopspois": type = "autoWorkshops"; break;
            default: throw new Fail(404, "Servicio desconocido: " + name);
        }
        double lat = toDouble(q.need("latitud", "latitude"), "latitud"), lon = toDouble(q.need("longitud", "longitude"), "longitud");
        int max = Math.max(1, toInt(q.get("num_items"), 10));
        String promo = q.get("promo");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject p : list(data.getAsJsonObject("pois"), type)) {
            if (!promo.isEmpty() && p.has("brand") && !s(p, "brand", "").equalsIgnoreCase(promo)) continue;
            double dist = round(km(lat, lon, d(p, "lat", 0), d(p, "lon", 0)), 3);
            if (dist > d(settings(), "poi_radius_km", 50)) continue;
            JsonObject x = o("latitude", d(p, "lat", 0), "longitude", d(p, "lon", 0), "distance", dist);
            if (type.equals("serviceStations")) {
                x.addProperty("serviceStationId", s(p, "id", ""));
                x.addProperty("serviceStationName", s(p, "name", ""));
                x.addProperty("brand", s(p, "brand", ""));
            } else if (type.equals("ITVInspectionStations")) {
                x.addProperty("ITVStationId", s(p, "id", ""));
                x.addProperty("ITVStationName", s(p, "name", ""));
            } else if (type.equals("autoWorkshops")) {
                x.addProperty("workshopId", s(p, "id", ""));
                x.addProperty("brand", s(p, "brand", ""));
                x.addProperty("bodyWorkshop", b(p, "body", false));
                x.addProperty("mechanicalWorkshop", b(p, "mechanical", false));
                x.addProperty("tireWorkshop", b(p, "tire", false));
            } else {
                x.addProperty("washingStationId", s(p, "id", ""));
                x.addProperty("washingStationName", s(p, "name", ""));
            }
            found.add(x);
        }
        sortByDistance(found);
        JsonArray a = new JsonArray();
        for (int i = 0; i < Math.min(max, found.size()); i++) a.add(found.get(i));
        return o("POIs", a);
    }

    private JsonArray fuelStations(Req q) {
        double lat = toDouble(q.need("lat", "lat", "latitude"), "lat"), lon = toDouble(q.need("lon", "lon", "longitude"), "lon");
        int max = toInt(q.get("limit"), (int) d(settings(), "fuel_max_items", 10));
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject st : list(data, "fuel_stations")) {
            double dist = round(km(lat, lon, d(st, "lat", 0), d(st, "lon", 0)), 3);
            if (dist > d(settings(), "fuel_radius_km", 30)) continue;
            JsonObject x = st.deepCopy();
            x.addProperty("distance", dist);
            found.add(x);
        }
        sortByDistance(found);
        JsonArray a = new JsonArray();
        for (int i = 0; i < Math.min(max, found.size()); i++) a.add(found.get(i));
        return a;
    }

    private static void sortByDistance(List<JsonObject> l) {
        Collections.sort(l, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(a.get("distance").getAsDouble(), b.get("distance").getAsDouble());
            }
        });
    }

    // ------------------------------------------------------------------ ITV estimate from the plate

    /**
     * Current plates (1234-BCD) give the registration date from the letter series (settings
     * plate_series); older provincial plates (AB-1234-CD) are over ten years old. First ITV at four
     * years, then every two years up to ten, then every year: the answer is the next one from today.
     */
    private JsonObject estimateItv(String plate) {
        String p = plate.toUpperCase(Locale.ROOT).replace(" ", "").replace("-", "");
        Calendar now = Calendar.getInstance();
        Calendar itv = Calendar.getInstance();
        String cons = "BCDFGHJKLMNPRSTVWXYZ";
        if (p.matches("\\d{4}[A-Z]{3}")) {
            JsonObject series = settings().getAsJsonObject("plate_series");
            String l1 = p.substring(4, 5);
            if (!series.has(l1) || cons.indexOf(p.charAt(5)) < 0 || cons.indexOf(p.charAt(6)) < 0) {
                throw new Fail(400, "No se reconoce la matrícula " + plate);
            }
            int from = series.get(l1).getAsInt();
            int to = Integer.MAX_VALUE;
            for (Map.Entry<String, JsonElement> e : series.entrySet()) {
                int y = e.getValue().getAsInt();
                if (y > from) to = Math.min(to, y);
            }
            if (to == Integer.MAX_VALUE) to = from + 2;
            double frac = (cons.indexOf(p.charAt(5)) * 20 + cons.indexOf(p.charAt(6))) / 400.0;
            int months = (int) Math.round(frac * (to - from) * 12);
            Calendar reg = Calendar.getInstance();
            reg.clear();
            reg.set(from, Calendar.JANUARY, 1);
            reg.add(Calendar.MONTH, months);
            itv.setTime(reg.getTime());
            itv.add(Calendar.YEAR, 4);
            while (itv.before(now)) {
                int age = itv.get(Calendar.YEAR) - reg.get(Calendar.YEAR);
                itv.add(Calendar.YEAR, age < 10 ? 2 : 1);
            }
        } else if (p.matches("[A-Z]{1,2}\\d{4}[A-Z]{1,2}")) {
            int digits = Integer.parseInt(p.replaceAll("[A-Z]", ""));
            itv.clear();
            itv.set(now.get(Calendar.YEAR), digits % 12, 1);
            if (itv.get(Calendar.MONTH) < now.get(Calendar.MONTH)) itv.add(Calendar.YEAR, 1);
        } else {
            throw new Fail(400, "No se reconoce la matrícula " + plate);
        }
        return o("message", "ok", "year", String.valueOf(itv.get(Calendar.YEAR)), "month", String.valueOf(itv.get(Calendar.MONTH) + 1));
    }

    // ------------------------------------------------------------------ images: one solid colour per name

    private static byte[] png(String name) {
        int w = 96, h = 64;
        int rgb = name.hashCode() & 0x7f7f7f | 0x303030;
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) {
                    raw.write(rgb >> 16 & 0xff);
                    raw.write(rgb >> 8 & 0xff);
                    raw.write(rgb & 0xff);
                }
            }
            Deflater def = new Deflater();
            def.setInput(raw.toByteArray());
            def.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!def.finished()) z.write(buf, 0, def.deflate(buf));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            int32(ihdr, w);
            int32(ihdr, h);
            ihdr.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void int32(ByteArrayOutputStream o, int v) {
        o.write(v >>> 24);
        o.write(v >>> 16 & 0xff);
        o.write(v >>> 8 & 0xff);
        o.write(v & 0xff);
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        int32(out, body.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(body);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        int32(out, (int) crc.getValue());
    }
}
