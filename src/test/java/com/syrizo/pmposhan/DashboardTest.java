/*
 * Drives the Dashboard through Robolectric against the per-test stub server and checks what it
 * shows and what it opens. Each test seeds the "Saving preference value" file the way login and
 * settings do, using save, then launches a Dashboard for a role. It waits with settle until every
 * request's progress dialog is gone before reading tiles or clicking. What a tile or menu item
 * opens is checked through the started intent, which next takes and compares by target class and
 * the listed string extras. Expected periods are computed from today, so they follow the stub's
 * records.
 */
package com.syrizo.pmposhan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.Spinner;

import com.sun.net.httpserver.HttpServer;
import com.syrizo.pmposhan.beo.LoginActivity;
import com.syrizo.pmposhan.host.StubServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Dashboard's tabs and pickers, tiles, settings, menu and tour, against the figures
 * the stub server computes from stubs/server/data.json (its records moved to today).
 */
public class DashboardTest extends AppTestBase {
    static final LocalDate NOW = LocalDate.now();
    static final String TODAY = NOW.toString();
    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    /**
     * Week of the month as ceil(day / 7): day 15 gives (15 + 6) / 7 = 3 and day 29 gives 5, so a
     * month has at most five weeks.
     */
    static final String WEEK = String.valueOf((NOW.getDayOfMonth() + 6) / 7);
    static final String MONTH = String.valueOf(NOW.getMonthValue());
    static final String YEAR = String.valueOf(NOW.getYear());
    /**
     * The monthly tabs open on last month, so their tiles pass PM and PY; in January, PM is "12"
     * and PY is the previous year.
     */
    static final LocalDate LAST_MONTH = NOW.minusMonths(1);
    static final String PM = String.valueOf(LAST_MONTH.getMonthValue()), PY = String.valueOf(LAST_MONTH.getYear());
    /** All schools of the data file, and their enrolment. */
    static final String SCHOOLS = "16", ENROLLED = "1832";

    /**
     * Each tab's three tiles are the schools, then two counts that add up to the first in every
     * asserted case, e.g. 6 + 10 = 16.
     */
    static final int[] DAILY = {R.id.total_school, R.id.daily_mdm_report, R.id.daily_mdm_not_report_mdmattd};
    static final int[] IFA = {R.id.total_school2, R.id.ifa_att_report, R.id.daily_mdm_not_report_ifa};
    static final int[] CCH = {R.id.total_school1, R.id.monthly_att_report, R.id.daily_mdm_not_report_cch};
    static final int[] GRAIN = {R.id.foodGraintotal_school1, R.id.foodGrainmonthly_att_report,
            R.id.foodGraindaily_mdm_not_report_cch};
    static final int[] COST = {R.id.cookingCosttotal_school1, R.id.cookingCostmonthly_att_report,
            R.id.cookingCostdaily_mdm_not_report_cch};
    /** What an SNO's login saves: no district, so the tiles open District_Wise. */
    static final String[] ALL_DISTRICT = {"DistrictCode", "0", "DistrictName", "All District", "BlockCode", "0", "BlockName", "All Block"};
    /** The second row of tiles, which every tab fills with its own figures. */
    static final int[] ROW2 = {R.id.total_enrolled, R.id.present_today, R.id.served_today};

    // ----- helpers -----

    /** Saves (only) what login and settings write: key, value, key, value... */
    static void save(String... keysAndValues) {
        // clear comes first so each call replaces the whole file rather than adding to what an
        // earlier row saved, and commit writes before the Dashboard launched next reads it.
        SharedPreferences.Editor e = RuntimeEnvironment.getApplication()
                .getSharedPreferences("Saving preference value", Context.MODE_PRIVATE).edit().clear();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            e.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        e.commit();
    }

    /**
     * Gives null for an absent key, which the logout test relies on.
     */
    static String saved(String key) {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("Saving preference value", Context.MODE_PRIVATE).getString(key, null);
    }

