/*
 * Drives the school-level screens for block BALIANTA: the daily list and its date picker, the
 * not-reported list, and the CCH, IFA, food-grain and cooking-cost lists. Builders and row helpers
 * are imported from DistrictBlockListTest, so the Tag and extras are set the same way. Calling a
 * headmaster goes through dialogs in order: a password prompt that the block code passes, a
 * confirmation showing the number, then the call or dial intent; callFromRow walks through them,
 * failing the password once first. One test also follows the phone's call state to check that the
 * screen restarts itself once, and not after it is destroyed.
 */
package com.syrizo.pmposhan;

import static com.syrizo.pmposhan.DistrictBlockListTest.LAST_MONTH;
import static com.syrizo.pmposhan.DistrictBlockListTest.TODAY;
import static com.syrizo.pmposhan.DistrictBlockListTest.WEEK;
import static com.syrizo.pmposhan.DistrictBlockListTest.click;
import static com.syrizo.pmposhan.DistrictBlockListTest.daily;
import static com.syrizo.pmposhan.DistrictBlockListTest.header;
import static com.syrizo.pmposhan.DistrictBlockListTest.homeAndBack;
import static com.syrizo.pmposhan.DistrictBlockListTest.ifa;
import static com.syrizo.pmposhan.DistrictBlockListTest.listed;
import static com.syrizo.pmposhan.DistrictBlockListTest.monthly;
import static com.syrizo.pmposhan.DistrictBlockListTest.row;
import static com.syrizo.pmposhan.DistrictBlockListTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The school-level lists of block BALIANTA (211701), started as Block_Wise or
 * Dashboard starts them.
 */
public class SchoolListTest extends AppTestBase {
    /**
     * Extras as name/value pairs for the started helper; this block code is also the password the
     * call prompt accepts.
     */
    private static final String[] BALIANTA = {"Block_code", "211701", "block_name", "BALIANTA"};

