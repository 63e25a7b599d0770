/*
 * Reverse-geocodes a latitude and longitude into display text on a background thread with
 * Geocoder, using the Spanish (Spain) locale. It returns the first match's first two address
 * lines, the main_unknown_address text when there is no match, or null when the lookup throws
 * IOException. There is no onPostExecute, so the string is read with get() or in a subclass.
 */
package com.callarix.mscar.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.callarix.mscar.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GetLocationAddressTask extends AsyncTask<Void, Void, String> {
    Context parentActivity;
    private ProgressDialog dialog;
    private double lat;
    private double lon;

    public GetLocationAddressTask(Context parentActivity, double lat, double lon) {
        super();
        this.parentActivity = parentActivity;
        this.lat = lat;
        this.lon = lon;
    }

    @Override
    protected String doInBackground(Void... voids) {
        String ret = null;
        Geocoder geocoder = new Geocoder(parentActivity, new Locale("es", "ES"));
        List<Address> addresses = null;

        try {
            // A maxResults of 1 asks for at most one candidate, which is why only index 0 is read.
            addresses = geocoder.getFromLocation(lat, lon, 1);
            if (addresses == null || addresses.size() == 0) {
                ret = parentActivity.getResources().getString(R.string.main_unknown_address);
            } else {
                Address fetchedAddress = addresses.get(0);
                StringBuilder strAddress = new StringBuilder();

                if (fetchedAddress.getAddressLine(0) != null && !fetchedAddress.getAddressLine(0).equals(""))
                    strAddress.append(fetchedAddress.getAddressLine(0)).append("\n");
                else
                    strAddress.append("");

                if (fetchedAddress.getAddressLine(1) != null && !fetchedAddress.getAddressLine(1).equals(""))
                    strAddress.append(fetchedAddress.getAddressLine(1));
                else
                    strAddress.append("");
                ret = strAddress.toString();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return ret;
    }
}
