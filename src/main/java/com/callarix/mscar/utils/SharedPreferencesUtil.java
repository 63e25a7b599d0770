/*
 * Keeps account credentials, flags and app state in one private SharedPreferences file through
 * static helpers that take an Activity only to reach that file. Simple values are stored under
 * fixed string keys. Objects such as MainCapsule, the vehicles, the dongle and the alert list are
 * stored as Gson JSON strings. Their getters write and re-read a default object when the stored
 * text is empty. cleanParams empties the session entries, and saveRegId and getSavedRegId tie the
 * push registration ID to the app's versionCode.
 */
package com.callarix.mscar.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.callarix.mscar.AppActivity;
import com.callarix.mscar.JSONparsers.JSONUserInfoParser;
import com.callarix.mscar.capsules.AlertCapsule;
import com.callarix.mscar.capsules.DongleVehicleCapsule;
import com.callarix.mscar.capsules.MainCapsule;
import com.callarix.mscar.capsules.UserInfoCapsule;
import com.callarix.mscar.capsules.VehicleCapsule;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Although it extends Activity, every member is static and works on the Activity passed in rather
 * than on an instance of this class.
 */
public class SharedPreferencesUtil extends Activity{

    /**
     * The registration ID is saved together with PROPERTY_APP_VERSION, so getSavedRegId can reject
     * an ID stored by a different build.
     */
    public static final String PROPERTY_REG_ID = "registration_id";
    public static final String PROPERTY_APP_VERSION = "appVersion";
    /**
     * Every accessor here goes through this file, opened in MODE_PRIVATE under AppActivity's
     * simple class name, so all keys share one namespace.
     */
    public static SharedPreferences getAppPreferences(Activity parentActivity){
        return parentActivity.getSharedPreferences(AppActivity.class.getSimpleName(),
                Context.MODE_PRIVATE);
    }

    public static void setDiagnosisInspectionDate(Activity parentActivity,String lastDiagnosisDate) {

        String key = "last_diagnosis_date" + getEmail(parentActivity);
        getAppPreferences(parentActivity).edit().putString(key, lastDiagnosisDate).apply();
    }

    public static String getDiagnosisInspectionDate(Activity parentActivity){
        // This must build the key exactly as the setter does; if the stored email changes first,
        // this reads another account's slot and returns "" when that slot is unset.
        String key = "last_diagnosis_date" + getEmail(parentActivity);
        return getAppPreferences(parentActivity).getString(key, "");
    }

    public static String getEmail(Activity parentActivity){
        // Returns "" when no email is stored; RetryLoginCall sends this value as the login email.
        return getAppPreferences(parentActivity).getString("email", "");
    }


    public static void setEmail(Activity parentActivity, String email){
        getAppPreferences(parentActivity).edit().putString("email", email).apply();
    }

    public static String getPassword(Activity parentActivity){
        return getAppPreferences(parentActivity).getString("password", "");
    }

    public static void setPassword(Activity parentActivity, String password){
        getAppPreferences(parentActivity).edit().putString("password", password).apply();
    }

    public static String getToken(Activity parentActivity){
        return getAppPreferences(parentActivity).getString("token", "");
    }

    public static void setToken(Activity parentActivity, String token){
        getAppPreferences(parentActivity).edit().putString("token", token).apply();
    }

    public static Integer getIdVehicle(Activity parentActivity){
        // Returns 0, boxed as an Integer, when no vehicle ID has been saved.
        return getAppPreferences(parentActivity).getInt("IdVehicle", 0);
    }

    public static void setIdVehicle(Activity parentActivity, int id){
        getAppPreferences(parentActivity).edit().putInt("IdVehicle", id).apply();
    }

    public static String getGcmToken(Activity parentActivity){
        return getAppPreferences(parentActivity).getString("gcmtoken", "");
    }

    public static void setGcmToken(Activity parentActivity, String gcmtoken){
        getAppPreferences(parentActivity).edit().putString("gcmtoken", gcmtoken).apply();
    }

    /**
     * Defaults to false, so the conditions count as not accepted until setConditionsAccepted
     * stores true.
     */
    public static boolean getConditionsAccepted(Activity parentActivity){
        return getAppPreferences(parentActivity).getBoolean("promo_conditions", false);
    }

    public static void setConditionsAccepted(Activity parentActivity, boolean accepted){
        getAppPreferences(parentActivity).edit().putBoolean("promo_conditions", accepted).apply();
    }

