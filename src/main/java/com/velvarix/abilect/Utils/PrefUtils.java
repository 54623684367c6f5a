/*
 * Stores app-wide strings such as login state, user details, location, token and booking data in
 * the private preferences file com.example.dev.abilect. A single instance, made on the first
 * getInstance call, serves the process. Every setter opens its own editor, writes one key and
 * commits it synchronously, and every getter returns an empty string when the key is unset. This
 * file is separate from the one SessionManagement uses, so its logout clear leaves these values in
 * place, and shared key names such as latitude or city do not collide.
 */
package com.velvarix.abilect.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtils {

    public static final String currentCity = "curCity";
    public static final String currentZipCode = "curzipcode";
    /**
     * Private key names, reachable only through the accessors below.
     */
    private final String KeyLogin = "isLogin";
    private final String KeyVendorname = "vendorname";
    private final String KeyVendorid = "vendorid";
    private final String KeyPickupNumber = "pickupnumber";
    private final String KeyVendorEmail = "vendoremail";
    private final String KeyAddress = "address";
    private static final String KeyToken = "tagtoken";
    public static final String lat_key = "latitude";
    public static final String long_key = "longitude";
    public static final String KeyCity = "city";
    public static final String keyCountry = "country";
    public static final String supplierId = "supplier";
    public static final String dateTime = "time";
    public static final String ammount = "ammount";
    public static final String BOOKING_ID = "bookingid";

    /**
     * Holds the first instance for the life of the process; the context is used only in the
     * constructor to open the file.
     */
    private static PrefUtils instance;
    private SharedPreferences preferences;
    private String prefText = "com.example.dev.abilect";

    private PrefUtils(Context context) {
        preferences = context.getSharedPreferences(prefText, Context
                .MODE_PRIVATE);
    }

    /**
     * synchronized keeps two threads from each making an instance on the first call; contexts
     * passed later are ignored.
     */
    public static synchronized PrefUtils getInstance(Context context) {
        if (null == instance) {
            instance = new PrefUtils(context);
        }
        return instance;
    }

    /**
     * The login state is a string, not a boolean, so "" means it was never set, and callers
     * compare against whatever value setIsLogin stored.
     */
    public String getLogin() {
        return preferences.getString(KeyLogin, "");
    }

    public void setIsLogin(String login) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KeyLogin, login);
        editor.commit();
    }

    /**
     * The amount is kept as text and read back unchanged, with "" when none has been stored.
     */
    public String getAmmount() {
        return preferences.getString(ammount, "");
    }

    public void setAmmount(String Amount) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(ammount, Amount);
        editor.commit();
    }

    public String getBookingId() {
        return preferences.getString(BOOKING_ID, "");
    }

    public void setBookingId(String bookingId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(BOOKING_ID, bookingId);
        editor.commit();
    }

    /**
     * The user ID lives under the "vendorid" key, so getUserId and setUserId share that storage;
     * the username and email accessors likewise use the vendor-named keys.
     */
    public String getUserId() {
        return preferences.getString(KeyVendorid, "");
    }

    public void setUserId(String id) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KeyVendorid, id);
        editor.commit();

    }

    public void setUsername(String username) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KeyVendorname, username);
        editor.commit();
    }

    public String getUsername() {
        return preferences.getString(KeyVendorname, "");
    }

    /**
     * The pickup number has its own key and is stored and returned exactly as given.
     */
    public String getPickupphone() {
        return preferences.getString(KeyPickupNumber, "");
    }

    public void setPickupphone(String phone) {

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KeyPickupNumber, phone);
        editor.commit();

    }

    public String getUserEmail() {
        return preferences.getString(KeyVendorEmail, "");
    }

    public void setUserEmail(String email) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KeyVendorEmail, email);
        editor.commit();
    }

    public String getKeyAddress() {

        return preferences.getString(KeyAddress, "");
    }

    public void setAddress(String address) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KeyAddress, address);
        editor.commit();
    }

    /**
     * The token key is private; this getter and setToken are the only way to reach it.
     */
    public String getKeyToken() {

        return preferences.getString(KeyToken, "");
    }

    public void setToken(String token) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KeyToken, token);
        editor.commit();
    }

    /**
     * Latitude and longitude are plain strings; parsing the empty default as a number would throw,
     * so check for it first.
     */
    public String getLatitude() {
        return preferences.getString(lat_key, "");
    }

    public void setLatitude(String lat) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(lat_key, lat);
        editor.commit();
    }

    public String getLong_key() {
        return preferences.getString(long_key, "");
    }

    public void setLong_key(String lng) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(long_key, lng);
        editor.commit();
    }

    /**
     * City and country here are separate from the current city, which the setters further down
     * keep under "curCity".
     */
    public String getKeyCity() {

        return preferences.getString(KeyCity, "");
    }

    public void setKeyCity(String city) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KeyCity, city);
        editor.commit();
    }

    public String getKeyCountry() {

        return preferences.getString(keyCountry, "");
    }

    public void setKeyCountry(String country) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(keyCountry, country);
        editor.commit();
    }

    /**
     * Supplier, date/time and booking values are free-form strings with no format checked on
     * write.
     */
    public String getSupplierId() {

        return preferences.getString(supplierId, "");
    }

    public void setSupplierId(String suppId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(supplierId, suppId);
        editor.commit();
    }

    public String getDateTime() {
        return preferences.getString(dateTime, "");
    }

    public void setDateTime(String time) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(dateTime, time);
        editor.commit();
    }
    /**
     * The current city and zip code keys are public, so other code can refer to the same names.
     */
    public String getCurrentCity() {
        return preferences.getString(currentCity, "");
    }

    public void setCurrentCity(String cur_city) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(currentCity, cur_city);
        editor.commit();
    }
    public String getCurrentZipCode() {
        return preferences.getString(currentZipCode, "");
    }

    /**
     * Like every setter here, commit blocks the calling thread until the value is written to disk.
     */
    public void setCurrentZipCode(String cur_zip) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(currentZipCode, cur_zip);
        editor.commit();
    }
}
