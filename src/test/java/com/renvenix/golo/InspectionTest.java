package com.renvenix.golo;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.mibevik.expedition.cto.CToJava;
import com.mibevik.expedition.ndk.StdJni;
import com.renvenix.golo.common.util.ByteHexUtil;
import com.renvenix.golo.inspection.diag.DiagSession;
import com.renvenix.golo.inspection.diag.DiagnoseService;
import com.renvenix.golo.inspection.entrance.InspectionManager;
import com.renvenix.golo.inspection.interfaces.DiagCallBack;
import com.renvenix.golo.inspection.main.DiagEnter;
import com.renvenix.golo.inspection.main.DiagModel;
import com.renvenix.golo.inspection.parse.ParserFaultAndDataStreamUtil;
import com.renvenix.golo.link.device.CarDongle;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The diagnostics SDK's rules, run through its own classes: InspectionManager starts the service,
 * the engine stand-in drives CToJava against the stand-in dongle of stubs/golo/golo-car.json, and
 * ParserFaultAndDataStreamUtil's result comes back to the host's callback through DiagReceiver.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class InspectionTest {
    private static final String BT_SERIAL = "970100012345";
    private static final String VEHICLE_FILE = "stubs/golo/VEHICLES/DEMO/DEMO.bin";

    private Application app;
    private final Recorder host = new Recorder();

    /** What a host's callback received. */
    private static class Recorder implements DiagCallBack {
        final List<String> events = new ArrayList<String>();
        JSONObject result;
        int failedCode;
        String failedMsg;

        public void diagProgress(int progress, String title, String content, int index) {
            events.add("progress " + progress);
        }

        public void diagFailed(String msg, int errorCode) {
            events.add("failed " + errorCode);
            failedMsg = msg;
            failedCode = errorCode;
        }

        public void diagSuccess(int mode, String resultJson) {
            events.add("success " + mode);
            try {
                result = new JSONObject(resultJson);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }

        public void diagDialogShow(String msg, int flag) {
            events.add("dialog " + flag + " " + msg);
        }

        boolean done() {
            return result != null || failedMsg != null;
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        clearSingleton(InspectionManager.class);
        clearSingleton(ParserFaultAndDataStreamUtil.class);
        DiagEnter.getInstance().setInstanceNull();
        DiagSession.getInstance().connect(null);
    }

    @Test
    public void inspectionReportsTheCarsSystemsFaultsAndDataStreams() throws Exception {
        JSONObject result = inspect(BT_SERIAL, InspectionManager.DIAG_ALL_INSPECTION, host).result;
        assertTrue(host.events.toString(), host.events.contains("dialog 33 Conectando con el dispositivo…"));
        assertTrue(host.events.toString(), host.events.contains("progress 100"));

        JSONArray groups = result.getJSONObject("diag_faults").getJSONArray("syss");
        assertEquals(4, groups.length());
        // OBD: one group of type 0 with the seven named sub-groups; codes are grouped by prefix and
        // OBD statuses 3, 7 and 10 are named from resources.
        JSONObject obd = groups.getJSONObject(0);
        assertEquals(0, obd.getInt("type"));
        assertEquals("Sistema OBD", obd.getString("name"));
        JSONArray obdGroups = obd.getJSONArray("content");
        assertEquals(7, obdGroups.length());
        assertFault(obdGroups.getJSONObject(0), "Tren de potencia", "P0171", "System too lean (bank 1)", "Pendiente");
        assertFault(obdGroups.getJSONObject(1), "Encendido", "P0301", "Cylinder 1 misfire detected", "Confirmada");
        assertFault(obdGroups.getJSONObject(2), "Combustible", "P0420", "Catalyst system efficiency below threshold (bank 1)", "Permanente");
        // A P1 code takes the vehicle's code (from its VEHICLES folder) into byte 1 before the lookup.
        JSONObject other = obdGroups.getJSONObject(6);
        assertEquals("Otras averías", other.getString("sys"));
        assertEquals("00011101", other.getJSONArray("faults").getJSONObject(0).getString("id"));
        assertEquals("Mass air flow sensor out of self-test range", other.getJSONArray("faults").getJSONObject(0).getString("fault_description"));
        assertEquals("U0100", other.getJSONArray("faults").getJSONObject(1).getString("code"));
        // Vehicle systems are named from the vehicle database and sorted by subtype: engine (type 1),
        // safety (4), body (3).
        assertSystem(groups.getJSONObject(1), 1, "Sistema de motor", "Engine control module", "P0087", "Current");
        assertSystem(groups.getJSONObject(2), 4, "Sistema de seguridad", "ABS / stability control", "C0035", "Intermittent");
        // A code the database lacks keeps the dongle's code text, with the raw hex as description.
        JSONObject body = assertSystem(groups.getJSONObject(3), 3, "Sistema de carrocería", "Body control module", "B1318", "");
        assertEquals("00000203", body.getString("fault_description"));

        JSONArray streams = new JSONArray(result.getString("diag_datas"));
        assertEquals(4, streams.length());
        assertEquals("Engine speed", streams.getJSONObject(0).getString("name"));
        assertEquals("812", streams.getJSONObject(0).getString("value"));
        assertEquals("Battery voltage", streams.getJSONObject(3).getString("name"));
        assertEquals("14.1", streams.getJSONObject(3).getString("value"));
        assertEquals(8, result.getInt("fsize"));
        assertEquals(4, result.getInt("dsize"));
        assertEquals("3.0", result.getString("version"));
        assertTrue(InspectionManager.getInstance().isCanStartDiag());
        // After the result the dongle is sent back to its own data-stream mode.
        assertTrue(stopCommandSent());
    }

    @Test
    public void resultFramesOfEachKindAreParsed() throws Exception {
        // One-key clear: the whole result goes to the clear parser; groups carry no type and there
        // are no data streams.
        JSONObject cleared = inspect(BT_SERIAL, InspectionManager.DIAG_MODE_ONEKEY_CLEAR, host).result;
        assertEquals(2, cleared.getInt("mode"));
        JSONArray groups = cleared.getJSONObject("diag_faults").getJSONArray("syss");
        assertEquals(4, groups.length());
        assertFalse(groups.getJSONObject(1).has("type"));
        assertEquals("P0087", groups.getJSONObject(1).getJSONArray("content").getJSONObject(0)
                .getJSONArray("faults").getJSONObject(0).getString("code"));
        assertEquals("[]", cleared.getString("diag_datas"));
        assertEquals(8, cleared.getInt("fsize"));

        // Blocks in either order: a stream block first, then the fault block.
        DiagEnter.getInstance().init(app, new DiagModel(InspectionManager.DIAG_MODE_FAST, VEHICLE_FILE, null), host);
        String faults = "0001" + "FFFFFFFF" + "00" + "0001" + "00000301" + "00000003" + text("P0301");
        String streams = "0001" + "FFFFFFFF" + "0001" + "0000000C" + "0003" + ByteHexUtil.bytesToHex("900".getBytes());
        ParserFaultAndDataStreamUtil.getInstance(app).startParser(result(1, block(3, streams) + block(1, faults)));
        JSONObject swapped = host.result;
        assertFault(swapped.getJSONObject("diag_faults").getJSONArray("syss").getJSONObject(0).getJSONArray("content")
                .getJSONObject(1), "Encendido", "P0301", "Cylinder 1 misfire detected", "Confirmada");
        assertEquals("900", new JSONArray(swapped.getString("diag_datas")).getJSONObject(0).getString("value"));

        // A fault block without systems gives the placeholder groups: engine, safety and body with
        // seven, six and six named entries.
        ParserFaultAndDataStreamUtil.getInstance(app).startParser(result(1, block(1, "0000") + block(3, "0000")));
        JSONArray skeleton = host.result.getJSONObject("diag_faults").getJSONArray("syss");
        assertEquals("Sistema de motor", skeleton.getJSONObject(0).getString("name"));
        assertEquals(7, skeleton.getJSONObject(0).getJSONArray("content").length());
        assertEquals("Control de crucero", skeleton.getJSONObject(0).getJSONArray("content").getJSONObject(6).getString("sys"));
        assertEquals("Inmovilizador", skeleton.getJSONObject(1).getJSONArray("content").getJSONObject(5).getString("sys"));
        assertEquals("Confort", skeleton.getJSONObject(2).getJSONArray("content").getJSONObject(5).getString("sys"));
        assertEquals(0, host.result.getInt("dsize"));
    }

    @Test
    public void aBadOrMissingReplyEndsInTheCodesError() throws Exception {
        byte[] readEngineFaults = { 0x11, 0, 0, 1, 1 };
        // No session: null, and the native side is told nothing.
        assertNull(CToJava.WriteAndRead(readEngineFaults, 5, null, 0, 200));
        DiagSession.getInstance().connect(CarDongle.load());
        // A good reply: the payload after the answer code, state 0.
        assertArrayEquals(new byte[] { 0, 1, 0, 0, 2, 1 }, head(CToJava.WriteAndRead(readEngineFaults, 5, null, 0, 200), 6));
        assertEquals(0, StdJni.getStateCode());
        // A system the car lacks does not answer, and the dongle refuses an unknown command: both
        // give an empty array and state -14.
        assertEquals(0, CToJava.WriteAndRead(new byte[] { 0x11, 9, 9, 9, 9 }, 5, null, 0, 200).length);
        assertEquals(-14, StdJni.getStateCode());
        CToJava.WriteAndRead(readEngineFaults, 5, null, 0, 200);
        assertEquals(0, CToJava.WriteAndRead(new byte[] { 0x33 }, 1, null, 0, 200).length);
        assertEquals(-14, StdJni.getStateCode());
        // Nothing arrives unasked.
        assertEquals(0, CToJava.ReceiveDataByTime(new byte[0], 0, 100).length);

        // A device packet reporting a sequence mismatch: answered with its own header, and error 16.
        DiagEnter.getInstance().init(app, new DiagModel(0, VEHICLE_FILE, null), host);
        assertArrayEquals(new byte[] { 0, 4, 7, 6 }, CToJava.getProtData(new byte[] { 0, 4, 7, 6 }));
        assertEquals(16, host.failedCode);

        // A Wi-Fi dongle that is not there: the engine gets no session, its result holds nothing, and
        // the host hears the analysis error (12).
        Recorder wifi = inspect("861234567890123", InspectionManager.DIAG_MODE_FAST, new Recorder());
        assertEquals(12, wifi.failedCode);
        assertEquals("No se ha podido analizar el resultado del diagnóstico", wifi.failedMsg);
        assertNull(wifi.result);
        assertTrue(InspectionManager.getInstance().isCanStartDiag());
    }

    @Test
    public void cancelStopsTheServiceAndWithholdsTheResult() throws Exception {
        InspectionManager manager = InspectionManager.getInstance();
        startService(start(BT_SERIAL, InspectionManager.DIAG_ALL_INSPECTION, host));
        assertFalse(manager.isCanStartDiag());

        manager.diagCancel();
        assertTrue(manager.isCanStartDiag());
        assertEquals(DiagnoseService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("InspectionProcessActicity.stopdiagnose", sent.get(sent.size() - 1).getAction());

        // The stopped service marks the run as cancelled (then ShutdownThread ends its process,
        // which this test's process cannot do). The dongle is still sent back to its own mode, but
        // the result reaches nobody.
        DiagEnter.getInstance().setUserCancel(true);
        for (long end = System.currentTimeMillis() + 15000; !stopCommandSent() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
        }
        assertTrue(stopCommandSent());
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertFalse(host.events.toString(), host.events.contains("success 0"));
        assertNull(host.failedMsg);
    }

    @Test
    public void versionReadAndBinUpgradeStartTheServiceForAWifiDongle() throws Exception {
        String wifiSerial = "861234567890123";
        InspectionManager.getInstance().readDPUVersionInfo(app, wifiSerial, VEHICLE_FILE, 1);
        Intent read = shadowOf(app).getNextStartedService();
        assertNotNull(read);
        assertEquals(DiagnoseService.class.getName(), read.getComponent().getClassName());
        assertEquals(wifiSerial, read.getStringExtra("sn"));
        assertEquals(VEHICLE_FILE, read.getStringExtra("filePath"));
        assertEquals(1, read.getIntExtra("DownloadBinUpgrade", 0));

        InspectionManager.getInstance().updateDownLoadBin(app, wifiSerial, VEHICLE_FILE, 2);
        Intent upgrade = shadowOf(app).getNextStartedService();
        assertNotNull(upgrade);
        assertEquals(wifiSerial, upgrade.getStringExtra("sn"));
        assertEquals(2, upgrade.getIntExtra("DownloadBinUpgrade", 0));
    }

    /** Starts an inspection as a host would, lets it run and returns what the callback received. */
    private Recorder inspect(String serial, int mode, Recorder callBack) throws Exception {
        startService(start(serial, mode, callBack));
        for (long end = System.currentTimeMillis() + 20000; !callBack.done() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("no outcome: " + callBack.events, callBack.done());
        return callBack;
    }

    private Intent start(String serial, int mode, Recorder callBack) {
        InspectionManager.getInstance().startDiag(serial, VEHICLE_FILE, null, callBack, app, mode);
        Intent service = shadowOf(app).getNextStartedService();
        assertNotNull(service);
        return service;
    }

    /** Android's part: start the service the SDK asked for. */
    private static void startService(Intent intent) {
        Robolectric.buildService(DiagnoseService.class, intent).create().startCommand(0, 1);
    }

    private static boolean stopCommandSent() {
        CarDongle dongle = DiagSession.getInstance().getDongle();
        if (dongle != null) {
            for (byte[] request : dongle.requests()) {
                if (request[0] == 0x14) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void assertFault(JSONObject group, String sys, String code, String description, String status) throws Exception {
        assertEquals(sys, group.getString("sys"));
        JSONObject fault = group.getJSONArray("faults").getJSONObject(0);
        assertEquals(code, fault.getString("code"));
        assertEquals(description, fault.getString("fault_description"));
        assertEquals(status, fault.getString("status"));
    }

    private static JSONObject assertSystem(JSONObject group, int type, String name, String sys, String code, String status) throws Exception {
        assertEquals(type, group.getInt("type"));
        assertEquals(name, group.getString("name"));
        JSONObject system = group.getJSONArray("content").getJSONObject(0);
        assertEquals(sys, system.getString("sys"));
        JSONObject fault = system.getJSONArray("faults").getJSONObject(0);
        assertEquals(code, fault.getString("code"));
        assertEquals(status, fault.getString("status"));
        return fault;
    }

    /** A result body: mode, length, block count 2, a reserved byte, then the blocks. */
    private static byte[] result(int mode, String blocks) {
        return ByteHexUtil.hexStringToBytes(String.format("%02X%04X0002", mode, blocks.length() / 2 + 3) + "00" + blocks);
    }

    private static String block(int type, String data) {
        return String.format("%02X%04X", type, data.length() / 2) + data;
    }

    private static String text(String s) {
        return String.format("%02X", s.length()) + ByteHexUtil.bytesToHex(s.getBytes());
    }

    private static byte[] head(byte[] b, int n) {
        byte[] out = new byte[n];
        System.arraycopy(b, 0, out, 0, n);
        return out;
    }

    private static void clearSingleton(Class<?> cls) throws Exception {
        Field f = cls.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }
}
