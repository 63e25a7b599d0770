package com.renvenix.golo.inspection;

import android.content.Context;

import com.renvenix.golo.inspection.diag.DiagSession;
import com.renvenix.golo.inspection.utils.ConnectionUtils;
import com.renvenix.golo.link.device.CarDongle;
import com.renvenix.golo.storage.preferences.PreferenceUtils;

/**
 * Stand-in for the SDK's connection manager, which opens the link to the dongle for the diagnosis
 * service. Over Bluetooth it connects to the address the app process saved under "bt_address"; over
 * Wi-Fi to the dongle with the SN. The dongle within reach is the stand-in dongle of the car data
 * file (CarDongle); any other address or SN finds nothing and the session stays unconnected.
 */
public class DiagConnectionManager {
    private static DiagConnectionManager instance;
    private Context context;

    /** The manager, using the context given last. */
    public static synchronized DiagConnectionManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new DiagConnectionManager();
        }
        instance.context = ctx.getApplicationContext();
        return instance;
    }

    public boolean connect(String sn) {
        CarDongle dongle = CarDongle.load();
        boolean found = false;
        if (dongle != null) {
            int type = ConnectionUtils.getConnectionType(sn);
            if (type == 1) {
                PreferenceUtils.init(context);
                found = dongle.bluetoothAddress.equalsIgnoreCase(String.valueOf(PreferenceUtils.getString("bt_address")));
            } else if (type == 0) {
                found = dongle.serial.equals(sn);
            }
        }
        DiagSession.getInstance().connect(found ? dongle : null);
        return found;
    }

    public void release() {
        DiagSession.getInstance().connect(null);
    }
}
