/*
 * Tests the BEO's login, Beo_Dashboard with its date picker, profile dialog, menu and logout, and
 * the absent-helper and meal-status lists it opens. It also holds the static helpers BeoEntryTest
 * imports: beo builds the intent login produces for beo1, dashboard launches Beo_Dashboard and
 * waits for both counts, pick selects a spinner entry by its text, and rows flattens a list's
 * laid-out rows into strings. Counts are for block 211701, and figures recorded by one test are
 * seen only by screens opened later in that same test.
 */
package com.syrizo.pmposhan.beo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.syrizo.pmposhan.AppTestBase;
import com.syrizo.pmposhan.R;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The BEO's login, the block officer's dashboard and the lists it opens (data entry in
 * BeoEntryTest). Figures: block BALIANTA (211701) of
 * data.json, whose records the server moves to today (last month: the November records).
 */
public class BeoTest extends AppTestBase {
    /**
     * Read once when the class loads, so every test here and in BeoEntryTest compares against the
     * same date; toString gives the ISO form the screens display.
     */
    static final LocalDate TODAY = LocalDate.now();

    /** The eleven extras LoginActivity gives Beo_Dashboard for beo1 (and the menu passes on). */
    static Intent beo(Class<? extends Activity> screen) {
        // Exactly eleven keys; callers may override one with putExtra on the same key, as
        // BeoEntryTest does with User_Id "beo2" and Block_code "210902".
        return intent(screen).putExtra("Name", "Manoranjan Sahu").putExtra("User_Id", "beo1")
                .putExtra("Designation", "Block Education Officer")
                .putExtra("Department", "School and Mass Education").putExtra("Email", "beo1@example.org")
                .putExtra("Mobile", "9437000003").putExtra("Dis", "KHORDHA").putExtra("Block", "BALIANTA")
                .putExtra("Dis_code", "2117").putExtra("Block_code", "211701").putExtra("School_code", "0");
    }

