/*
 * Tests the BEO's entry screens, Manage_user for last month's helper attendance and
 * Daily_Attendance for a day's meal report, and what Beo_Dashboard, CCH_Name_Block and
 * Student_Name show after a post. helpersOf, dailyFor and fill drive the screens, and BeoTest's
 * static beo, pick, rows and dashboard do the rest. A post changes the stub server's data, so
 * screens opened later in the same test read the new figures. Each wait goes through idleUntil on
 * a toast, an adapter or isFinishing, because replies arrive asynchronously.
 */
package com.syrizo.pmposhan.beo;

import static com.syrizo.pmposhan.beo.BeoTest.TODAY;
import static com.syrizo.pmposhan.beo.BeoTest.beo;
import static com.syrizo.pmposhan.beo.BeoTest.dashboard;
import static com.syrizo.pmposhan.beo.BeoTest.pick;
import static com.syrizo.pmposhan.beo.BeoTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.syrizo.pmposhan.AppTestBase;
import com.syrizo.pmposhan.R;

import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The BEO's data entry (the month's CCH attendance, a day's meal report), and
 * what the screens that read them show after a post.
 */
public class BeoEntryTest extends AppTestBase {
    /**
     * Locale.ENGLISH keeps the three-letter month name English whatever the device locale, as the
     * "hi" test below needs; the pattern gives the month, a hyphen and the four-digit year.
     */
    static final String LAST_MONTH = TODAY.minusMonths(1).format(DateTimeFormatter.ofPattern("MMM-yyyy", Locale.ENGLISH));
    /**
     * dailyFor waits for ALREADY or OPEN, the two toasts that end the already-submitted check.
     */
    static final String ALREADY = "You have already submitted attendance for today.";
    static final String OPEN = "You can submit attendance for today for this school.";

    /**
     * The school must be in the spinner or pick throws an AssertionError; the wait ends once
     * cooklist has an adapter, that is once the helpers have arrived.
     */
    static ListView helpersOf(Manage_user screen, String school) {
        pick((Spinner) screen.findViewById(R.id.school_list), school);
        ListView list = (ListView) screen.findViewById(R.id.cooklist);
        idleUntil(() -> list.getAdapter() != null);
        return list;
    }

    /** Opens Daily_Attendance, picks the school and waits for the already-submitted check. */
    static Daily_Attendance dailyFor(String school) {
        Daily_Attendance screen = launch(Daily_Attendance.class, beo(Daily_Attendance.class));
        pick((Spinner) screen.findViewById(R.id.school_list), school);
        idleUntil(() -> ALREADY.equals(ShadowToast.getTextOfLatestToast()) || OPEN.equals(ShadowToast.getTextOfLatestToast()));
        return screen;
    }

    /**
     * A null fed leaves mdm_feed as it was, so a "no" fill after a "yes" fill keeps the typed
     * count in the hidden field.
     */
    static void fill(Daily_Attendance screen, String present, boolean served, String fed) {
        ((EditText) screen.findViewById(R.id.total_student)).setText(present);
        screen.findViewById(served ? R.id.yes : R.id.no).performClick();
        if (fed != null) {
            ((EditText) screen.findViewById(R.id.mdm_feed)).setText(fed);
        }
    }

    @Test
    public void manageUserListsThePickedSchoolsOwnHelpers() {
        Manage_user screen = launch(Manage_user.class, beo(Manage_user.class));
        // The screen shows last month, not the current one.
        assertEquals(LAST_MONTH, text(screen, R.id.today));
        // Resetting makes sure the toast read next comes from this click and not from one before
        // it.
        ShadowToast.reset();
        screen.findViewById(R.id.submit).performClick();
        assertEquals("Please select a School", ShadowToast.getTextOfLatestToast());
        // Schools come in code order 101, 102, 104, 103; the spinner sorts them by name.
        ListView helpers = helpersOf(screen, "GOHAL P S");
        // Each row reads name, then reason, because rows also collects the text of the reason
        // spinner's selected view.
        assertEquals(Arrays.asList("Mamata Swain | Medical Reason", "Gitanjali Das | Medical Reason"), rows(helpers));

        // A reason picked for a helper stays when the list binds its rows again.
        ((Spinner) helpers.getChildAt(0).findViewById(R.id.reason)).setSelection(2);
        // Spinner entry 2 is "Suspended"; the next check proves the choice survives
        // notifyDataSetChanged instead of falling back to "Medical Reason".
        assertEquals("Mamata Swain | Suspended", rows(helpers).get(0));
        ((BaseAdapter) helpers.getAdapter()).notifyDataSetChanged();
        assertEquals(Arrays.asList("Mamata Swain | Suspended", "Gitanjali Das | Medical Reason"), rows(helpers));
    }

