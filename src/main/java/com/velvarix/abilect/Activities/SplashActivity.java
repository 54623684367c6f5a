/*
 * Shows a full-screen splash and logs the app's signing-key hashes. Once a network connection is
 * present, it waits two seconds, asks for camera, storage and location permissions, and then opens
 * HomeActivity whatever the user decides. Without a connection it shows a network panel whose
 * retry link starts the same sequence.
 */
package com.velvarix.abilect.Activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvarix.abilect.PermissionManager.ActivityManagePermission;
import com.velvarix.abilect.PermissionManager.PermissionResult;
import com.velvarix.abilect.R;
import com.velvarix.abilect.Utils.CheckConnection;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SplashActivity extends ActivityManagePermission {
    String key = null;

    /**
     * The delay in milliseconds before the permission request; 2000 ms is two seconds.
     */
    int SPLASH_TIME_OUT = 2000;
    /**
     * All five permissions are requested together in one call. The outcome does not change which
     * screen comes next.
     */
    String permissionAsk[] = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // For each signing certificate, this takes a SHA digest of its bytes and logs it
            // Base64-encoded under "KeyHash:". Both exceptions below are ignored, so startup
            // continues either way.
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }

        //Remove Title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //Remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The window feature and flags are set before this line because the platform rejects
        // requestWindowFeature once content has been added.
        setContentView(R.layout.activity_splash);

        if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
            goToNextPage();
        } else {
            LinearLayout ntwk= findViewById(R.id.ntwk);
            TextView retry= findViewById(R.id.retry);
            // A retry tap proceeds only when a connection now exists. Otherwise the tap does
            // nothing and the panel stays visible.
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
                        goToNextPage();
                    }
                }
            });
            ntwk.setVisibility(View.VISIBLE);

        }

    }

    private void goToNextPage()
    {
        // A Handler created with no arguments here posts to the main thread's looper, so the
        // permission request runs on the UI thread after the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                askCompactPermissions(permissionAsk, new PermissionResult() {
                    @Override
                    public void permissionGranted() {
                        // NEW_TASK together with CLEAR_TASK starts HomeActivity in a fresh task
                        // and removes this splash, so back does not return to it. The other two
                        // outcomes below do the same.
                        Intent i = new Intent(SplashActivity.this, HomeActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);

                    }

                    @Override
                    public void permissionDenied() {
                        // permission denied
                        Intent i = new Intent(SplashActivity.this, HomeActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                    }

                    @Override
                    public void permissionForeverDenied() {
                        // user has check Never again
                        Intent i = new Intent(SplashActivity.this, HomeActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                    }
                });

            }
        }, SPLASH_TIME_OUT);
    }

}
