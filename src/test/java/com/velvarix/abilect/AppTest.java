/*
 * Base class for the app tests. Before each test it starts the API server at the URL in the
 * abilect.baseUrl system property and resets it to its seed rows. It also nulls static singleton
 * fields by reflection so no state crosses tests, grants normal permissions and gives the package
 * a signature. After each test it checks that at most one new Volley request queue started.
 * Subclasses use its helpers to sign in without the login screen, to pump the main looper until a
 * condition holds, and to open bookings and their maps.
 */
package com.velvarix.abilect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.volley.CacheDispatcher;
import com.facebook.accountkit.internal.AccountKitInitProvider;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.squareup.picasso.PicassoProvider;
import com.velvarix.abilect.Activities.HomeActivity;
import com.velvarix.abilect.Activities.SingleOrder;
import com.velvarix.abilect.Activities.SplashActivity;
import com.velvarix.abilect.PermissionManager.Permann;
import com.velvarix.abilect.SessionManager.SessionManagement;
import com.velvarix.abilect.Utils.MyNotificationManager;
import com.velvarix.abilect.Utils.PrefUtils;
import com.velvarix.abilect.Utils.SingletonVolley;
import com.velvarix.stubserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the API server stand-in with its seed data, and does the host's part that Robolectric
 * leaves out: the library content providers. The app's process-wide singletons start afresh.
 */
@RunWith(ServerRunner.class)
public abstract class AppTest {
    /**
     * The application, set in startHost; tests pass it to SessionManagement and PrefUtils.
     */
    protected Context context;
    private long volleyQueues;

    @Before
    public void startHost() throws Exception {
        ApiServer.start(System.getProperty("abilect.baseUrl"));
        ApiServer.reset();
        // Static fields outlive a test in one JVM; each is nulled so the next getInstance builds
        // afresh with this test's context.
        clear(SingletonVolley.class, "instance");
        clear(PrefUtils.class, "instance");
        clear(MyNotificationManager.class, "mInstance");
        clear(HomeActivity.class, "toolbar");
        context = RuntimeEnvironment.getApplication();
        // Normal permissions are granted at install on a device.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        // An installed app is signed; SplashActivity logs the signature's digest.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[]{new Signature("0123456789abcdef")};
        Robolectric.setupContentProvider(PicassoProvider.class);
        Robolectric.setupContentProvider(AccountKitInitProvider.class);
        volleyQueues = volleyQueues();
    }

    /** Every request of the test went through the one shared queue: no queue's threads were left running. */
    @After
    public void oneRequestQueue() {
        // At most one new queue, the one SingletonVolley builds; a second means some request built
        // its own queue.
        assertTrue("request queues started: " + (volleyQueues() - volleyQueues), volleyQueues() - volleyQueues <= 1);
    }

    private static long volleyQueues() {
        // Each started RequestQueue runs one CacheDispatcher thread, so counting those threads
        // counts started queues.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof CacheDispatcher).count();
    }

    protected void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online means a connected Wi-Fi network; offline means no active network, which
        // CheckConnection reports as no connection.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Nulls a static field by name; a missing field throws NoSuchFieldException and fails setup.
     */
    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Signs in the seeded customer Anna Keller, as LoginActivity would. */
    protected void signIn() {
        // Values match the seeded customer row with ID 1, in the order createLoginSession takes
        // them.
        new SessionManagement(context).createLoginSession("Anna", "Keller", "anna@example.com", "0791234567", "1",
                "Bahnhofstrasse 10", "8001", "Zurich", "Switzerland", "47.3769", "8.5417");
    }

    /** After 2 s the permissions are asked; HomeActivity opens whatever the answer. */
    protected static Intent answerPermissionsAndExpectHome(SplashActivity splash, int answer) {
        ShadowActivity shadow = shadowOf(splash);
        // Idling 1900 ms with no request, then 100 ms more, shows the request comes at the 2 s
        // mark and not earlier.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadow.getLastRequestedPermission());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(Permann.REQ_CODE, request.requestCode);
        // Five permissions are asked in one batch; every result is given the same answer.
        assertEquals(5, request.requestedPermissions.length);
        int[] results = new int[5];
        java.util.Arrays.fill(results, answer);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        return next;
    }

    /** Opens a booking's details and waits until they are shown. */
    protected SingleOrder openBooking(String uid, String id) {
        Intent intent = new Intent(context, SingleOrder.class).putExtra("uid", uid).putExtra("id", id);
        SingleOrder order = Robolectric.buildActivity(SingleOrder.class, intent).setup().get();
        waitFor(() -> ((TextView) order.findViewById(R.id.so_status)).getText().length() > 0);
        return order;
    }

    protected static GoogleMap map(SingleOrder order) {
        // One-element array because the lambda can only write through an effectively final
        // variable; null comes back unless getMapAsync calls back before returning.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) order.getSupportFragmentManager().findFragmentById(R.id.gmap)).getMapAsync(m -> map[0] = m);
        return map[0];
    }

    /** Runs the main looper until the condition holds (Volley's answers arrive there). */
    protected static void waitFor(BooleanSupplier condition) {
        // 15 s limit; each pass runs queued main-thread tasks, tests the condition, then sleeps 20
        // ms so worker threads can deliver.
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void click(View view) {
        // performClick returns false when the view has no click listener, so clicks on inert views
        // fail; idling then runs what the click posted.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
