package com.renvenix.golo;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.renvenix.golo.inspection.diag.DiagnoseService;
import com.renvenix.golo.inspection.entrance.InspectionManager;
import com.renvenix.golo.inspection.interfaces.DiagCallBack;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host app's part of an inspection: hand the SDK a dongle's serial and a callback, and print what
 * the callback receives. The dongle and the car are the stand-ins of stubs/golo (golo-car.json).
 * Run: mvn -B -q -o test -Dtest=InspectionExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class InspectionExample {
    /** The dongle of stubs/golo/golo-car.json (12 digits: a Bluetooth dongle the phone is paired with). */
    static final String SERIAL = "970100012345";
    /** The vehicle's diagnostic software; its texts are stubs/golo/VEHICLES/DEMO/DEMO_EN.GGP. */
    static final String VEHICLE_FILE = "stubs/golo/VEHICLES/DEMO/DEMO.bin";

    @Test
    public void inspect() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final String[] outcome = new String[1];
        DiagCallBack callBack = new DiagCallBack() {
            @Override
            public void diagDialogShow(String msg, int flag) {
                System.out.println("diagDialogShow(" + flag + "): " + msg);
            }

            @Override
            public void diagProgress(int progress, String title, String content, int index) {
                System.out.println("diagProgress " + progress + "%: " + title + " - " + content);
            }

            @Override
            public void diagFailed(String msg, int errorCode) {
                System.out.println("diagFailed(" + errorCode + "): " + msg);
                outcome[0] = "diagFailed";
            }

            @Override
            public void diagSuccess(int mode, String resultJson) {
                try {
                    JSONObject result = new JSONObject(resultJson);
                    System.out.println("diagSuccess mode " + mode + ":\n" + result.toString(2));
                    System.out.println("diag_datas:\n" + new JSONArray(result.getString("diag_datas")).toString(2));
                } catch (Exception e) {
                    System.out.println("diagSuccess mode " + mode + ": " + resultJson);
                }
                outcome[0] = "diagSuccess";
            }
        };
        InspectionManager.getInstance().startDiag(SERIAL, VEHICLE_FILE, null, callBack, app,
                InspectionManager.DIAG_ALL_INSPECTION);

        // Android's part, played by Robolectric: start the service the SDK asked for, then deliver
        // the broadcasts it sends back until the callback has its outcome.
        Intent service = shadowOf(app).getNextStartedService();
        assertNotNull("the SDK started no diagnosis service", service);
        Robolectric.buildService(DiagnoseService.class, service).create().startCommand(0, 1);
        for (long end = System.currentTimeMillis() + 30000; outcome[0] == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull("no outcome within 30 s", outcome[0]);
    }
}