    public static void setMainDB(Activity parentActivity, MainCapsule obj) {
        // This changes the caller's own object before saving: the offer banner and offer flag are
        // cleared and mainStarted is set to true, so the caller sees these changes and the JSON
        // written here holds no offer banner.
        obj.setMainOfferBanner(null);
        obj.setMainOffer(false);
        SharedPreferences.Editor prefsEditor = getAppPreferences(parentActivity).edit();
        Gson gson = new Gson();
        obj.setMainStarted(true);
        String json = gson.toJson(obj);
        prefsEditor.putString("mainDB", json);
        prefsEditor.apply();
    }

    public static void setAlertClosed(Activity parentActivity, boolean closed) {
        final SharedPreferences.Editor prefsEditor = getAppPreferences(parentActivity).edit();
        // getAlertClosed reads the same Constants.IS_ALERT_CLOSED key and returns false while it
        // is unset.
        prefsEditor.putBoolean(Constants.IS_ALERT_CLOSED, closed);
        prefsEditor.apply();
    }

    public static boolean getAlertClosed(Activity parentActivity) {
        return getAppPreferences(parentActivity).getBoolean(Constants.IS_ALERT_CLOSED, false);
    }

    public static void cleanMainDB(Activity parentActivity) {
        SharedPreferences.Editor prefsEditor = getAppPreferences(parentActivity).edit();
        // This writes "" rather than removing the key, and the next getMainDB treats "" as missing
        // and replaces it with a fresh MainCapsule.
        prefsEditor.putString("mainDB", "");
        prefsEditor.apply();
    }

    public static MainCapsule getMainDB(Activity parentActivity) {
        MainCapsule obj;
        Gson gson = new Gson();
        String json = getAppPreferences(parentActivity).getString("mainDB", "");
        // An empty string means nothing is saved yet or the entry was cleaned. createMainDB then
        // writes a default and the recursive call reads it back. The recursion stops after one
        // step because apply() updates the in-memory preferences at once, before any disk write.
        if(json.isEmpty()) {
            createMainDB(parentActivity);
            obj = getMainDB(parentActivity);
        }else{
            obj = gson.fromJson(json, MainCapsule.class);
        }
        return obj;
    }

    public static void createMainDB(Activity parentActivity) {
        SharedPreferences.Editor prefsEditor = getAppPreferences(parentActivity).edit();
        Gson gson = new Gson();
        // This overwrites any existing mainDB with a plain new MainCapsule, without the offer and
        // mainStarted changes that setMainDB makes.
        String json = gson.toJson(new MainCapsule());
        prefsEditor.putString("mainDB", json);
        prefsEditor.apply();
    }

    public static void setAlertsHistory(Activity parentActivity,
                                        ArrayList<AlertCapsule> alertsHistory) {
        SharedPreferences.Editor prefsEditor = getAppPreferences(parentActivity).edit();
        Gson gson = new Gson();
        String json = gson.toJson(alertsHistory);
        prefsEditor.putString("alertsHistory", json);
        prefsEditor.apply();
    }

    public static void cleanAlertsHistory(Activity parentActivity) {
        final SharedPreferences.Editor prefsEditor = getAppPreferences(parentActivity).edit();
        prefsEditor.putString("alertsHistory", "");
        prefsEditor.apply();
    }

    public static ArrayList<AlertCapsule> getAlertsHistory(Activity parentActivity) {
        ArrayList<AlertCapsule> obj;
        Gson gson = new Gson();
        String json = getAppPreferences(parentActivity).getString("alertsHistory", "");
        // This uses the same seeding as getMainDB: an empty entry is filled with the JSON "[]" of
        // an empty list and read back, so callers get an empty list rather than null.
        if(json.isEmpty()) {
            setAlertsHistory(parentActivity,new ArrayList<AlertCapsule>());
            obj = getAlertsHistory(parentActivity);
        } else {
            // The TypeToken keeps the generic element type, so Gson builds AlertCapsule entries
            // instead of untyped maps.
            Type listType = new TypeToken<ArrayList<AlertCapsule>>() {
            }.getType();
            obj = new Gson().fromJson(json, listType);
        }
        return obj;
    }

    public static void setAlertsHistoryBadge(Activity parentActivity,
                                             int unreaded) {
        SharedPreferences.Editor prefsEditor = getAppPreferences(parentActivity).edit();
        // Stores the unread alert count; cleanAlertsHistoryBadge resets it to 0, the same value
        // getAlertsHistoryBadge returns when unset.
        prefsEditor.putInt("alertsHistoryBadge", unreaded);
        prefsEditor.apply();
    }