    /**
     * settle lets the requests the Dashboard starts on creation answer before the test reads its
     * tiles.
     */
    static Dashboard dashboard(String loginType) {
        Dashboard d = launch(Dashboard.class, intent(Dashboard.class).putExtra("logintype", loginType));
        settle();
        return d;
    }

    /** Waits until every request the screen started has answered (each shows a progress dialog until then). */
    static void settle() {
        // idleUntil fails the test after ten seconds if a progress dialog is still showing.
        idleUntil(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(dialog -> dialog instanceof ProgressDialog && dialog.isShowing()));
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    static void menu(Dashboard d, int id) {
        // performIdentifierAction returns false when no item has the id, so a missing menu item
        // fails here instead of silently doing nothing.
        assertTrue(((Toolbar) d.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0));
        settle();
    }

    static void assertTiles(Activity a, int[] ids, String... figures) {
        for (int i = 0; i < ids.length; i++) {
            // The tile's resource name is the failure message, so a failure says which tile
            // differs.
            assertEquals(a.getResources().getResourceEntryName(ids[i]), figures[i], text(a, ids[i]));
        }
    }

    static void pick(Dialog dialog, int spinner, int position) {
        ((Spinner) dialog.findViewById(spinner)).setSelection(position);
        // Idling delivers the spinner's selection callback; settle then waits for any list that
        // callback asks the server for.
        shadowOf(Looper.getMainLooper()).idle();
        settle();
    }

    /**
     * Returns the dialog so the last set can be passed straight to ok.
     */
    static AlertDialog setPicker(AlertDialog dialog, int picker, int value) {
        ((NumberPicker) dialog.findViewById(picker)).setValue(value);
        return dialog;
    }

    static void pickDay(Dashboard d, LocalDate day) {
        d.findViewById(R.id.date).performClick();
        pickDate(day);
        settle();
        // Checks that the label shows the picked day as dd-MM-yyyy.
        assertEquals(day.format(DMY), text(d, R.id.date));
    }

    static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Opens the month picker behind the label and picks the month before last. */
    static void pickMonthBeforeLast(Dashboard d, int label) {
        // Two months back, so the pick differs from the tab's default of last month.
        LocalDate m = NOW.minusMonths(2);
        d.findViewById(label).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        setPicker(dialog, R.id.picker_year, m.getYear());
        ok(setPicker(dialog, R.id.picker_month, m.getMonthValue()));
        // Monthly labels read as the English month name, a hyphen and the year.
        assertEquals(m.getMonth().getDisplayName(TextStyle.FULL, Locale.US)
                + "-" + m.getYear(), text(d, label));
    }

    /** Opens the week picker behind the IFA label and picks the week before this one. */
    static void pickWeekBefore(Dashboard d) {
        // IFA weeks run five to a month (week = ceil(day / 7)).
        int i = (NOW.getYear() * 12 + NOW.getMonthValue() - 1) * 5 + Integer.parseInt(WEEK) - 2;
        // i counts weeks at five per month, one before today's week. For week 1 of January of year
        // Y, i = Y * 60 - 1, so year = Y - 1, month = 59 / 5 + 1 = 12 and week = 59 % 5 + 1 = 5:
        // week 5 of the previous December.
        int year = i / 60, month = i % 60 / 5 + 1, week = i % 5 + 1;
        d.findViewById(R.id.ifa_week).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        setPicker(dialog, R.id.picker_week, week);
        setPicker(dialog, R.id.picker_year, year);
        ok(setPicker(dialog, R.id.picker_month, month));
        // Unlike the monthly labels, the IFA label gives the month as a number.
        assertEquals(" Week " + week + " of " + month + "-" + year, text(d, R.id.ifa_week));
    }

    static Intent next(Class<? extends Activity> screen, String... extras) {
        // Takes one started intent off the shadow application's list, so each started screen is
        // checked once.
        Intent next = nextStarted();
        assertNotNull("nothing opened, expected " + screen.getSimpleName(), next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        for (int i = 0; i < extras.length; i += 2) {
            // Only the listed extras are compared, so others may be present; the key is the
            // failure message.
            assertEquals(extras[i], extras[i + 1], next.getStringExtra(extras[i]));
        }
        return next;
    }

    // ----- the tabs and their pickers -----

    @Test
    public void dailyTabShowsTodaysSchoolsAndMeals() {
        Dashboard d = dashboard("no selection");
        assertEquals(NOW.format(DMY), text(d, R.id.date));
        // Here 6 + 10 = 16: reported and not reported together cover all schools.
        assertTiles(d, DAILY, SCHOOLS, "6", "10");
        assertTiles(d, ROW2, ENROLLED, "842", "628");
    }

    @Test
    public void dayPickerShowsThePickedDay() {
        Dashboard d = dashboard("no selection");
        pickDay(d, NOW.minusDays(12));
        assertTiles(d, DAILY, SCHOOLS, "3", "13");
        assertTiles(d, ROW2, ENROLLED, "263", "195");
    }

    @Test
    public void ifaTabAndWeekPickerShowTheWeeksTablets() {
        Dashboard d = dashboard("no selection");
        click(d, R.id.ifa_att_btn);
        assertEquals(" Week " + WEEK + " of " + MONTH + "-" + YEAR, text(d, R.id.ifa_week));
        assertTiles(d, IFA, SCHOOLS, "5", "11");
        assertTiles(d, ROW2, ENROLLED, "650", "440");
        // On this tab, the third figure of ROW2 is labelled as tablets served.
        assertEquals("Tablet\nServed", text(d, R.id.enrollment_data_served_label));

        pickWeekBefore(d);
        assertTiles(d, IFA, SCHOOLS, "3", "13");
        assertTiles(d, ROW2, ENROLLED, "350", "348");
    }

    @Test
    public void cchTabAndMonthPickerShowTheMonthsHelpers() {
        Dashboard d = dashboard("no selection");
        click(d, R.id.monthly_att_btn);
        assertTiles(d, CCH, SCHOOLS, "9", "7");
        // On the monthly tabs, ROW2's third figure is the first minus the second: 27 - 13 = 14.
        assertTiles(d, ROW2, "27", "13", "14");
        pickMonthBeforeLast(d, R.id.date_month);
        assertTiles(d, CCH, SCHOOLS, "2", "14");
        assertTiles(d, ROW2, "27", "2", "25");
    }

    @Test
    public void foodGrainTabAndMonthPickerShowTheMonthsGrain() {
        Dashboard d = dashboard("no selection");
        click(d, R.id.monthly_food_grain);
        assertTiles(d, GRAIN, SCHOOLS, "7", "9");
        // 4440.5 - 4175 = 265.5, the same rule applied to quantities with decimals.
        assertTiles(d, ROW2, "4440.5", "4175", "265.5");
        pickMonthBeforeLast(d, R.id.foogGraindateMonth);
        assertTiles(d, GRAIN, SCHOOLS, "1", "15");
        assertTiles(d, ROW2, "500", "480", "20");
    }

    @Test
    public void cookingCostTabAndMonthPickerShowTheMonthsCost() {
        Dashboard d = dashboard("no selection");
        click(d, R.id.monthly_cooking_cost);
        assertTiles(d, COST, SCHOOLS, "5", "11");
        // 139100 - 130411.65 = 8688.35.
        assertTiles(d, ROW2, "139100", "130411.65", "8688.35");
        pickMonthBeforeLast(d, R.id.cookingCostMonth);
        assertTiles(d, COST, SCHOOLS, "1", "15");
        assertTiles(d, ROW2, "46000", "44150.5", "1849.5");
    }

    // ----- the tiles -----

    @Test
    public void eachTileOpensItsListByRoleAndSavedFilter() {
        String[] district = {"DistrictCode", "2117", "DistrictName", "KHORDHA", "BlockCode", "0", "BlockName", "All Block"};
        String[] block = {"DistrictCode", "2117", "DistrictName", "KHORDHA", "BlockCode", "211701", "BlockName", "BALIANTA",
                "SchoolCode", "0", "SchoolName", "All School"};
        String[] school = {"DistrictCode", "2117", "DistrictName", "KHORDHA", "BlockCode", "211701", "BlockName", "BALIANTA",
                "SchoolCode", "21170100101", "SchoolName", "BALIANTA C P S"};
        // role, saved filter, tab to open first (0: the daily tab), tile, screen, its extras
        Object[][] rows = {
                {"SNO", ALL_DISTRICT, 0, R.id.daily_mdm_report, District_Wise.class,
                        new String[]{"chooseDate", TODAY, "logintype", "SNO"}},
                {"SNO", ALL_DISTRICT, R.id.monthly_att_btn, R.id.monthly_att_report, District_Wise.class,
                        new String[]{"chooseMonth", PM, "chooseYear", PY}},
                {"SNO", district, 0, R.id.daily_mdm_not_report_mdmattd, Block_Wise.class,
                        new String[]{"Dis_code", "2117", "district_name", "KHORDHA", "chooseDate", TODAY}},
                {"SNO", school, 0, R.id.daily_mdm_not_report_mdmattd, School_Wise_Not_Reported.class,
                        new String[]{"Block_code", "211701", "chooseDate", TODAY, "block_name", "BALIANTA", "logintype", "SNO"}},
                {"SNO", school, R.id.ifa_att_btn, R.id.ifa_att_report, School_Wise_IFA.class,
                        new String[]{"Block_code", "211701", "chooseWeek", WEEK, "chooseMonth", MONTH, "chooseYear", YEAR}},
                {"SNO", block, R.id.monthly_food_grain, R.id.foodGrainmonthly_att_report, schoolWiseFoodGrain.class,
                        new String[]{"Block_code", "211701", "chooseMonth", PM, "chooseYear", PY, "activeTab", "foodGrain"}},
                {"DEO", district, R.id.ifa_att_btn, R.id.ifa_att_report, Block_Wise.class,
                        new String[]{"Dis_code", "2117", "chooseWeek", WEEK, "chooseMonth", MONTH, "chooseYear", YEAR}},
                {"DEO", district, R.id.monthly_food_grain, R.id.foodGrainmonthly_att_report, Block_Wise.class,
                        new String[]{"Dis_code", "2117", "chooseMonth", PM, "chooseYear", PY, "activeTab", "foodGrain"}},
                {"DEO", block, R.id.monthly_att_btn, R.id.monthly_att_report, School_Wise_CCH.class,
                        new String[]{"Block_code", "211701", "block_name", "BALIANTA", "chooseMonth", PM, "chooseYear", PY}},
                {"DEO", school, 0, R.id.daily_mdm_not_report_mdmattd, School_Wise_Not_Reported.class,
                        new String[]{"Block_code", "211701", "chooseDate", TODAY}},
                {"BEO", school, 0, R.id.daily_mdm_report, School_Wise.class,
                        new String[]{"Block_code", "211701", "chooseDate", TODAY, "block_name", "BALIANTA", "logintype", "BEO"}},
                {"BEO", block, R.id.monthly_cooking_cost, R.id.cookingCostmonthly_att_report, schoolwiseCookingCost.class,
                        new String[]{"Block_code", "211701", "chooseMonth", PM, "chooseYear", PY, "activeTab", "cookingCost"}},
        };
        // In these rows, no district opens District_Wise, a district opens Block_Wise, and a block
        // or a school opens a school-level list that matches the tab.
        for (Object[] row : rows) {
            save((String[]) row[1]);
            Dashboard d = dashboard((String) row[0]);
            // A 0 keeps the daily tab, which the Dashboard opens on.
            if ((int) row[2] != 0) {
                click(d, (int) row[2]);
            }
            d.findViewById((int) row[3]).performClick();
            next((Class<? extends Activity>) row[4], (String[]) row[5]);
        }
    }

    // ----- settings -----

    @Test
    public void settingsOfSnoAndPublicNeedADistrictThenReopenTheDashboardFiltered() {
        Dashboard d = null;
        // Both roles need a district. The loop leaves d and the latest dialog as the SNO's, for
        // the picks below.
        for (String type : new String[]{"no selection", "SNO"}) {
            save(ALL_DISTRICT);
            menu(d = dashboard(type), R.id.settings);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            dialog.findViewById(R.id.savePref).performClick();
            assertEquals(type, "Please select any district", ShadowToast.getTextOfLatestToast());
            // Nothing started means the dialog stayed open and the Dashboard kept running.
            assertNull(nextStarted());
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The district pick loads that district's blocks before the block spinner is picked.
        pick(dialog, R.id.spinDistrict, 1);
        pick(dialog, R.id.spinBlock, 1);
        dialog.findViewById(R.id.savePref).performClick();
        // Saving closes this Dashboard and starts a new one with the same logintype.
        assertTrue(d.isFinishing());
        assertEquals("DataPresent", saved("saveSuccessfully"));
        // The started intent itself is launched, so the new Dashboard sees exactly what the old
        // one passed.
        Dashboard filtered = launch(Dashboard.class, next(Dashboard.class, "logintype", "SNO"));
        settle();
        assertEquals("CurrentView :- Block : BALIANTA", text(filtered, R.id.currView));
        // 2 + 2 = 4 schools in the picked block.
        assertTiles(filtered, DAILY, "4", "2", "2");
        assertTiles(filtered, ROW2, "430", "194", "116");
    }

    @Test
    public void settingsBlockListThatTheServerRefusesOffersNoBlock() throws IOException {
        // The first district is picked while the stub still answers, so only the second pick meets
        // the failing server.
        menu(sno(), R.id.settings);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        pick(dialog, R.id.spinDistrict, 1);
        stopServer();
        // Binds the stub's port, which stopServer freed, so the app's URLs reach this server.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", StubServer.port()), 0);
        failing.createContext("/", exchange -> {
            // Status 500 with -1 as the length sends no body; the block list then shows "No data
            // found" as its only item.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        try {
            pick(dialog, R.id.spinDistrict, 2);
            Spinner blocks = (Spinner) dialog.findViewById(R.id.spinBlock);
            assertEquals(1, blocks.getAdapter().getCount());
            assertEquals("No data found", blocks.getSelectedItem());
        } finally {
            // Stopped in finally so the port is freed even when an assertion fails.
            failing.stop(0);
        }
    }

    @Test
    public void settingsOfDeoAndBeoPickWithinTheirArea() {
        // role, saved by login, spinner picks, the filtered dashboard's label and figures
        Object[][] rows = {
                {"DEO", new String[]{"DistrictCode", "2117", "DistrictName", "KHORDHA", "BlockCode", "0", "BlockName", "All Block"},
                        new int[]{R.id.spinBlock, 2, R.id.spinSchool, 1}, "School : JATNI NODAL U P S",
                        new String[]{"1", "1", "0", "214", "197", "194"}},
                {"BEO", new String[]{"DistrictCode", "2117", "DistrictName", "KHORDHA", "BlockCode", "211701", "BlockName", "BALIANTA"},
                        new int[]{R.id.spinSchool, 2}, "School : BALIANTA URDU P S",
                        new String[]{"1", "1", "0", "84", "76", "0"}},
        };
        // A DEO's login fixes the district, so it picks a block and then a school; a BEO's login
        // fixes the block, so it picks only a school.
        for (Object[] row : rows) {
            save((String[]) row[1]);
            menu(dashboard((String) row[0]), R.id.settings);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            int[] picks = (int[]) row[2];
            for (int i = 0; i < picks.length; i += 2) {
                pick(dialog, picks[i], picks[i + 1]);
            }
            dialog.findViewById(R.id.savePref).performClick();
            Dashboard filtered = launch(Dashboard.class, next(Dashboard.class, "logintype", (String) row[0]));
            settle();
            String[] f = (String[]) row[4];
            assertEquals("CurrentView :- " + row[3], text(filtered, R.id.currView));
            // 1 + 0 = 1: the filter narrows the tiles to a single school.
            assertTiles(filtered, DAILY, f[0], f[1], f[2]);
            assertTiles(filtered, ROW2, f[3], f[4], f[5]);
        }
    }

    // ----- District wise, Block wise and School wise in the menu -----

    @Test
    public void menuDistrictWiseOpensTheDistrictList() {
        // The list opened from the menu carries skipDistrict "skip" besides the date and role.
        menu(dashboard("no selection"), R.id.districtWise);
        next(District_Wise.class, "chooseDate", TODAY, "logintype", "no selection", "skipDistrict", "skip");
    }

    @Test
    public void menuBlockWiseNeedsADistrictThenOpensItsBlocks() {
        menu(dashboard("no selection"), R.id.blockWise);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Saving with no district shows a toast and opens nothing.
        dialog.findViewById(R.id.savePref).performClick();
        assertEquals("Please select any district", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        // Position 2 is CUTTACK, code 2109, as the extras checked below confirm.
        pick(dialog, R.id.spinDistrict, 2);
        dialog.findViewById(R.id.savePref).performClick();
        next(Block_Wise.class, "Dis_code", "2109", "district_name", "CUTTACK", "chooseDate", TODAY, "skipBlock", "skip");
    }

    @Test
    public void menuSchoolWiseOnTheIfaTabNeedsABlockThenOpensItsIfaList() {
        Dashboard d = dashboard("no selection");
        click(d, R.id.ifa_att_btn);
        // On the IFA tab, the menu's school list is School_Wise_IFA with the week, not the daily
        // list.
        menu(d, R.id.schoolWise);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.savePref).performClick();
        assertEquals("Please select any district", ShadowToast.getTextOfLatestToast());
        pick(dialog, R.id.spinDistrict, 1);
        dialog.findViewById(R.id.savePref).performClick();
        // A district alone is not enough for the school list.
        assertEquals("Please select any block", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        // Position 2 of the block spinner is JATNI, code 211702.
        pick(dialog, R.id.spinBlock, 2);
        dialog.findViewById(R.id.savePref).performClick();
        next(School_Wise_IFA.class, "Block_code", "211702", "block_name", "JATNI", "chooseWeek", WEEK,
                "chooseMonth", MONTH, "chooseYear", YEAR, "skipSchool", "skip");
    }

    // ----- refresh, logout and manage user, the tour -----

    /** The SNO's dashboard with no district saved, so its tiles open District_Wise. */
    static Dashboard sno() {
        // ALL_DISTRICT makes the tiles open District_Wise, so the tests below can check which
        // period the tiles pass on.
        save(ALL_DISTRICT);
        return dashboard("SNO");
    }

    /** Opens the tab, picks the month before last on its label, then Refresh: the label is back on last month. */
    static void refreshAfterAMonthPick(Dashboard d, int tab, int label) {
        click(d, tab);
        pickMonthBeforeLast(d, label);
        // Refresh must put the label back on last month, the tab's default.
        menu(d, R.id.refresh);
        assertEquals(LAST_MONTH.getMonth().getDisplayName(TextStyle.FULL, Locale.US) + "-" + LAST_MONTH.getYear(),
                text(d, label));
    }

    @Test
    public void refreshBringsTheTabsLabelFiguresAndTilesBackToItsOwnPeriod() {
        Dashboard d = sno();
        // A pick twelve days back moves the daily tab away from today before Refresh.
        pickDay(d, NOW.minusDays(12));
        menu(d, R.id.refresh);
        assertEquals(NOW.format(DMY), text(d, R.id.date));
        assertTiles(d, DAILY, SCHOOLS, "6", "10");
        assertTiles(d, ROW2, ENROLLED, "842", "628");
        // The tile passes today after Refresh, so Refresh also reset the date the tiles use, not
        // just the label.
        d.findViewById(R.id.daily_mdm_report).performClick();
        next(District_Wise.class, "chooseDate", TODAY);

        click(d, R.id.ifa_att_btn);
        pickWeekBefore(d);
        menu(d, R.id.refresh);
        assertEquals(" Week " + WEEK + " of " + MONTH + "-" + YEAR, text(d, R.id.ifa_week));
        assertTiles(d, IFA, SCHOOLS, "5", "11");
        assertTiles(d, ROW2, ENROLLED, "650", "440");
        d.findViewById(R.id.ifa_att_report).performClick();
        next(District_Wise.class, "chooseWeek", WEEK, "chooseMonth", MONTH, "chooseYear", YEAR);

        refreshAfterAMonthPick(d, R.id.monthly_att_btn, R.id.date_month);
        // Back on last month, the figures match the CCH tab's first load.
        assertTiles(d, CCH, SCHOOLS, "9", "7");
        assertTiles(d, ROW2, "27", "13", "14");
        d.findViewById(R.id.monthly_att_report).performClick();
        next(District_Wise.class, "chooseMonth", PM, "chooseYear", PY);
    }

    @Test
    public void refreshOnTheFoodGrainTabFetchesItsSchoolsAndResetsItsOwnMonth() {
        Dashboard d = sno();
        // Refresh on this tab also reloads its school figures, which the tiles below check.
        refreshAfterAMonthPick(d, R.id.monthly_food_grain, R.id.foogGraindateMonth);
        assertTiles(d, GRAIN, SCHOOLS, "7", "9");
        assertTiles(d, ROW2, "4440.5", "4175", "265.5");
        d.findViewById(R.id.foodGrainmonthly_att_report).performClick();
        next(District_Wise.class, "chooseMonth", PM, "chooseYear", PY, "activeTab", "foodGrain");
    }

    @Test
    public void logoutClearsPreferencesAndManageUserKeepsThem() {
        // With no saved preference the menu has no Logout.
        assertNull(((Toolbar) dashboard("no selection").findViewById(R.id.toolbar)).getMenu().findItem(R.id.logout));

        // "saveSuccessfully" = "DataPresent" is what a settings save writes, and it makes Logout
        // appear in the menu.
        save("DistrictCode", "2117", "DistrictName", "KHORDHA", "BlockCode", "0", "BlockName", "All Block",
                "saveSuccessfully", "DataPresent");
        Dashboard d = dashboard("DEO");
        // Manage user opens login and closes the Dashboard, but keeps the saved filter.
        menu(d, R.id.manage_user);
        next(LoginActivity.class);
        assertTrue(d.isFinishing());
        assertEquals("2117", saved("DistrictCode"));

        // Logout also opens login, and afterwards the saved keys are gone.
        menu(dashboard("DEO"), R.id.logout);
        next(LoginActivity.class);
        assertNull(saved("DistrictCode"));
        assertNull(saved("saveSuccessfully"));
    }

    @Test
    public void tourShowsItsStepsOnceOverTheDashboard() {
        String[] steps = {
                "Click here to change preferences, see data according to schoolwise, blockwise, districtwise respectively and Login/Logout option is also present",
                "Click here to get lists of data according to the selected preference",
                "Click on the images to get the data of particular phase according to the preference"};
        Dashboard d = dashboard("no selection");
        for (String step : steps) {
            // idleFor advances the main looper's clock, running what the Dashboard posted with a
            // delay, after which this step must be on screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertTrue(step, shows(d, step));
            List<View> gotIt = shown(d, "GOT IT");
            // Exactly one GOT IT button is visible for each step.
            assertEquals(1, gotIt.size());
            assertTrue(gotIt.get(0) instanceof Button);
            gotIt.get(0).performClick();
            assertFalse(shows(d, step));
        }
        // A further second after the last step brings no new step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shown(d, "GOT IT").isEmpty());

        // A second Dashboard in the same test shows no step, so the tour's seen state outlives the
        // first screen.
        Dashboard again = dashboard("no selection");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(shows(again, steps[0]));
        assertTrue(shown(again, "GOT IT").isEmpty());
    }
}
