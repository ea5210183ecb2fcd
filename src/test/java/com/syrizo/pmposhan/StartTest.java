package com.syrizo.pmposhan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syrizo.pmposhan.beo.LoginActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Jobs 1 and 3: the launch and the offline notice.
 */
public class StartTest extends AppTestBase {

    @Test
    public void launchWithNoSavedLoginOpensLoginAfterFiveSeconds() {
        Robolectric.buildActivity(SplashScreen.class).setup();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(null, nextStarted());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void launchWithSavedLoginTypeOpensThatDashboard() {
        RuntimeEnvironment.getApplication().getSharedPreferences("Saving preference value", Context.MODE_PRIVATE)
                .edit().putString("LoginTypeSaving", "DEO").commit();
        Robolectric.buildActivity(SplashScreen.class).setup();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Intent next = nextStarted();
        assertEquals(Dashboard.class.getName(), next.getComponent().getClassName());
        assertEquals("DEO", next.getStringExtra("logintype"));
    }

    @Test
    public void launchWithoutNetworkOpensDeviceOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        Robolectric.buildActivity(SplashScreen.class).setup();
        Intent next = nextStarted();
        assertEquals(DeviceOffline.class.getName(), next.getComponent().getClassName());
        assertTrue(shows(launch(DeviceOffline.class, next), "Device is offline. Please check your internet connection."));
    }
}