    @Test
    @Config(qualifiers = "hi")  // month names go to the server in English on a Hindi device too
    public void manageUserSubmissionShowsInDashboardAbsentCountAndNames() {
        Manage_user screen = launch(Manage_user.class, beo(Manage_user.class));
        ListView helpers = helpersOf(screen, "GOHAL P S");
        assertEquals(2, rows(helpers).size());
        // A ticked helper counts as absent: ticking Mamata Swain raises the dashboard's absent
        // count from BeoTest's 2 to 3, with the total still 7.
        helpers.getChildAt(0).findViewById(R.id.chbox1).performClick();
        screen.findViewById(R.id.submit).performClick();
        // The screen finishes only once the server accepts the post, so this waits for the reply.
        idleUntil(screen::isFinishing);
        // The count is every helper of the school (2), not only the ticked one.
        assertEquals("Attendance of 2 cook-cum-helpers saved for " + LAST_MONTH, ShadowToast.getTextOfLatestToast());

        Beo_Dashboard d = dashboard();
        assertEquals("3", text(d, R.id.attendance1));
        assertEquals("7", text(d, R.id.totalattendance1));
        d.findViewById(R.id.attendance1).performClick();
        CCH_Name_Block names = launch(CCH_Name_Block.class, nextStarted());
        ListView list = (ListView) names.findViewById(R.id.cooklist);
        idleUntil(() -> list.getAdapter() != null);
        // Mamata Swain is listed third, after the two absent helpers that BeoTest's absent list
        // shows for this block.
        assertEquals("3. | Mamata Swain | GOHAL P S", rows(list).get(2));
    }

    @Test
    public void manageUserSubmitsASchoolWithMoreHelpersThanTheListShows() {
        // beo2's block NIALI: NIALI NODAL U P S has seven helpers.
        Manage_user screen = launch(Manage_user.class, beo(Manage_user.class).putExtra("User_Id", "beo2")
                .putExtra("Block_code", "210902"));
        ListView helpers = helpersOf(screen, "NIALI NODAL U P S");
        List<String> shown = rows(helpers);
        // The ListView lays out only the rows that fit on screen, so fewer rows are read than the
        // seven the adapter holds.
        assertTrue(shown.size() < helpers.getCount());
        helpers.getChildAt(shown.size() - 1).findViewById(R.id.chbox1).performClick();
        screen.findViewById(R.id.submit).performClick();
        idleUntil(screen::isFinishing);
        // "7" shows that helpers whose rows were never laid out are sent too.
        assertEquals("Attendance of 7 cook-cum-helpers saved for " + LAST_MONTH, ShadowToast.getTextOfLatestToast());

        CCH_Name_Block names = launch(CCH_Name_Block.class, beo(CCH_Name_Block.class).putExtra("Block_code", "210902"));
        ListView list = (ListView) names.findViewById(R.id.cooklist);
        idleUntil(() -> list.getAdapter() != null);
        // Pratima Barik, absent in the data, is now present like every helper not ticked.
        String ticked = shown.get(shown.size() - 1).split(" \\| ")[0];
        // Only the ticked helper is listed absent, numbered 1.
        assertEquals(Arrays.asList("1. | " + ticked + " | NIALI NODAL U P S"), rows(list));
    }

    @Test
    public void dailyAttendanceCheckReportsARecordedDayAndOpensAnUnrecordedOne() {
        // BALIANTA C P S already has today's record, so the check answers ALREADY and submit stays
        // disabled; GOHAL P S has none and enables it.
        Daily_Attendance screen = dailyFor("BALIANTA C P S");
        assertEquals("Date : " + TODAY, text(screen, R.id.date));
        assertEquals(ALREADY, ShadowToast.getTextOfLatestToast());
        assertFalse(screen.findViewById(R.id.submit).isEnabled());
        pick((Spinner) screen.findViewById(R.id.school_list), "GOHAL P S");
        idleUntil(() -> OPEN.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.findViewById(R.id.submit).isEnabled());
    }

