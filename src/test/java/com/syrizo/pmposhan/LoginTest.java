/*
 * Drives LoginActivity through its form: loginAs picks the user type by spinner position, fills id
 * and password and presses login, and waitForNextStarted waits for the asynchronous reply to start
 * the next screen. The tests check the Dashboard intent and login type, the district saved in
 * preferences after a DEO login, that a later SNO login shows none of the DEO's school filter, and
 * the toasts for an empty or wrong password.
 */
package com.syrizo.pmposhan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Spinner;

import com.syrizo.pmposhan.beo.LoginActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * LoginActivity logs a user in (users of stubs/server/data.json), or skips to the public dashboard.
 * The BEO's login is in beo.BeoTest.
 */
public class LoginTest extends AppTestBase {

    private static LoginActivity loginAs(int type, String user, String password) {
        // Each call launches a fresh login screen, so a test that logs in twice starts from an
        // empty form both times.
        LoginActivity login = launch(LoginActivity.class, intent(LoginActivity.class));
        ((Spinner) login.findViewById(R.id.user_type)).setSelection(type);
        ((EditText) login.findViewById(R.id.user_id)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    private static Intent waitForNextStarted() {
        // peekNextStartedActivity looks without consuming, so nextStarted still returns the intent
        // once the login reply has started it.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return nextStarted();
    }

    @Test
    public void skipOpensThePublicDashboard() {
        LoginActivity login = launch(LoginActivity.class, intent(LoginActivity.class));
        login.findViewById(R.id.skip).performClick();
        Intent next = nextStarted();
        assertEquals(Dashboard.class.getName(), next.getComponent().getClassName());
        // Skipping passes "No Selection" as the login type instead of a user type.
        assertEquals("No Selection", next.getStringExtra("logintype"));
    }

    @Test
    public void deoLoginSavesTheDistrictAndOpensTheDashboard() {
        // Spinner position 2 with the deo1 user is expected to come back as login type DEO.
        loginAs(2, "deo1", "deo123");
        Intent next = waitForNextStarted();
        assertEquals(Dashboard.class.getName(), next.getComponent().getClassName());
        assertEquals("DEO", next.getStringExtra("logintype"));
        SharedPreferences sp = RuntimeEnvironment.getApplication()
                .getSharedPreferences("Saving preference value", Context.MODE_PRIVATE);
        assertEquals("2117", sp.getString("DistrictCode", null));
        assertEquals("KHORDHA", sp.getString("DistrictName", null));
        assertEquals("0", sp.getString("BlockCode", null));
        assertEquals("All Block", sp.getString("BlockName", null));
    }

    @Test
    public void aNewLoginDropsThePreviousUsersFilterAndLoginType() {
        loginAs(2, "deo1", "deo123");
        Dashboard deo = launch(Dashboard.class, waitForNextStarted());
        DashboardTest.settle();
        DashboardTest.menu(deo, R.id.settings);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Block position 2 and school position 1 narrow the DEO's view to one school, which the
        // current-view text then confirms.
        DashboardTest.pick(dialog, R.id.spinBlock, 2);
        DashboardTest.pick(dialog, R.id.spinSchool, 1);
        dialog.findViewById(R.id.savePref).performClick();
        Dashboard school = launch(Dashboard.class, nextStarted());
        DashboardTest.settle();
        assertEquals("CurrentView :- School : JATNI NODAL U P S", text(school, R.id.currView));
        DashboardTest.menu(school, R.id.manage_user);
        DashboardTest.next(LoginActivity.class);

        // After manage_user has returned to LoginActivity, an SNO login must show an empty current
        // view and the unfiltered tiles.
        loginAs(1, "sno1", "sno123");
        Dashboard sno = launch(Dashboard.class, waitForNextStarted());
        DashboardTest.settle();
        assertEquals("", text(sno, R.id.currView));
        DashboardTest.assertTiles(sno, DashboardTest.DAILY, DashboardTest.SCHOOLS, "6", "10");

        // A fresh splash screen, given five seconds of main-looper time, must still go to
        // LoginActivity.
        Robolectric.buildActivity(SplashScreen.class).setup();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        DashboardTest.next(LoginActivity.class);
    }

    @Test
    public void emptyPasswordIsToasted() {
        loginAs(1, "sno1", "");
        // The empty field is caught before any request, so the toast is checked without waiting.
        assertEquals("Please enter user id and password", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void wrongPasswordToastsTheServersMessage() {
        LoginActivity login = loginAs(1, "sno1", "sno124");
        // The refusal comes back from the server asynchronously, so the test waits for the toast;
        // the login screen stays open afterwards.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid user id or password", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        assertEquals(false, login.isFinishing());
    }
}
