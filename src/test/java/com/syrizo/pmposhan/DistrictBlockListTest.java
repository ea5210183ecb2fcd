/*
 * Drives the district and block list screens through Robolectric, each started the way Dashboard
 * starts it: a Tag saved in shared preferences, then an intent whose extras carry the period and
 * the chosen district. The daily, ifa and monthly builders share started, which writes that
 * preference, and monthly also sets a static active tab, so each intent is built right before its
 * launch and nothing may overwrite the Tag in between. listed waits for the screen's asynchronous
 * reply to set an adapter. row, click and assertOpens then read a row's texts, tap the row and
 * check the intent it started, and homeAndBack checks the toolbar.
 */
package com.syrizo.pmposhan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.syrizo.pmposhan.sessions.SharedPreferenceClass;
import com.syrizo.pmposhan.webservices.utils.AllStaticVariables;

import java.time.LocalDate;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * District_Wise and Block_Wise, each started as Dashboard starts it (the stored
 * Tag, then the extras), against the stub server's figures for today.
 */
public class DistrictBlockListTest extends AppTestBase {
    static final LocalDate TODAY = LocalDate.now();
    /**
     * Only the month and year of this date are used, so a clamped day (the 31st becoming the 30th
     * or 28th) does not matter; in January it rolls back to December of the previous year.
     */
    static final LocalDate LAST_MONTH = TODAY.minusMonths(1);
    /**
     * Week of the month counted in blocks of seven days: days 1 to 7 give 1, day 15 gives (15 + 6)
     * / 7 = 3 by integer division, and days 29 to 31 give 5; the string is compared with what the
     * IFA screens print.
     */
    static final String WEEK = "" + (TODAY.getDayOfMonth() + 6) / 7;

