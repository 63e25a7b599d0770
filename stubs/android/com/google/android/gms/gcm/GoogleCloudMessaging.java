// Stand-in for Google Play services' GoogleCloudMessaging (com.google.android.gms:play-services-gcm),
// which is not served here. Only the members the app calls: getInstance(Context) and register(String).
// register hands out a registration id for this app install and sender, kept in the app's own
// preferences, so a later register for the same sender gives the same id back.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    private static GoogleCloudMessaging instance;

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null || instance.context != (context.getApplicationContext() != null ? context.getApplicationContext() : context)) {
            instance = new GoogleCloudMessaging(context);
        }
        return instance;
    }

    /**
     * Registers this app install for messages from the given senders and returns its registration id.
     */
    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0 || senderIds[0] == null || senderIds[0].isEmpty()) {
            throw new IOException("INVALID_SENDER");
        }
        StringBuilder senders = new StringBuilder();
        for (String s : senderIds) {
            senders.append(s).append(',');
        }
        SharedPreferences prefs = context.getSharedPreferences("gcm_registration", Context.MODE_PRIVATE);
        String key = "id:" + senders;
        String id = prefs.getString(key, null);
        if (id == null) {
            id = "APA91" + UUID.randomUUID().toString().replace("-", "")
                    + Integer.toHexString((context.getPackageName() + senders).hashCode());
            prefs.edit().putString(key, id).commit();
        }
        return id;
    }
}
