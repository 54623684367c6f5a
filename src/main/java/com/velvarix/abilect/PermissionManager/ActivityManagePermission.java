/*
 * Narrows the asked permissions to those not yet granted and, when none remain, reports granted at
 * once without a request. Otherwise the rest go to Permann in one request, and per-permission
 * answers are counted. Once every asked permission has answered, one result is reported, with
 * forever-denied taking priority over denied. Answers reach Permann through
 * onRequestPermissionsResult, so a subclass that overrides it must call super.
 */
package com.velvarix.abilect.PermissionManager;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity base that asks for several permissions in one request through Permann and reports one
 * outcome: all granted, some denied, or some denied for good ("never ask again").
 */
public class ActivityManagePermission extends AppCompatActivity {

    public void askCompactPermissions(String[] permissions, final PermissionResult result) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            result.permissionGranted();
            return;
        }
        final String[] asked = missing.toArray(new String[0]);
        Permann.askForPermission(this, asked, new Permann.OnPermissionsResultListener() {
            // Per-request state: each asked permission must yield exactly one onGranted or
            // onDenied, or no result is ever reported.
            int answered;
            boolean denied, foreverDenied;

            @Override
            public void onGranted(String permission) {
                answer();
            }

            @Override
            public void onDenied(String permission) {
                denied = true;
                // After a denial, no rationale to show means the user chose "never ask again" or
                // policy forbids the permission.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(ActivityManagePermission.this, permission)) {
                    foreverDenied = true;
                }
                answer();
            }

            private void answer() {
                // Example: with two permissions asked, the first callback raises answered to 1 and
                // returns; the second raises it to 2 and reports.
                if (++answered < asked.length) return;
                if (foreverDenied) {
                    result.permissionForeverDenied();
                } else if (denied) {
                    result.permissionDenied();
                } else {
                    result.permissionGranted();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Permann.onPermissionsResult(requestCode, permissions, grantResults);
    }
}
