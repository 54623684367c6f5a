/*
 * Launches SplashActivity online and offline. Online, the network panel stays hidden and the
 * splash asks for permissions, and Home opens whether they are granted or denied. Offline, the
 * panel shows, and retry asks for nothing until the network returns.
 */
package com.velvarix.abilect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.velvarix.abilect.Activities.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;


public class LaunchTest extends AppTest {

    @Test
    public void onlineLaunchAsksPermissionsThenOpensHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The network panel stays hidden when the device is online.
        assertEquals(View.GONE, splash.findViewById(R.id.ntwk).getVisibility());
        answerPermissionsAndExpectHome(splash, PackageManager.PERMISSION_GRANTED);
    }

    @Test
    public void deniedPermissionsStillOpenHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        answerPermissionsAndExpectHome(splash, PackageManager.PERMISSION_DENIED);
    }

    @Test
    public void offlineLaunchShowsNetworkPanelAndRetryWaitsForNetwork() {
        setOnline(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.ntwk).getVisibility());
        splash.findViewById(R.id.retry).performClick();
        // Three seconds of looper time after an offline retry, with no permission request made,
        // show that the splash did not move on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getLastRequestedPermission());

        setOnline(true);
        // Once online, the same retry button carries on into the permission requests.
        splash.findViewById(R.id.retry).performClick();
        answerPermissionsAndExpectHome(splash, PackageManager.PERMISSION_DENIED);
    }
}
