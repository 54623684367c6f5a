/*
 * Stores the signed-in user's profile in the private preferences file AbilectPref. The constructor
 * opens that file and one editor that every writer reuses. The sign-in methods put a signed-in
 * flag and profile strings, then commit synchronously. setaddress changes one field,
 * getUserDetails reads the profile back and isSignedIn reads the flag. logoutUser wipes the file
 * and sends the user to the login screen.
 */
package com.velvarix.abilect.SessionManager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.velvarix.abilect.Activities.LoginActivity;

import java.util.HashMap;

public class SessionManagement {
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    /**
     * Only this app can read the file.
     */
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    public static final String PREF_NAME = "AbilectPref";
    /**
     * Key of the boolean flag set by both createLoginSession overloads and read by isSignedIn;
     * only the clear in logoutUser removes it.
     */
    private static final String IS_SIGNED_IN = "IsSignedIn";
    public static final String KEY_FNAME = "fname";
    public static final String KEY_LNAME = "lname";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_ZIPCODE = "zipcode";
    public static final String KEY_city = "city";
    public static final String KEY_COUNTRY = "country";
    public static final String KEY_LAT = "latitude";
    public static final String KEY_LONG = "longitude";
    public static final String KEY_ID = "ID";
    public static final String KEY_ABOUT = "about";
    /**
     * Opens or creates the file once and keeps a single editor for every later write made through
     * this instance.
     */
    public SessionManagement(Context context){
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }
    /**
     * Full sign-in: writes the flag and eleven profile strings, then saves them with one commit,
     * which blocks until the file is written.
     */
    public void createLoginSession(String fname,String lname,String email,String mobile,String id,String address,String zipcode,String city,String country,String latitude,String longitude){
        editor.putBoolean(IS_SIGNED_IN, true);
        editor.putString(KEY_FNAME,fname);
        editor.putString(KEY_LNAME,lname);
        editor.putString(KEY_EMAIL,email);
        editor.putString(KEY_MOBILE,mobile);
        editor.putString(KEY_ID,id);
        editor.putString(KEY_ADDRESS,address);
        editor.putString(KEY_ZIPCODE,zipcode);
        editor.putString(KEY_city,city);
        editor.putString(KEY_COUNTRY,country);
        editor.putString(KEY_LAT,latitude);
        editor.putString(KEY_LONG,longitude);


        editor.commit();
    }

    /**
     * Short sign-in: writes the flag and only the four name and contact strings; ID, address and
     * location keep whatever an earlier session stored, or stay unset.
     */
    public void createLoginSession(String fname,String lname,String email,String mobile){
        editor.putBoolean(IS_SIGNED_IN, true);
        editor.putString(KEY_FNAME,fname);
        editor.putString(KEY_LNAME,lname);
        editor.putString(KEY_EMAIL,email);
        editor.putString(KEY_MOBILE,mobile);
        editor.commit();
    }

    /**
     * Changes only the address key; the signed-in flag and other fields are left as they are.
     */
    public void setaddress(String address){

        editor.putString(KEY_ADDRESS,address);

        editor.commit();
    }

    /**
     * Fills a new map with the eleven keys the full sign-in writes; a key never stored is still
     * present with a null value, so after only the short sign-in the ID entry maps to null.
     */
    public HashMap<String,String> getUserDetails(){
        HashMap<String,String> user = new HashMap<String,String>();
        user.put(KEY_FNAME, pref.getString(KEY_FNAME, null));
        user.put(KEY_LNAME, pref.getString(KEY_LNAME, null));
        user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));
        user.put(KEY_MOBILE, pref.getString(KEY_MOBILE, null));
        user.put(KEY_ID, pref.getString(KEY_ID, null));
        user.put(KEY_ADDRESS, pref.getString(KEY_ADDRESS, null));
        user.put(KEY_ZIPCODE, pref.getString(KEY_ZIPCODE, null));
        user.put(KEY_city, pref.getString(KEY_city, null));
        user.put(KEY_COUNTRY, pref.getString(KEY_COUNTRY, null));
        user.put(KEY_LAT, pref.getString(KEY_LAT, null));
        user.put(KEY_LONG, pref.getString(KEY_LONG, null));

        return user;
    }
    /**
     * Clearing removes every key in the file, including the signed-in flag, so isSignedIn returns
     * false afterwards; the new-task flag lets the launch work when _context is not an Activity.
     */
    public void logoutUser(){
        editor.clear();
        editor.commit();

        // After logout redirect user to Login Activity
        Intent i = new Intent(_context, LoginActivity.class);
        // Closing all the Activities
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Add new Flag to start new Activity
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Starting Login Activity
        _context.startActivity(i);

    }

    /**
     * Returns false when the flag was never written or after logoutUser cleared the file.
     */
    public boolean isSignedIn(){
        return pref.getBoolean(IS_SIGNED_IN, false);
    }

}