    /** Each row of a list as its TextViews' texts joined by " | ". */
    static List<String> rows(ListView list) {
        // Idling lets pending layout and binding run before the children are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> rows = new ArrayList<>();
        // Only laid-out children are read (getChildCount, not the adapter's getCount), so rows
        // scrolled out of view are missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> cells = new ArrayList<>();
            collect(list.getChildAt(i), cells);
            // An empty TextView still adds a cell, so a blank reason leaves a trailing " | ", as
            // in "1. | BALIANTA C P S | 118 | 116 | ".
            rows.add(String.join(" | ", cells));
        }
        return rows;
    }

    /**
     * Collects text depth first in view-tree order; a TextView, including subclasses such as
     * EditText, is taken whole, and other views that are not ViewGroups are skipped.
     */
    private static void collect(View view, List<String> cells) {
        if (view instanceof TextView) {
            cells.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Spinner is a ViewGroup, so the text of its selected view becomes a cell, as the
                // reason column shows.
                collect(((ViewGroup) view).getChildAt(i), cells);
            }
        }
    }

    static Beo_Dashboard dashboard() {
        Beo_Dashboard d = launch(Beo_Dashboard.class, beo(Beo_Dashboard.class));
        // The wait ends only when both totals have left "0", that is when both requests have been
        // answered.
        idleUntil(() -> !text(d, R.id.totalattendance1).equals("0") && !text(d, R.id.daily_totalattendance).equals("0"));
        return d;
    }

    /** Picks the spinner entry with this text and lets onItemSelected run. */
    static void pick(Spinner spinner, String item) {
        // At least two entries are required, so a list holding only its first entry, such as the "
        // Select Your School" placeholder, counts as not yet loaded.
        idleUntil(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > 1);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // Entries are matched on toString, and the first match wins.
            if (spinner.getAdapter().getItem(i).toString().equals(item)) {
                spinner.setSelection(i);
                // Idling runs onItemSelected, which starts the screen's reaction to the choice.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // The message lists the adapter so a missing entry can be traced.
        throw new AssertionError(item + " not in " + spinner.getAdapter());
    }

    @Test
    public void beoLoginOpensBeoDashboardWithTheUsersDetails() {
        LoginActivity login = launch(LoginActivity.class, intent(LoginActivity.class));
        ((Spinner) login.findViewById(R.id.user_type)).setSelection(3);
        ((EditText) login.findViewById(R.id.user_id)).setText("beo1");
        ((EditText) login.findViewById(R.id.password)).setText("beo123");
        login.findViewById(R.id.login).performClick();
        // The one-slot array lets the lambda keep the intent it received, because a local captured
        // by a lambda must be effectively final.
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = nextStarted()) != null);
        assertEquals(Beo_Dashboard.class.getName(), next[0].getComponent().getClassName());
        Intent expected = beo(Beo_Dashboard.class);
        // The size check rules out extra keys; the loop then compares each expected value.
        assertEquals(11, next[0].getExtras().size());
        for (String key : expected.getExtras().keySet()) {
            assertEquals(key, expected.getStringExtra(key), next[0].getStringExtra(key));
        }
        assertEquals("Name : Manoranjan Sahu", text(launch(Beo_Dashboard.class, next[0]), R.id.show_name));
    }

    @Test
    public void dashboardShowsLastMonthsCchAndTodaysStudentsOfTheBlock() {
        Beo_Dashboard d = dashboard();
        assertEquals(TODAY.toString(), text(d, R.id.date));
        assertEquals("2", text(d, R.id.attendance1));
        assertEquals("7", text(d, R.id.totalattendance1));
        // The two schools in the meal-status test: served 116 + 0 = 116, total 118 + 76 = 194.
        assertEquals("116", text(d, R.id.daily_attendance));
        assertEquals("194", text(d, R.id.daily_totalattendance));
    }

    @Test
    public void dashboardDatePickerShowsThatDaysStudents() {
        Beo_Dashboard d = dashboard();
        d.findViewById(R.id.date).performClick();
        pickDate(TODAY.minusDays(1));
        assertEquals(TODAY.minusDays(1).toString(), text(d, R.id.date));
        // Waits for yesterday's reply to replace today's 194.
        idleUntil(() -> !text(d, R.id.daily_totalattendance).equals("194"));
        assertEquals("397", text(d, R.id.daily_attendance));
        assertEquals("400", text(d, R.id.daily_totalattendance));

        // A day whose request fails shows no other day's counts.
        stopServer();
        d.findViewById(R.id.date).performClick();
        pickDate(TODAY.minusDays(2));
        idleUntil(() -> "Please Try Again".equals(ShadowToast.getTextOfLatestToast()));
        // After a failed request the fields are blank rather than keeping yesterday's 397 and 400.
        assertEquals("", text(d, R.id.daily_attendance));
        assertEquals("", text(d, R.id.daily_totalattendance));
    }

    @Test
    public void dashboardProfileDialogShowsTheLoginDetails() {
        Beo_Dashboard d = dashboard();
        d.findViewById(R.id.profile_layout).performClick();
        Dialog profile = ShadowDialog.getLatestDialog();
        assertTrue(profile.isShowing());
        assertEquals("Manoranjan Sahu", ((TextView) profile.findViewById(R.id.name)).getText().toString());
        assertEquals("Block Education Officer", ((TextView) profile.findViewById(R.id.designation)).getText().toString());
        assertEquals("KHORDHA", ((TextView) profile.findViewById(R.id.district)).getText().toString());
        assertEquals("BALIANTA", ((TextView) profile.findViewById(R.id.block)).getText().toString());
        assertEquals("9437000003", ((TextView) profile.findViewById(R.id.mobile)).getText().toString());
        profile.findViewById(R.id.ok).performClick();
        assertFalse(profile.isShowing());
    }

    @Test
    public void dashboardMenuOpensManageUserAndDailyAttendanceWithTheLoginExtras() {
        Beo_Dashboard d = dashboard();
        Toolbar toolbar = (Toolbar) d.findViewById(R.id.toolbar);
        Intent expected = beo(Beo_Dashboard.class);
        // Pairs each menu id with the screen it must open: R.id.absentee opens Manage_user and
        // R.id.manage_user opens Daily_Attendance.
        for (Object[] item : new Object[][]{{R.id.absentee, Manage_user.class}, {R.id.manage_user, Daily_Attendance.class}}) {
            // performIdentifierAction returns true only when the item was handled.
            assertTrue(toolbar.getMenu().performIdentifierAction((Integer) item[0], 0));
            Intent next = nextStarted();
            assertEquals(((Class<?>) item[1]).getName(), next.getComponent().getClassName());
            for (String key : expected.getExtras().keySet()) {
                assertEquals(key, expected.getStringExtra(key), next.getStringExtra(key));
            }
        }
    }

    @Test
    public void dashboardLogoutAsksThenOpensLogin() {
        Beo_Dashboard d = dashboard();
        ((Toolbar) d.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.logout, 0);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button closes the dialog, starts nothing and leaves the dashboard open; the
        // positive button below starts LoginActivity and finishes the dashboard.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());
        assertEquals(null, nextStarted());
        assertFalse(d.isFinishing());
        ((Toolbar) d.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.logout, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(d.isFinishing());
    }

    @Test
    public void absentCountOpensTheNamesAndSchoolsOfLastMonthsAbsentCch() {
        Beo_Dashboard d = dashboard();
        d.findViewById(R.id.attendance1).performClick();
        Intent next = nextStarted();
        assertEquals(CCH_Name_Block.class.getName(), next.getComponent().getClassName());
        assertEquals("211701", next.getStringExtra("Block_code"));
        CCH_Name_Block names = launch(CCH_Name_Block.class, next);
        ListView list = (ListView) names.findViewById(R.id.cooklist);
        idleUntil(() -> list.getAdapter() != null);
        // Two names, matching the dashboard's absent count of 2.
        assertEquals(Arrays.asList("1. | Kuni Sethi | BALIANTA C P S", "2. | Sukanti Mallick | JAYADEV U P M E S"), rows(list));
    }

    @Test
    public void servedCountOpensEachSchoolsMealStatusForTheDayAndItsDatePicker() {
        Beo_Dashboard d = dashboard();
        d.findViewById(R.id.daily_attendance).performClick();
        Intent next = nextStarted();
        assertEquals(Student_Name.class.getName(), next.getComponent().getClassName());
        assertEquals("211701", next.getStringExtra("Block_code"));
        assertEquals(TODAY.toString(), next.getStringExtra("Date"));
        Student_Name status = launch(Student_Name.class, next);
        ListView list = (ListView) status.findViewById(R.id.student_list);
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("1. | BALIANTA C P S | 118 | 116 | ",
                "2. | BALIANTA URDU P S | 76 | 0 | Fund not available"), rows(list));

        // Today's adapter is kept so the wait below ends once the picked day's list replaces it.
        ListAdapter today = list.getAdapter();
        status.findViewById(R.id.date).performClick();
        pickDate(TODAY.minusDays(1));
        assertEquals(TODAY.minusDays(1).toString(), text(status, R.id.date_text));
        idleUntil(() -> list.getAdapter() != today);
        // Yesterday has four schools, against two today.
        assertEquals(4, rows(list).size());
        assertEquals("3. | JAYADEV U P M E S | 140 | 138 | ", rows(list).get(2));
    }

    @Test
    public void districtListAndSchoolListShowTheirLayouts() {
        assertTrue(shows(launch(districtList.class, intent(districtList.class)), "District List"));
        assertTrue(shows(launch(schoolList.class, intent(schoolList.class)), "School List"));
        // Without a loginType extra schoolList toasts "type null"; with "BEO" it toasts "value
        // present".
        assertEquals("type null", ShadowToast.getTextOfLatestToast());
        launch(schoolList.class, intent(schoolList.class).putExtra("loginType", "BEO"));
        assertEquals("value present", ShadowToast.getTextOfLatestToast());
    }
}