    public static void cleanAlertsHistoryBadge(Activity parentActivity) {
        SharedPreferences.Editor prefsEditor = getAppPreferences(parentActivity).edit();
        prefsEditor.putInt("alertsHistoryBadge", 0);
        prefsEditor.apply();
    }

    public static int getAlertsHistoryBadge(Activity parentActivity) {

        return getAppPreferences(parentActivity).getInt("alertsHistoryBadge", 0);
    }

    public static void setVehicle(Activity parentActivity, VehicleCapsule vehicle) {
        SharedPreferences.Editor prefsEditor = getAppPreferences(parentActivity).edit();
        Gson gson = new Gson();
        // Gson writes a null vehicle as the text "null", which getVehicle then treats like an
        // empty entry.
        String json = gson.toJson(vehicle);
        prefsEditor.putString("vehicle", json);
        prefsEditor.apply();
    }

    public static void cleanVehicle(Activity parentActivity) {
        SharedPreferences.Editor prefsEditor = getAppPreferences(parentActivity).edit();
        prefsEditor.putString("vehicle", "");
        prefsEditor.apply();
    }

    public static VehicleCapsule getVehicle(Activity parentActivity) {
        VehicleCapsule obj;
        Gson gson = new Gson();
        String json = getAppPreferences(parentActivity).getString("vehicle", "");
        // Both "" and the text "null" count as nothing stored; a default VehicleCapsule is saved
        // and read back through the recursive call.
        if(json!=null && (json.isEmpty() || json.equals("null"))) {
            setVehicle(parentActivity,new VehicleCapsule());
            obj = getVehicle(parentActivity);
        }else{
            obj = gson.fromJson(json, VehicleCapsule.class);
        }
        return obj;
    }

    public static void setMainDongle(Activity parentActivity, DongleVehicleCapsule mainDongle) {
        SharedPreferences.Editor prefsEditor = getAppPreferences(parentActivity).edit();
        Gson gson = new Gson();
        String json = gson.toJson(mainDongle);
        prefsEditor.putString("mainDongle", json);
        prefsEditor.apply();
    }

    public static DongleVehicleCapsule getMainDongle(Activity parentActivity) {
        DongleVehicleCapsule obj;
        Gson gson = new Gson();
        String json = getAppPreferences(parentActivity).getString("mainDongle", "");
        // Uses the same "" and "null" handling as getVehicle, seeding a default
        // DongleVehicleCapsule.
        if (json.isEmpty() || json.equals("null")) {
            setMainDongle(parentActivity, new DongleVehicleCapsule());
            obj = getMainDongle(parentActivity);
        } else {
            obj = gson.fromJson(json, DongleVehicleCapsule.class);
        }
        return obj;
    }

    public static void setWaitingCar(Activity parentActivity, VehicleCapsule vehicleCapsule) {
        SharedPreferences.Editor prefsEditor = getAppPreferences(parentActivity).edit();
        Gson gson = new Gson();
        String json = gson.toJson(vehicleCapsule);
        // waitingCar is its own key, separate from vehicle and vehicle_for_data, so the three
        // VehicleCapsule slots never overwrite each other.
        prefsEditor.putString("waitingCar", json);
        prefsEditor.apply();
    }

    public static VehicleCapsule getWaitingCar(Activity parentActivity) {
        VehicleCapsule obj;
        Gson gson = new Gson();
        String json = getAppPreferences(parentActivity).getString("waitingCar", "");
        // When empty or "null", a default VehicleCapsule is stored under waitingCar and read back.
        if (json.isEmpty() || json.equals("null")) {
            setWaitingCar(parentActivity, new VehicleCapsule());
            obj = getWaitingCar(parentActivity);
        } else {
            obj = gson.fromJson(json, VehicleCapsule.class);
        }
        return obj;
    }