    @Test
    public void dailyAttendanceYesRecordsTheDayForTheCheckDashboardAndSchoolList() {
        Daily_Attendance screen = dailyFor("GOHAL P S");
        // 60 present, meals served, 55 fed; choosing yes shows the fed-count field.
        fill(screen, "60", true, "55");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mdm_feed_layout).getVisibility());
        screen.findViewById(R.id.submit).performClick();
        idleUntil(screen::isFinishing);
        assertEquals("Attendance submitted successfully", ShadowToast.getTextOfLatestToast());

        Daily_Attendance again = dailyFor("GOHAL P S");
        assertEquals(ALREADY, ShadowToast.getTextOfLatestToast());
        assertFalse(again.findViewById(R.id.submit).isEnabled());

        Beo_Dashboard d = dashboard();
        // Worked from BeoTest's figures: served 116 + 55 = 171, total 194 + 60 = 254.
        assertEquals("171", text(d, R.id.daily_attendance));
        assertEquals("254", text(d, R.id.daily_totalattendance));
        d.findViewById(R.id.daily_attendance).performClick();
        Student_Name status = launch(Student_Name.class, nextStarted());
        ListView list = (ListView) status.findViewById(R.id.student_list);
        idleUntil(() -> list.getAdapter() != null);
        assertEquals("3. | GOHAL P S | 60 | 55 | ", rows(list).get(2));
    }

    @Test
    public void dailyAttendanceNoRecordsThePickedReasonAndNoMeal() {
        Daily_Attendance screen = dailyFor("GOHAL P S");
        fill(screen, "60", true, "55");
        // Switching to no hides the fed field and shows the reason list, and the 55 typed before
        // is not sent: the status row below reads 0 fed.
        fill(screen, "60", false, null);
        assertEquals(View.GONE, screen.findViewById(R.id.mdm_feed_layout).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mdm_reason_layout).getVisibility());
        pick((Spinner) screen.findViewById(R.id.reason_list), "Fuel not available");
        screen.findViewById(R.id.submit).performClick();
        idleUntil(screen::isFinishing);

        // The Date extra is TODAY in ISO form, the same string the dashboard passes when its
        // served count is clicked.
        Student_Name status = launch(Student_Name.class, beo(Student_Name.class).putExtra("Date", TODAY.toString()));
        ListView list = (ListView) status.findViewById(R.id.student_list);
        idleUntil(() -> list.getAdapter() != null);
        assertEquals("3. | GOHAL P S | 60 | 0 | Fuel not available", rows(list).get(2));
    }

    @Test
    public void dailyAttendanceSubmitNeedsYesOrNoAndASchoolPickedOnThisScreen() {
        Daily_Attendance screen = dailyFor("GOHAL P S");
        ((EditText) screen.findViewById(R.id.total_student)).setText("60");
        // No yes or no has been chosen yet, so submit stops at the first check.
        screen.findViewById(R.id.submit).performClick();
        assertEquals("Please select Yes or No", ShadowToast.getTextOfLatestToast());

        // Neither the placeholder picked again nor a new screen, before its schools come, sends
        // the school picked before.
        Spinner schools = (Spinner) screen.findViewById(R.id.school_list);
        // The placeholder's leading space is part of its text, and pick matches it exactly.
        pick(schools, " Select Your School");
        fill(screen, "60", true, "55");
        ShadowToast.reset();
        screen.findViewById(R.id.submit).performClick();
        assertEquals("Please select a School", ShadowToast.getTextOfLatestToast());
        pick(schools, "GOHAL P S");
        idleUntil(() -> OPEN.equals(ShadowToast.getTextOfLatestToast()));
        // With the server stopped, the new screen's school list never loads, so nothing is picked
        // on it.
        stopServer();
        Daily_Attendance again = launch(Daily_Attendance.class, beo(Daily_Attendance.class));
        fill(again, "60", true, "55");
        ShadowToast.reset();
        again.findViewById(R.id.submit).performClick();
        assertEquals("Please select a School", ShadowToast.getTextOfLatestToast());
        // None of the refused submits above may close either screen.
        assertFalse(screen.isFinishing() || again.isFinishing());
    }

    @Test
    public void entryScreensLeftWithoutAReplyStayOpen() {
        Manage_user manage = launch(Manage_user.class, beo(Manage_user.class));
        Spinner manageSchools = (Spinner) manage.findViewById(R.id.school_list);
        helpersOf(manage, "GOHAL P S");
        Daily_Attendance daily = dailyFor("GOHAL P S");
        stopServer();

        manage.findViewById(R.id.submit).performClick();
        // Manage_user shows a dialog while posting; the wait ends when the failed request
        // dismisses it.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        pick(manageSchools, "BALIANTA C P S");
        // Picking another school starts a helper request that must reach FINISHED without a reply.
        idleUntil(() -> manage.asynkTaskForServerCommunication.getStatus() == AsyncTask.Status.FINISHED);
        pick((Spinner) daily.findViewById(R.id.school_list), "BALIANTA C P S");
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        fill(daily, "60", true, "55");
        daily.findViewById(R.id.submit).performClick();
        idleUntil(() -> "Can not be submitted".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(manage.isFinishing() || daily.isFinishing());

        // Both lists are opened with no server; the test requires only that their requests end.
        CCH_Name_Block names = launch(CCH_Name_Block.class, beo(CCH_Name_Block.class));
        idleUntil(() -> names.asynkTaskForServerCommunication.getStatus() == AsyncTask.Status.FINISHED);
        Student_Name status = launch(Student_Name.class, beo(Student_Name.class).putExtra("Date", TODAY.toString()));
        idleUntil(() -> status.asynkTaskForServerCommunication.getStatus() == AsyncTask.Status.FINISHED);
    }

    @Test
    public void dailyAttendanceRefusedByTheServerSaysSoAndStaysOpen() {
        Daily_Attendance screen = dailyFor("GOHAL P S");
        // 70 present is more than the school's 68 enrolled, so the server refuses the post.
        fill(screen, "70", true, "60");  // GOHAL P S enrols 68
        screen.findViewById(R.id.submit).performClick();
        idleUntil(() -> "Can not be submitted".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }
}