    /** Saves the Tag as Dashboard does, then builds the screen's intent from name/value pairs. */
    static Intent started(String tag, Class<? extends Activity> screen, String... extras) {
        // The Tag is saved to the application's shared preferences before the intent exists, and
        // each call overwrites the Tag of the previous one.
        new SharedPreferenceClass(RuntimeEnvironment.getApplication()).setValue_string("Tag", tag);
        // Every intent carries logintype SNO, which assertOpens then expects on each screen that a
        // list row opens.
        Intent intent = intent(screen).putExtra("logintype", "SNO");
        // Extras come as name/value pairs; an odd count throws ArrayIndexOutOfBoundsException at
        // extras[i + 1].
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    static Intent daily(Class<? extends Activity> screen, String... extras) {
        // Daily screens take the day as LocalDate.toString prints it, year-month-day with month
        // and day zero-padded.
        return started("daily", screen, extras).putExtra("chooseDate", TODAY.toString());
    }

    static Intent monthly(Class<? extends Activity> screen, String activeTab, String... extras) {
        // The tab is stored in this static holder as well as in the intent; setting it on every
        // call, the empty CCH case included, replaces any tab a previous test or loop pass left
        // there.
        AllStaticVariables.setActivebut(activeTab);
        Intent intent = started("monthly", screen, extras);
        if (!activeTab.isEmpty()) {
            intent.putExtra("activeTab", activeTab); // the CCH tile gives none
        }
        // Monthly screens ask for the previous month, with month and year as unpadded numbers,
        // e.g. 3 rather than 03.
        return intent.putExtra("chooseMonth", "" + LAST_MONTH.getMonthValue()).putExtra("chooseYear", "" + LAST_MONTH.getYear());
    }

    static Intent ifa(Class<? extends Activity> screen, String... extras) {
        // IFA screens take the current week of the month together with this month and year.
        return started("ifa", screen, extras).putExtra("chooseWeek", WEEK)
                .putExtra("chooseMonth", "" + TODAY.getMonthValue()).putExtra("chooseYear", "" + TODAY.getYear());
    }

    /** The list the screen shows once its reply has come and filled it. */
    static ListView listed(Activity a, int id) {
        // Waits until the id resolves to a ListView with an adapter set; instanceof is also false
        // while findViewById returns null, so the condition never throws.
        idleUntil(() -> a.findViewById(id) instanceof ListView && ((ListView) a.findViewById(id)).getAdapter() != null);
        return a.findViewById(id);
    }

    /** The texts of one list row, joined with "|". */
    static String row(ListView list, int pos) {
        StringBuilder s = new StringBuilder();
        // getView with a null convertView builds a fresh row view from the adapter, so nothing has
        // to be laid out on screen; the row must be a ViewGroup or the cast fails.
        ViewGroup v = (ViewGroup) list.getAdapter().getView(pos, null, list);
        for (int i = 0; i < v.getChildCount(); i++) {
            // Only direct TextView children are read and others are skipped. The separator depends
            // on the child index, so if child 0 is not a TextView the result starts with "|"; an
            // empty TextView still adds its separator, which is why some expected rows end in "|".
            if (v.getChildAt(i) instanceof TextView) {
                s.append(i == 0 ? "" : "|").append(((TextView) v.getChildAt(i)).getText());
            }
        }
        return s.toString();
    }

    static Intent click(ListView list, int pos) {
        // Passes the row's fresh view with position and id both equal to pos.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        // Returns the intent the tap started, or null when it started nothing, as the menu-started
        // tests expect.
        return nextStarted();
    }

    static String header(Activity a, int id) {
        // Collapses every run of whitespace, line breaks included, to one space and trims, so a
        // header split over lines compares as "Available Districts : 3 Date: ..." on one line.
        return text(a, id).replaceAll("\\s+", " ").trim();
    }

    static void assertOpens(Intent next, Class<?> screen, String... extras) {
        // Checks the started component by class name, then that logintype SNO was passed on.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals("SNO", next.getStringExtra("logintype"));
        for (int i = 0; i < extras.length; i += 2) {
            // Each extra is compared with its own name as the failure message; an expected null
            // asserts the extra is absent, since getStringExtra returns null for a missing key.
            assertEquals(extras[i], extras[i + 1], next.getStringExtra(extras[i]));
        }
    }

    /** Home opens Dashboard with the login type; the toolbar's up arrow finishes the screen. */
    static void homeAndBack(Activity a, int homeId) {
        View home = a.findViewById(homeId);
        // The home view's click must start Dashboard, and nextStarted takes that intent off the
        // queue before the up arrow is tried.
        home.performClick();
        assertOpens(nextStarted(), Dashboard.class);
        ViewGroup toolbar = (ViewGroup) home.getParent();
        // The up arrow is looked for as an ImageButton among the home view's siblings in the
        // toolbar; every such sibling is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // isFinishing turns true once finish() has been called, which is how the up arrow is
        // expected to close the screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void districtDailyListOpensTheDistrictsBlocks() {
        District_Wise a = launch(District_Wise.class, daily(District_Wise.class));
        ListView list = listed(a, R.id.dis_lis);
        // Three districts in the daily reply, followed by the date as LocalDate prints it.
        assertEquals("Available Districts : 3 Date: " + TODAY, header(a, R.id.txtresulttext));
        // Each row is serial number, district name, then the reply's figures for that district.
        assertEquals("1|KHORDHA|7|3|1", row(list, 0));
        assertEquals("2|CUTTACK|5|2|0", row(list, 1));
        assertEquals("3|PURI|4|1|1", row(list, 2));
        // Tapping a district row passes its code and name on to Block_Wise and keeps the chosen
        // date.
        assertOpens(click(list, 0), Block_Wise.class, "Dis_code", "2117", "district_name", "KHORDHA",
                "chooseDate", TODAY.toString());
        homeAndBack(a, R.id.homepage);
    }

    @Test
    public void districtNotReportedListOpensTheDistrictsBlocks() {
        // Started with the Tag and the date alone, since no builder saves the not_reported Tag.
        District_Wise a = launch(District_Wise.class, started("not_reported", District_Wise.class, "chooseDate", TODAY.toString()));
        // This Tag fills a different ListView id than the daily list.
        ListView list = listed(a, R.id.dis_lis_nt_reported);
        assertEquals("Available Districts : 3 Date: " + TODAY, header(a, R.id.txtresulttext));
        assertEquals("1|KHORDHA|7|4", row(list, 0));
        assertEquals("3|PURI|4|3", row(list, 2));
        assertOpens(click(list, 1), Block_Wise.class, "Dis_code", "2109", "district_name", "CUTTACK",
                "chooseDate", TODAY.toString());
        homeAndBack(a, R.id.homepage);
    }

    @Test
    public void districtIfaListOpensTheDistrictsBlocksForTheWeek() {
        District_Wise a = launch(District_Wise.class, ifa(District_Wise.class));
        ListView list = listed(a, R.id.dis_lis_ifa);
        assertEquals("Available Districts : 3 Week " + WEEK + " of " + TODAY.getMonthValue() + "-" + TODAY.getYear(),
                header(a, R.id.txtresulttext));
        assertEquals("1|KHORDHA|7|3", row(list, 0));
        assertEquals("2|CUTTACK|5|1", row(list, 1));
        assertEquals("3|PURI|4|1", row(list, 2));
        assertOpens(click(list, 2), Block_Wise.class, "Dis_code", "2118", "district_name", "PURI",
                "chooseWeek", WEEK, "chooseMonth", "" + TODAY.getMonthValue(), "chooseYear", "" + TODAY.getYear());
        homeAndBack(a, R.id.homepage);
    }

    @Test
    public void districtMonthlyListsShowCchFoodGrainAndCookingCost() {
        // Each entry is the active tab (empty for the CCH tile) followed by the last column
        // expected in rows 0, 1 and 2; all three tabs fill the same dis_lis_cch list.
        String[][] kinds = {{"", "5", "2", "2"}, {"foodGrain", "4", "2", "1"}, {"cookingCost", "3", "1", "1"}};
        for (String[] k : kinds) {
            // Each pass relaunches the screen, and monthly resets the static tab, so one pass's
            // tab does not carry into the next.
            District_Wise a = launch(District_Wise.class, monthly(District_Wise.class, k[0]));
            ListView list = listed(a, R.id.dis_lis_cch);
            assertEquals(k[0], "Available Districts : 3 Month: " + LAST_MONTH.getMonthValue() + "-" + LAST_MONTH.getYear(),
                    header(a, R.id.txtresulttext));
            assertEquals(k[0], "1|KHORDHA|7|" + k[1], row(list, 0));
            assertEquals(k[0], "2|CUTTACK|5|" + k[2], row(list, 1));
            assertEquals(k[0], "3|PURI|4|" + k[3], row(list, 2));
            // For the CCH tile no activeTab extra is expected on the Block_Wise intent, so null is
            // asserted.
            assertOpens(click(list, 0), Block_Wise.class, "Dis_code", "2117", "district_name", "KHORDHA",
                    "activeTab", k[0].isEmpty() ? null : k[0],
                    "chooseMonth", "" + LAST_MONTH.getMonthValue(), "chooseYear", "" + LAST_MONTH.getYear());
            homeAndBack(a, R.id.homepage);
        }
    }

    @Test
    public void districtRowsOpenNothingWhenStartedFromTheMenu() {
        Intent[] fromMenu = {daily(District_Wise.class), started("not_reported", District_Wise.class, "chooseDate", TODAY.toString()),
                ifa(District_Wise.class), monthly(District_Wise.class, "foodGrain")};
        int[] lists = {R.id.dis_lis, R.id.dis_lis_nt_reported, R.id.dis_lis_ifa, R.id.dis_lis_cch};
        String[] tags = {"daily", "not_reported", "ifa", "monthly"};
        for (int i = 0; i < 4; i++) {
            // All four intents were built above and each build rewrote the Tag, which would leave
            // only monthly; the matching Tag is saved again before each launch.
            new SharedPreferenceClass(RuntimeEnvironment.getApplication()).setValue_string("Tag", tags[i]);
            // With the skipDistrict extra the screen counts as opened from the menu, and a row tap
            // is expected to start nothing.
            District_Wise a = launch(District_Wise.class, fromMenu[i].putExtra("skipDistrict", "skip"));
            ListView list = listed(a, lists[i]);
            // Only the first nine characters, serial and name, are compared; the figures are
            // covered by the tests above.
            assertEquals(tags[i], "1|KHORDHA", row(list, 0).substring(0, 9));
            assertNull(tags[i], click(list, 0));
        }
    }

    @Test
    public void districtMonthlyFalseStatusClosesTheProgressAndListsNothing() {
        // Month 13 overrides the month the builder set; the test expects this request to yield a
        // false-status reply.
        Intent intent = monthly(District_Wise.class, "").putExtra("chooseMonth", "13");
        District_Wise a = launch(District_Wise.class, intent);
        // The progress dialog is checked right after launch, before the reply arrives, and the
        // test then waits for it to close.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // A false status leaves the list without an adapter and the header empty.
        assertNull(((ListView) a.findViewById(R.id.dis_lis_cch)).getAdapter());
        assertEquals("", text(a, R.id.txtresulttext));
    }

    @Test
    public void listsLeftWithoutAReplyShowNone() {
        // With the server stopped no reply arrives; each screen must still close its progress
        // dialog and leave its list without an adapter.
        stopServer();
        // One set of extras serves both screens: district code and name for Block_Wise, and the
        // date for the not_reported Tag.
        String[] d = {"Dis_code", "2117", "district_name", "KHORDHA", "chooseDate", TODAY.toString()};
        // Each entry holds the Tag, the screen class and the list id that Tag fills on that
        // screen.
        Object[][] screens = {{"ifa", District_Wise.class, R.id.dis_lis_ifa}, {"not_reported", District_Wise.class, R.id.dis_lis_nt_reported},
                {"monthly", District_Wise.class, R.id.dis_lis_cch}, {"monthly", Block_Wise.class, R.id.dis_lis},
                {"not_reported", Block_Wise.class, R.id.dis_lis}};
        for (Object[] s : screens) {
            // The cast from Object is unchecked; the second column of every entry holds an
            // Activity subclass.
            Class<? extends Activity> screen = (Class<? extends Activity>) s[1];
            Activity a = launch(screen, started((String) s[0], screen, d));
            // Waits on the newest dialog, taken to be the progress dialog this launch opened.
            idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertNull(s[0] + " " + screen.getSimpleName(), ((ListView) a.findViewById((int) s[2])).getAdapter());
        }
    }

    @Test
    public void blockDailyListOpensTheBlocksSchools() throws JSONException {
        Block_Wise a = launch(Block_Wise.class, daily(Block_Wise.class, "Dis_code", "2117", "district_name", "KHORDHA"));
        ListView list = listed(a, R.id.block_list_mdm);
        // Block headers title-case the district name and put no space after "Date :".
        assertEquals("Khordha, Blocks : 2, Date :" + TODAY, header(a, R.id.block_info));
        assertEquals("1|BALIANTA|4|2|1", row(list, 0));
        assertEquals("2|JATNI|3|1|0", row(list, 1));
        // A block row opens School_Wise with the block's code and name and the same date.
        assertOpens(click(list, 0), School_Wise.class, "Block_code", "211701", "block_name", "BALIANTA",
                "chooseDate", TODAY.toString());
        // A block row may carry the district list's name for the schools that served no meal.
        a.doPostExecuteForCommu(new JSONObject("{\"status\":true,\"blockDetais\":[{\"block_name\":\"BALIANTA\","
                + "\"block_code\":\"211701\",\"reported_school\":\"2\",\"total_school\":\"4\",\"mdm_0_served\":\"3\"}]}"));
        // listed returns at once because an adapter already exists; the last column now shows the
        // 3 from mdm_0_served.
        assertEquals("1|BALIANTA|4|2|3", row(listed(a, R.id.block_list_mdm), 0));
        homeAndBack(a, R.id.homepage);
    }

    @Test
    public void blockNotReportedListOpensTheBlocksUnreportedSchools() {
        Block_Wise a = launch(Block_Wise.class, started("not_reported", Block_Wise.class, "chooseDate", TODAY.toString(),
                "Dis_code", "2117", "district_name", "KHORDHA"));
        // For the not_reported Tag, Block_Wise fills dis_lis rather than block_list_mdm.
        ListView list = listed(a, R.id.dis_lis);
        assertEquals("Khordha, Blocks : 2, Date :" + TODAY, header(a, R.id.block_info));
        assertEquals("1|BALIANTA|4|2", row(list, 0));
        assertEquals("2|JATNI|3|2", row(list, 1));
        assertOpens(click(list, 0), School_Wise_Not_Reported.class, "Block_code", "211701", "block_name", "BALIANTA",
                "chooseDate", TODAY.toString());
        homeAndBack(a, R.id.homepage);
    }

    @Test
    public void blockIfaListOpensTheBlocksSchoolsForTheWeek() {
        Block_Wise a = launch(Block_Wise.class, ifa(Block_Wise.class, "Dis_code", "2109", "district_name", "CUTTACK"));
        ListView list = listed(a, R.id.block_list_ifa);
        assertEquals("Cuttack, Blocks : 2, For Week " + WEEK + " of " + TODAY.getMonthValue() + "-" + TODAY.getYear(),
                header(a, R.id.block_info));
        assertEquals("1|ATHAGARH|2|0", row(list, 0));
        assertEquals("2|NIALI|3|1", row(list, 1));
        assertOpens(click(list, 0), School_Wise_IFA.class, "Block_code", "210901", "block_name", "ATHAGARH",
                "chooseWeek", WEEK, "chooseMonth", "" + TODAY.getMonthValue(), "chooseYear", "" + TODAY.getYear());
        homeAndBack(a, R.id.homepage);
    }

    @Test
    public void blockMonthlyListsOpenTheirSchoolScreens() {
        // Each entry is the active tab, the last column of rows 0 and 1, and the school screen a
        // row should open for that tab.
        Object[][] kinds = {{"", "3", "2", School_Wise_CCH.class}, {"foodGrain", "3", "1", schoolWiseFoodGrain.class},
                {"cookingCost", "2", "1", schoolwiseCookingCost.class}};
        for (Object[] k : kinds) {
            Block_Wise a = launch(Block_Wise.class, monthly(Block_Wise.class, (String) k[0], "Dis_code", "2117", "district_name", "KHORDHA"));
            ListView list = listed(a, R.id.dis_lis);
            // The monthly header reads "For:" with month and year unpadded.
            assertEquals("Khordha, Blocks : 2, For: " + LAST_MONTH.getMonthValue() + "-" + LAST_MONTH.getYear(), header(a, R.id.block_info));
            assertEquals("1|BALIANTA|4|" + k[1], row(list, 0));
            assertEquals("2|JATNI|3|" + k[2], row(list, 1));
            assertOpens(click(list, 0), (Class<?>) k[3], "Block_code", "211701", "block_name", "BALIANTA",
                    "chooseMonth", "" + LAST_MONTH.getMonthValue(), "chooseYear", "" + LAST_MONTH.getYear());
            homeAndBack(a, R.id.homepage);
        }
    }

    @Test
    public void blockRowsOpenNothingWhenStartedFromTheMenu() {
        String[] d = {"Dis_code", "2117", "district_name", "KHORDHA"};
        // As in the district test, each build overwrites the Tag, so the loop saves it again
        // before each launch.
        Intent[] fromMenu = {daily(Block_Wise.class, d), started("not_reported", Block_Wise.class, d).putExtra("chooseDate", TODAY.toString()),
                ifa(Block_Wise.class, d), monthly(Block_Wise.class, "cookingCost", d)};
        int[] lists = {R.id.block_list_mdm, R.id.dis_lis, R.id.block_list_ifa, R.id.dis_lis};
        String[] tags = {"daily", "not_reported", "ifa", "monthly"};
        for (int i = 0; i < 4; i++) {
            new SharedPreferenceClass(RuntimeEnvironment.getApplication()).setValue_string("Tag", tags[i]);
            Block_Wise a = launch(Block_Wise.class, fromMenu[i].putExtra("skipBlock", "skip"));
            ListView list = listed(a, lists[i]);
            // The list must have rows for the substring and the click below to read.
            assertFalse(tags[i], list.getAdapter().isEmpty());
            // Ten characters cover the serial and the block name.
            assertEquals(tags[i], "1|BALIANTA", row(list, 0).substring(0, 10));
            assertNull(tags[i], click(list, 0));
        }
    }
}