        public static void cleanParams(Activity parentActivity) {
        // Empties the password, token, vehicle, main state, user JSON and tutorial flag. Other
        // keys, such as the email, alert history, badge, dongle, waiting car and vehicle_for_data,
        // are left in place.
        setPassword(parentActivity,"");
        setToken(parentActivity, "");
        // cleanVehicle and cleanMainDB store "", so the next getVehicle and getMainDB return fresh
        // defaults instead of old data.
        cleanVehicle(parentActivity);
        cleanMainDB(parentActivity);
        saveUserJson(parentActivity,"");
        setPrefTutorialViewed(parentActivity,false);
        // snshare is a separate preferences file, and clear() removes every key in it, not only
        // the ones named in this class.
        final SharedPreferences.Editor editor = parentActivity.getSharedPreferences("snshare", Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
    }

    public static void saveRegId(Activity parentActivity, String regId) {
        SharedPreferences prefs = getAppPreferences(parentActivity);
        // The current versionCode is written in the same editor as the ID, so both values are
        // applied together.
        int appVersion = getAppVersion(parentActivity);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        editor.apply();
    }

    /**
     * Gets the current registration ID for application on GCM service, if there is one.
     *
     * @return registration ID, or empty string if there is no existing
     * registration ID.
     */
    public static String getSavedRegId(Activity parentActivity) {
        final SharedPreferences prefs = getAppPreferences(parentActivity);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            return "";
        }
        // A registration ID saved under another app version is discarded.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(parentActivity);
        if (registeredVersion != currentVersion) {
            return "";
        }
        return registrationId;
    }

    public static int getAppVersion(Activity parentActivity) {
        try {
            PackageInfo packageInfo = parentActivity.getApplicationContext().getPackageManager()
                    .getPackageInfo(parentActivity.getApplicationContext().getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException is rethrown as a RuntimeException, so callers need no
            // checked-exception handling, but a failure still ends the call.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }




    public static boolean getPrefTutorialViewed(Activity parentActivity) {
        // Defaults to false; cleanParams also sets it back to false.
        return getAppPreferences(parentActivity).getBoolean("pref_tutorial_viewed", false);
    }

    public static void setPrefTutorialViewed(Activity parentActivity,
                                             boolean pref_tutorial_viewed) {
        getAppPreferences(parentActivity).edit().putBoolean("pref_tutorial_viewed", pref_tutorial_viewed).apply();
    }

    public static void saveUserJson(Activity parentActivity, String user_data){
        // Holds raw user JSON: getUserFromPreferences parses it, getUserJsonPreferences returns it
        // unparsed, and cleanParams sets it to "".
        getAppPreferences(parentActivity).edit().putString("user_data", user_data).apply();
    }

    public static void saveOfferBanners(Activity parentActivity, String offer_data) {
        getAppPreferences(parentActivity).edit().putString("offer_banners", offer_data).apply();
    }

    public static String getOfferBannersFromPreferences(Activity parentActivity) {

        // Returns "" when no banners have been saved.
        String jsonOffers = getAppPreferences(parentActivity).getString("offer_banners", "");

        return jsonOffers;
    }

    public static UserInfoCapsule getUserFromPreferences(Activity parentActivity){
        UserInfoCapsule response = new UserInfoCapsule();
        String jsonUser = getAppPreferences(parentActivity).getString("user_data", "");
        // The new UserInfoCapsule created above is replaced at once; the result is whatever
        // JSONUserInfoParser returns for the stored string, which is "" when nothing was saved.
        response = JSONUserInfoParser.parseStringJson(jsonUser);
        return response;
    }

    public static String getUserJsonPreferences(Activity parentActivity) {

        return getAppPreferences(parentActivity).getString("user_data", "");
    }

    public static void setCarToPreferences(Activity parentActivity, VehicleCapsule vehicleCapsule) {
        SharedPreferences.Editor prefsEditor = getAppPreferences(parentActivity).edit();
        Gson gson = new Gson();
        String json = gson.toJson(vehicleCapsule);
        // Uses its own key, vehicle_for_data, kept apart from vehicle and waitingCar.
        prefsEditor.putString("vehicle_for_data", json);
        prefsEditor.apply();
    }

    public static VehicleCapsule getCarFromPreferences(Activity parentActivity) {
        VehicleCapsule obj;
        Gson gson = new Gson();
        String json = getAppPreferences(parentActivity).getString("vehicle_for_data", "");
        // As in getVehicle, "" or "null" leads to a default VehicleCapsule being stored and read
        // back.
        if(json!=null && (json.isEmpty() || json.equals("null"))) {
            setCarToPreferences(parentActivity,new VehicleCapsule());
            obj = getCarFromPreferences(parentActivity);
        }else{
            obj = gson.fromJson(json, VehicleCapsule.class);
        }
        return obj;
    }

    public static int getNumbersOfCars(Activity parentActivity){
        // Returns 0 when no car count has been stored.
        return getAppPreferences(parentActivity).getInt("numbersOfCars", 0);
    }

    public static void setNumbersOfCars(Activity parentActivity, int numbersOfCars) {
        SharedPreferences.Editor prefsEditor = getAppPreferences(parentActivity).edit();
        prefsEditor.putInt("numbersOfCars", numbersOfCars);
        prefsEditor.apply();
    }


}
