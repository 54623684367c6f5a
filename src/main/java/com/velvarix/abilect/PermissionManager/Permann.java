/*
 * Keeps one static listener and a fixed request code so a permission request made by
 * askForPermission is answered permission by permission once the activity passes its result to
 * onPermissionsResult. A second request before the first result replaces the listener.
 */
package com.velvarix.abilect.PermissionManager;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

public class Permann {


    private static OnPermissionsResultListener listener;
    public static final int REQ_CODE = 111;

    public interface OnPermissionsResultListener {
        void onGranted(String permission);
        void onDenied(String permission);
    }

    public static void askForPermission(Activity activity, String[] permissions, OnPermissionsResultListener listener) {
        Permann.listener = listener;
        ActivityCompat.requestPermissions(activity, permissions, REQ_CODE);
    }

    public static void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results with any other request code are ignored; permissions and grantResults are
        // matched by index, so a denied second permission calls onDenied with permissions[1].
        if (requestCode == REQ_CODE) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                    listener.onGranted(permissions[i]);
                else
                    listener.onDenied(permissions[i]);
            }
        }
    }

}
