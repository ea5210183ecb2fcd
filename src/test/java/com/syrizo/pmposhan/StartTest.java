/*
 * Launches SplashScreen under Robolectric and checks which screen it starts next, driven by the
 * saved login type, the network state and a server that never replies. Each test sets the shared
 * preference file "Saving preference value" or the shadow ConnectivityManager first, then builds
 * the activity, advances the paused main looper's clock and reads the intent nextStarted returns.
 * Setup must come before building the activity, since the splash reads these values as it starts.
 */
package com.syrizo.pmposhan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syrizo.pmposhan.beo.LoginActivity;
import com.syrizo.pmposhan.host.StubServer;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The launch and the offline notice.
 */
public class StartTest extends AppTestBase {

    @Test
    public void launchWithNoSavedLoginOpensLoginAfterFiveSeconds() {
        Robolectric.buildActivity(SplashScreen.class).setup();
        // Four seconds of looper time leave the delayed start pending, so nextStarted is still
        // null; one more second, five in all, releases it to LoginActivity.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(null, nextStarted());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void launchWithSavedLoginTypeOpensThatDashboard() {
        // commit writes the value synchronously, so it is stored before the splash reads
        // "LoginTypeSaving".
        RuntimeEnvironment.getApplication().getSharedPreferences("Saving preference value", Context.MODE_PRIVATE)
                .edit().putString("LoginTypeSaving", "DEO").commit();
        Robolectric.buildActivity(SplashScreen.class).setup();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Intent next = nextStarted();
        assertEquals(Dashboard.class.getName(), next.getComponent().getClassName());
        assertEquals("DEO", next.getStringExtra("logintype"));
    }

    @Test
    public void launchOnAWifiOnlyDeviceOpensTheDashboard() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile has no network info and only wifi is connected, so the splash has to count wifi
        // alone as online rather than opening DeviceOffline.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The ALL_DISTRICT fixture and the "SNO" login type decide the Dashboard tiles checked
        // below, "6" and "10".
        DashboardTest.save(DashboardTest.ALL_DISTRICT);
        RuntimeEnvironment.getApplication().getSharedPreferences("Saving preference value", Context.MODE_PRIVATE)
                .edit().putString("LoginTypeSaving", "SNO").commit();
        Robolectric.buildActivity(SplashScreen.class).setup();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Dashboard d = launch(Dashboard.class, nextStarted());
        DashboardTest.settle();
        DashboardTest.assertTiles(d, DashboardTest.DAILY, DashboardTest.SCHOOLS, "6", "10");
    }

    @Test
    public void launchDoesNotWaitForAServerThatNeverAnswers() throws IOException {
        // Stops the stub server so its port is free for the socket below, which accepts
        // connections without ever replying.
        stopServer();
        // Takes connections on the server's port and never answers them.
        try (ServerSocket stalled = new ServerSocket(StubServer.port())) {
            long start = System.nanoTime();
            Robolectric.buildActivity(SplashScreen.class).setup();
            // Setup must return within three seconds, so creating the splash cannot block on the
            // silent server.
            assertTrue(System.nanoTime() - start < TimeUnit.SECONDS.toNanos(3));
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void launchWithoutNetworkOpensDeviceOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        Robolectric.buildActivity(SplashScreen.class).setup();
        // No looper time passes here: the offline screen is started during setup itself, not after
        // the five-second delay.
        Intent next = nextStarted();
        assertEquals(DeviceOffline.class.getName(), next.getComponent().getClassName());
        assertTrue(shows(launch(DeviceOffline.class, next), "Device is offline. Please check your internet connection."));
    }
}