    private static AlertDialog latest() {
        // getLatestDialog returns the newest Dialog; the cast holds only while that is a support
        // AlertDialog, such as the password and confirmation prompts.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Types the password into the prompt the row opened and presses Verify. */
    private static void verify(String password) {
        ((EditText) latest().findViewById(R.id.editTextDialogUserInput)).setText(password);
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the button posted, so the toast or next dialog is in
        // place when the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the row, fails the password, then passes it and confirms the call. */
    private static Intent callFromRow(ListView list, int pos, String number) {
        // A row tap opens the prompt rather than a screen, so nothing is started yet.
        assertNull(click(list, pos));
        verify("1234");
        // A wrong password only toasts; no call is started and the prompt has to be reopened by
        // tapping the row again.
        assertEquals("Authentication failed..", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        click(list, pos);
        // The block code passes, and the confirmation dialog becomes the latest dialog.
        verify("211701");
        assertEquals("Mob No.is: " + number + "\nFor this Call You will be Charged as per your Network Tarrif Plan.Are you sure?",
                ((TextView) latest().findViewById(android.R.id.message)).getText().toString());
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns what confirming started: the call or dial intent, or whatever the screen starts
        // when the permission is missing.
        return nextStarted();
    }

    private static ListView reloaded(School_Wise a, ListAdapter before) {
        // Compares adapter identity, waiting until the screen has set a new adapter after a reload
        // so the old rows are never read.
        idleUntil(() -> ((ListView) a.findViewById(R.id.dis_lis)).getAdapter() != before);
        return a.findViewById(R.id.dis_lis);
    }

    private static String unpadded(LocalDate d) {
        // Month and day without zero padding, e.g. month 3 and day 5 end in "-3-5" where
        // LocalDate.toString ends in "-03-05"; the header after a picked date uses this form.
        return d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth();
    }

    @Test
    public void schoolWiseListsReportedSchoolsAndReloadsForAPickedDay() {
        School_Wise a = launch(School_Wise.class, daily(School_Wise.class, BALIANTA));
        ListView list = listed(a, R.id.dis_lis);
        assertEquals("Balianta, Schools : 2, Date :" + TODAY, header(a, R.id.school_info));
        // The trailing "|" comes from a last TextView that is empty in this row.
        assertEquals("1|BALIANTA C P S|118|116|9437100101|", row(list, 0));
        assertEquals("2|BALIANTA URDU P S|76|0|9437100102|", row(list, 1));
        // The holiday message stays blank while rows are listed.
        assertEquals("", text(a, R.id.no_data_display));

        // Twelve days back the reply lists one school; two days back it lists none.
        LocalDate earlier = TODAY.minusDays(12);
        ListAdapter before = list.getAdapter();
        a.findViewById(R.id.date_school).performClick();
        pickDate(earlier);
        list = reloaded(a, before);
        // The date button shows the picked day as day-month-year, unpadded.
        assertEquals(earlier.getDayOfMonth() + "-" + earlier.getMonthValue() + "-" + earlier.getYear(), text(a, R.id.date_school));
        assertEquals("Balianta, Schools : 1, Date :" + unpadded(earlier), header(a, R.id.school_info));
        assertEquals("1|BALIANTA C P S|115|115|9437100101|", row(list, 0));

        LocalDate holiday = TODAY.minusDays(2);
        before = list.getAdapter();
        a.findViewById(R.id.date_school).performClick();
        pickDate(holiday);
        list = reloaded(a, before);
        // A day without rows shows the holiday message and a count of 0.
        assertEquals("No Data Found As Selected Date May be Holiday...", text(a, R.id.no_data_display));
        assertEquals("Balianta, Schools : 0, Date :" + unpadded(holiday), header(a, R.id.school_info));
        homeAndBack(a, R.id.homepage);
    }

    @Test
    public void schoolWiseCallsTheHeadmasterOnlyAfterTheBlockCode() {
        // Both permissions are granted so confirming places an ACTION_CALL; the call permission is
        // taken away further down.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        School_Wise a = launch(School_Wise.class, daily(School_Wise.class, BALIANTA));
        ListView list = listed(a, R.id.dis_lis);
        Intent call = callFromRow(list, 0, "9437100101");
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The screen puts +91 in front of the row's ten-digit number in the tel: URI.
        assertEquals("tel:+919437100101", call.getDataString());

        Dialog before = ShadowDialog.getLatestDialog();
        assertNull(click(list, 2));
        assertEquals("Mobile number not available", ShadowToast.getTextOfLatestToast());
        // A row without a number only toasts: the newest dialog is still the earlier one.
        assertSame(before, ShadowDialog.getLatestDialog());

        // From the menu (skipSchool) a row asks for nothing.
        School_Wise menu = launch(School_Wise.class, daily(School_Wise.class, BALIANTA).putExtra("skipSchool", "skip"));
        assertNull(click(listed(menu, R.id.dis_lis), 0));
        assertSame(before, ShadowDialog.getLatestDialog());

        // Without the call permission, confirming asks for it and places no call.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        // The first screen's list is reused; with CALL_PHONE denied, confirming starts something
        // other than ACTION_CALL and that screen requests CALL_PHONE.
        assertNotEquals(Intent.ACTION_CALL, callFromRow(list, 0, "9437100101").getAction());
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void schoolWiseReopensOnceWhenItsCallEndsAndNotOnceClosed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        // Built with a controller so this same instance can later be paused, stopped and
        // destroyed.
        ActivityController<School_Wise> screen = Robolectric.buildActivity(School_Wise.class, daily(School_Wise.class, BALIANTA)).setup();
        School_Wise a = screen.get();
        ListAdapter before = listed(a, R.id.dis_lis).getAdapter();
        a.findViewById(R.id.date_school).performClick();
        // Picking a date reloads the list before the call, and reloaded waits for that new
        // adapter.
        pickDate(TODAY);
        callFromRow(reloaded(a, before), 0, "9437100101");
        TelephonyManager phone = (TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE);
        // OFFHOOK followed by IDLE is a call that started and ended; the screen is expected to
        // react to the end by starting School_Wise again.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        Intent reopened = nextStarted();
        assertEquals(School_Wise.class.getName(), reopened.getComponent().getClassName());
        assertEquals("211701", reopened.getStringExtra("Block_code"));
        assertEquals("SNO", reopened.getStringExtra("logintype"));
        // One ended call gives exactly one restart.
        assertNull(nextStarted());

        // After destroy the same call cycle must start nothing.
        screen.pause().stop().destroy();
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertNull(nextStarted());
    }

    @Test
    public void schoolWiseFalseStatusListsNothingAndClaimsNoHoliday() {
        // "someday" replaces the date; the test expects the reply's status to be false.
        School_Wise a = launch(School_Wise.class, daily(School_Wise.class, BALIANTA).putExtra("chooseDate", "someday"));
        // Waits on the screen's async task itself, since no rows or message would appear to wait
        // on.
        idleUntil(() -> a.asynkTaskForServerCommunication.getStatus() == AsyncTask.Status.FINISHED);
        assertNull(((ListView) a.findViewById(R.id.dis_lis)).getAdapter());
        assertEquals("", text(a, R.id.no_data_display));
    }

    @Test
    public void notReportedSchoolsDialTheHeadmasterOnlyAfterTheBlockCode() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        School_Wise_Not_Reported a = launch(School_Wise_Not_Reported.class,
                started("not_reported", School_Wise_Not_Reported.class, BALIANTA).putExtra("chooseDate", TODAY.toString()));
        ListView list = listed(a, R.id.dis_lis);
        assertEquals("Balianta, Schools : 2, Date :" + TODAY, header(a, R.id.school_info));
        assertEquals("1|JAYADEV U P M E S", row(list, 0));
        assertEquals("2|GOHAL P S", row(list, 1));

        assertNull(click(list, 0));
        assertEquals("Mobile number not available", ShadowToast.getTextOfLatestToast());
        // No dialog of any kind has been shown in this test.
        assertNull(ShadowDialog.getLatestDialog());

        Intent dial = callFromRow(list, 1, "7381100103");
        // The not-reported list dials instead of calling: ACTION_DIAL, with the same +91 prefix.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+917381100103", dial.getDataString());
        homeAndBack(a, R.id.homepage);
    }

    @Test
    public void schoolWiseCchListsLastMonthsHelpers() {
        School_Wise_CCH a = launch(School_Wise_CCH.class, monthly(School_Wise_CCH.class, "", BALIANTA));
        ListView list = listed(a, R.id.dis_lis);
        // This header prints the block name as given, with no space after "For".
        assertEquals("BALIANTA, Schools : 5, For" + LAST_MONTH.getMonthValue() + "-" + LAST_MONTH.getYear(), header(a, R.id.school_info));
        assertEquals("1|BALIANTA C P S|Sabitri Behera|0", row(list, 0));
        assertEquals("2|BALIANTA C P S|Kuni Sethi|3", row(list, 1));
        assertEquals("5|JAYADEV U P M E S|Sukanti Mallick|2", row(list, 4));
        homeAndBack(a, R.id.homepage);
    }

    @Test
    public void schoolWiseIfaListsTheWeeksSchools() {
        School_Wise_IFA a = launch(School_Wise_IFA.class, ifa(School_Wise_IFA.class, BALIANTA));
        ListView list = listed(a, R.id.dis_lis);
        assertEquals("Balianta , Schools : 2, For:Week " + WEEK + " of " + TODAY.getMonthValue() + "-" + TODAY.getYear(),
                header(a, R.id.school_info));
        // Empty columns keep their separators, so a row with no remark ends in "||".
        assertEquals("1|BALIANTA C P S|112|112||", row(list, 0));
        assertEquals("2|GOHAL P S|58|0||Tablets not received", row(list, 1));
        homeAndBack(a, R.id.homepage);
    }

    @Test
    public void foodGrainAndCookingCostCountTheSchoolsTheyList() {
        schoolWiseFoodGrain grain = launch(schoolWiseFoodGrain.class, monthly(schoolWiseFoodGrain.class, "foodGrain", BALIANTA));
        ListView list = listed(grain, R.id.schoolList_foodGrain);
        // Row count and header count agree: three schools for food grain, two for cooking cost.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("BALIANTA, Schools : 3, for " + LAST_MONTH.getMonthValue() + "-" + LAST_MONTH.getYear(),
                header(grain, R.id.schoolInfo_foodgrain));
        // In each asserted row the last figure is the first minus the second: 520.5 − 468.25 =
        // 52.25 and 610 − 587 = 23.
        assertEquals("1|BALIANTA C P S|520.5|468.25|52.25", row(list, 0));
        assertEquals("3|JAYADEV U P M E S|610|587|23", row(list, 2));
        // These screens use their own home button ids, but the up arrow is still looked for beside
        // the home view.
        homeAndBack(grain, R.id.homepageFood);

        schoolwiseCookingCost cost = launch(schoolwiseCookingCost.class, monthly(schoolwiseCookingCost.class, "cookingCost", BALIANTA));
        list = listed(cost, R.id.schoolList_Cooking);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("BALIANTA, Schools : 2, for " + LAST_MONTH.getMonthValue() + "-" + LAST_MONTH.getYear(),
                header(cost, R.id.schoolInfo_Cooking));
        // 28500 − 25872.4 = 2627.6 and 15400 − 13990 = 1410 follow the same rule.
        assertEquals("1|BALIANTA C P S|28500|25872.4|2627.6", row(list, 0));
        assertEquals("2|GOHAL P S|15400|13990|1410", row(list, 1));
        homeAndBack(cost, R.id.homepageCooking);
    }
}
