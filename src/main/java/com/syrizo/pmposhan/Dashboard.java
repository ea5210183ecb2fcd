/*
 * Runs the dashboard screen: it reads the login type from its launch intent and the chosen
 * district, block and school codes from a private preference file, then fetches summary counts for
 * five tabs (daily MDM, weekly IFA, monthly CCH, food grain and cooking cost) and shows them in
 * tiles. Each tab button sets the shared fields activeTab, monthtxt, yeartxt and week and a static
 * active-button value, then starts two background requests: one for the school-count row and one
 * for the enrollment row, whose handlers write straight into the tile views. Tapping a count opens
 * a district, block or school list screen, chosen from the login type and the saved names, and
 * passes the current period on. The toolbar menu opens preference dialogs that chain list requests
 * (districts, then blocks, then schools), writing each selection to the preference file, and Save
 * relaunches the dashboard so it reads them back. The skip field decides which dialog the district
 * and block list results open.
 */
package com.syrizo.pmposhan;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.syrizo.pmposhan.beo.LoginActivity;
import com.syrizo.pmposhan.sessions.SharedPreferenceClass;
import com.syrizo.pmposhan.webservices.AsynkTaskCommunicationInterface;
import com.syrizo.pmposhan.webservices.AsynkTaskForServerCommunication;
import com.syrizo.pmposhan.webservices.ServerLinkCommunication;
import com.syrizo.pmposhan.webservices.utils.AllStaticVariables;
import com.syrizo.pmposhan.webservices.utils.ServerLinks;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

/**
 * The activity is its own request callback: getDaily hands this instance to
 * AsynkTaskForServerCommunication, and the finished daily request comes back through
 * doPostExecuteForCommu, which fills only the daily school-count row. Every other request runs in
 * one of the inner AsyncTask classes below, each writing into the tile views itself.
 */
public class Dashboard extends AppCompatActivity implements AsynkTaskCommunicationInterface {

    /**
     * Calendar taken in onCreate and replaced when a date is picked. The week label, the IFA tab's
     * week and the defaults of the three month pickers all read it, so after a pick they follow
     * the moment of that pick rather than a fresh clock reading.
     */
    Calendar mcurrentTime;
    /**
     * Connection object used only by blocklist, which opens it in doInBackground and disconnects
     * it in its finally block; the other tasks go through ServerLinkCommunication instead.
     */
    HttpURLConnection httpURLConnection;
    /**
     * Replaced by a new task on every getDaily call, because an AsyncTask instance can be executed
     * only once.
     */
    AsynkTaskForServerCommunication asynkTaskForServerCommunication;
    /**
     * Section containers. The five tab sections (daily_mdm, ifa_att, monthly_att, foodGrainrep,
     * cookingrep) are switched by the tab buttons, each button making its own section visible and
     * hiding the other four.
     */
    LinearLayout cookingrep, foodGrainrep, monthly_att, daily_mdm, ifa_att, bicyclerep, textbookrep, shoesrep, dressrep;
    /**
     * Tab buttons. The selected one gets the bgof_clickableedit background and the rest
     * bgof_edittextclick; each listener resets all five backgrounds, so only one looks selected at
     * a time.
     */
    ImageButton cooking_cost_btn, food_grain_btn, daily_mdm_btn, monthly_att_btn, ifa_att_btn, bicycle, textbook, dress, shoes;
    /**
     * date, ifa_week and date_month show the period of the daily, IFA and CCH tabs and open
     * pickers when tapped; currView, currUser and currbutt show the saved location, the login type
     * and the selected category; enrollStudent and enrollstudentReported caption the enrollment
     * row and change per tab.
     */
    TextView date, ifa_week, date_month, currView, currUser, currbutt, enrollStudent, enrollstudentReported;
    /**
     * total_school, daily_mdm_report and daily_mdm_not_report_mdmattd form the daily row filled by
     * doPostExecuteForCommu; total_enrolled, present_today and served_today form the shared
     * enrollment row that GetEnrollmentData fills for whichever tab made the request.
     */
    TextView total_school, daily_mdm_report, daily_mdm_not_report_mdmattd, daily_mdm_not_report_ifa, daily_mdm_not_report_cch, total_enrolled;
    /**
     * total_school1, monthly_att_report and daily_mdm_not_report_cch form the CCH row filled by
     * GetMonthly; total_school2, ifa_att_report and daily_mdm_not_report_ifa form the IFA row
     * filled by GetWeeklyTabData. The reported counts open drill-down screens when tapped.
     */
    TextView total_school1, monthly_att_report, total_school2, ifa_att_report, present_today, served_today, enrollment_data_served_label;
    /**
     * Cooking cost row: total schools, schools reported, and their difference, filled by
     * GetMonthly only when the static active button is cookingCost.
     */
    TextView cookingCosttotal_school1, cookingCostmonthly_att_report, cookingCostdaily_mdm_not_report_cch;
    /**
     * Food grain row: total schools, schools reported, and their difference, filled by GetMonthly
     * only when the static active button is foodGrain.
     */
    TextView foodGraintotal_school1, foodGrainmonthly_att_report, foodGraindaily_mdm_not_report_cch;
    /**
     * Preference file holding DistrictCode/Name, BlockCode/Name, SchoolCode/Name, saveSuccessfully
     * and LoginTypeSaving. A code of "0" or empty means no narrowing at that level; every count
     * request sends all three codes as they stand.
     */
    SharedPreferences sp;
    /**
     * Date shown by the date picker: day of month, month counted from 0 as Calendar and
     * DatePickerDialog expect, and year. onDateSet overwrites them, so the next open starts on the
     * last pick.
     */
    int today, tomonth, toyear;
    SharedPreferenceClass sharedPreferenceClass;
    /**
     * monthtxt and yeartxt are the period handed to drill-down screens, as strings with a month of
     * 1 to 12. activeTab is one of daily, ifa, monthly, foodGrain or cookingCost and picks both
     * the enrollment link and the drill-down target.
     */
    String yeartxt, monthtxt, datetxt, activeTab, currbuttview, data_to_fetch;
    /**
     * _date is the daily report date as yyyy-MM-dd, sent by the daily drill-downs and by the
     * district, block and school list requests; week is the IFA week 1 to 5 as a string; loginType
     * comes from the launch intent.
     */
    String _date, week, loginType;
    /**
     * The preference or skip dialog currently open. Each dialog builder assigns it and the Save
     * handlers dismiss through it, so only one such dialog should be open at a time.
     */
    AlertDialog ad;
    /**
     * Editor shared by the dialog listeners; each dialog method takes a fresh one, and every
     * listener applies straight after its puts, so each selection reaches the file at once.
     */
    SharedPreferences.Editor spedit;
    /**
     * Block spinner of whichever dialog last assigned it. blocklist's onPostExecute writes its
     * result into this field, so the result lands in the dialog that is open when the request
     * finishes.
     */
    Spinner spinBlock;
    /**
     * School spinner of the dialog that last assigned it; schoollist fills it for DEO, SNO and no
     * selection logins.
     */
    Spinner spinSchool;
    /**
     * One-entry placeholders shown in the block and school spinners until a real list has arrived,
     * or again when position 0 of the level above is chosen.
     */
    String[] block = {"All Block"};
    String[] school = {"All School"};
    /**
     * Mode of the district-list flow: "skipBlock" and "skipSchool" open the short drill-down
     * dialogs, an empty value opens a preference dialog. blocklist also reads it to pick its
     * district code and its target spinner.
     */
    String skip = "";
    /**
     * The add_* arrays are parallel name and code lists. Index 0 holds the all-level sentinel
     * ("All Block" with code "0", and so on) and index i+1 holds the server's i-th entry, so a
     * spinner position indexes both arrays directly.
     */
    String[] add_block_code;
    String[] add_block_name;
    String[] add_district_code;
    String[] add_district_name;
    String[] add_school_code;
    String[] add_school_name;
    /**
     * Time of the last date pick, each padded to two digits, and the district values taken from
     * the launch intent.
     */
    String hour, minute, second, DistrictCode, DistrictName;
    /**
     * District code picked in the school-skip dialog; blocklist reads it in onPreExecute when skip
     * is "skipSchool". It stays 0 until a district past position 0 is chosen there.
     */
    int distCode[] = new int[1];
    /**
     * Block name picked in the school-skip dialog; that dialog's Save refuses while it holds "All
     * Block", and blocklist resets it to "All Block" when filling a block spinner outside the
     * school-skip flow.
     */
    String bloName[] = new String[1];
    private DatePickerDialog fromDatePickerDialog;
    /**
     * dateFormatter builds the yyyy-MM-dd request date and newdate the dd-MM-yyyy label, both from
     * the same picked Calendar.
     */
    private SimpleDateFormat dateFormatter, newdate;
    Toolbar toolbar;
    TextView foodGrainMonthly, cookingCostMonthly;
    /**
     * horImage is the target of the third showcase step.
     */
    HorizontalScrollView horImage, btdsImage;

    /**
     * Wires the whole screen: reads the launch extras, binds the views, starts the daily
     * school-count and enrollment requests for today, plays the guided tour and attaches every
     * listener. Block and school come from the preference file, not from the extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // logintype drives the menu, the tile routing and the dialogs; the values handled are SNO,
        // DEO, BEO and "no selection". The intent has to carry extras, as getExtras is
        // dereferenced directly.
        loginType = getIntent().getExtras().getString("logintype");
        this.DistrictCode = getIntent().getExtras().getString("DistrictCode");
        this.DistrictName = getIntent().getExtras().getString("DistrictName");
        Log.i("logintype", loginType);
        setContentView(R.layout.dashboard);
        sharedPreferenceClass = new SharedPreferenceClass(Dashboard.this);
        // Every read and write in this class uses this one file name, so the dialogs, the tile
        // routing and the request builders all see the same saved codes.
        sp = getSharedPreferences("Saving preference value", Context.MODE_PRIVATE);
        getNetworkStatus();
        // Being offline only starts DeviceOffline on top; onCreate still goes on below, binds the
        // views and starts its requests.
        if (SharedPreferenceClass.netSatus == false) {
            Intent intent = new Intent(Dashboard.this, DeviceOffline.class);
            startActivity(intent);
        }
        // Starts on the daily tab, matching the sections made visible below and the highlighted
        // daily button.
        activeTab = "daily";
        cookingrep = (LinearLayout) findViewById(R.id.cookingCostll);
        foodGrainrep = (LinearLayout) findViewById(R.id.foodGrainll);
        bicyclerep = (LinearLayout) findViewById(R.id.bicyclereport);
        textbookrep = (LinearLayout) findViewById(R.id.textbookreport);
        shoesrep = (LinearLayout) findViewById(R.id.shoesreport);
        dressrep = (LinearLayout) findViewById(R.id.dressreport);
        monthly_att = (LinearLayout) findViewById(R.id.monthly_att);
        daily_mdm = (LinearLayout) findViewById(R.id.daily_mdm);
        ifa_att = (LinearLayout) findViewById(R.id.ifa_att);
        monthly_att.setVisibility(View.GONE);
        daily_mdm.setVisibility(View.VISIBLE);
        ifa_att.setVisibility(View.GONE);
        daily_mdm_btn = (ImageButton) findViewById(R.id.daily_mdm_btn);
        monthly_att_btn = (ImageButton) findViewById(R.id.monthly_att_btn);
        ifa_att_btn = (ImageButton) findViewById(R.id.ifa_att_btn);
        food_grain_btn = (ImageButton) findViewById(R.id.monthly_food_grain);
        cooking_cost_btn = (ImageButton) findViewById(R.id.monthly_cooking_cost);
        horImage = (HorizontalScrollView) findViewById(R.id.horImage);
        btdsImage = (HorizontalScrollView) findViewById(R.id.btdsImage);
        // The time captured here seeds the week label and the month values below.
        mcurrentTime = Calendar.getInstance();
        date = (TextView) findViewById(R.id.date);
        ifa_week = (TextView) findViewById(R.id.ifa_week);
        date_month = (TextView) findViewById(R.id.date_month);
        enrollStudent = (TextView) findViewById(R.id.enrollStudent);
        enrollstudentReported = (TextView) findViewById(R.id.enrollstudentPresent);
        currView = (TextView) findViewById(R.id.currView);
        currUser = (TextView) findViewById(R.id.currUser);
        currbutt = (TextView) findViewById(R.id.currbutt);
        // Category caption of the starting daily tab; each tab button replaces it with its own.
        currbuttview = "Category :- PM POSHAN";
        currbutt.setText(currbuttview);
        String cUser = "Current User :- " + loginType;
        // The "no selection" login is shown as Public; any other value is shown as given.
        if (loginType.equalsIgnoreCase("no selection")) {
            currUser.setText("Current User :- Public");
        } else {
            currUser.setText(cUser);
        }
        foodGrainMonthly = (TextView) findViewById(R.id.foogGraindateMonth);
        cookingCostMonthly = (TextView) findViewById(R.id.cookingCostMonth);
        // getCurrentMonth formats the previous month, so these labels and date_month show, for
        // instance, "February-" and the year when opened in March, and December of the year before
        // when opened in January.
        foodGrainMonthly.setText(getCurrentMonth());
        cookingCostMonthly.setText(getCurrentMonth());
        // Week of month is ceil(day / 7): days 1 to 7 give week 1, day 15 gives ceil(2.14) = 3,
        // and days 29 to 31 give 5, which matches the week picker's range of 1 to 5. The month is
        // shown 1-based.
        ifa_week.setText(" Week " + (int) Math.ceil(mcurrentTime.get(Calendar.DAY_OF_MONTH) / (double) 7) + " of " + (mcurrentTime.get(Calendar.MONTH) + 1) + "-" + mcurrentTime.get(Calendar.YEAR));
        date.setText(showCurrentDate());
        date_month.setText(getCurrentMonth());
        // monthtxt starts at the current month (1 to 12) while the month labels above show the
        // previous month; the monthly tab buttons replace it with the previous month when tapped.
        monthtxt = String.valueOf(getCurrentMonthValue());
        yeartxt = mcurrentTime.get(Calendar.YEAR) + "";
        daily_mdm_report = (TextView) findViewById(R.id.daily_mdm_report);
        ifa_att_report = (TextView) findViewById(R.id.ifa_att_report);
        total_school = (TextView) findViewById(R.id.total_school);
        monthly_att_report = (TextView) findViewById(R.id.monthly_att_report);
        foodGrainmonthly_att_report = (TextView) findViewById(R.id.foodGrainmonthly_att_report);
        cookingCostmonthly_att_report = (TextView) findViewById(R.id.cookingCostmonthly_att_report);
        total_school1 = (TextView) findViewById(R.id.total_school1);
        total_school2 = (TextView) findViewById(R.id.total_school2);
        daily_mdm_not_report_mdmattd = (TextView) findViewById(R.id.daily_mdm_not_report_mdmattd);
        daily_mdm_not_report_ifa = (TextView) findViewById(R.id.daily_mdm_not_report_ifa);
        daily_mdm_not_report_cch = (TextView) findViewById(R.id.daily_mdm_not_report_cch);
        total_enrolled = (TextView) findViewById(R.id.total_enrolled);
        present_today = (TextView) findViewById(R.id.present_today);
        served_today = (TextView) findViewById(R.id.served_today);
        cookingCosttotal_school1 = (TextView) findViewById(R.id.cookingCosttotal_school1);
        cookingCostdaily_mdm_not_report_cch = (TextView) findViewById(R.id.cookingCostdaily_mdm_not_report_cch);
        foodGraintotal_school1 = (TextView) findViewById(R.id.foodGraintotal_school1);
        foodGraindaily_mdm_not_report_cch = (TextView) findViewById(R.id.foodGraindaily_mdm_not_report_cch);
        enrollment_data_served_label = (TextView) findViewById(R.id.enrollment_data_served_label);
        // Marks the daily button as selected, matching activeTab.
        daily_mdm_btn.setBackgroundResource(R.drawable.bgof_clickableedit);
        // _date starts as today in yyyy-MM-dd; the daily drill-downs and the list requests send
        // it.
        _date = getCurrentDate();
        // Two requests run side by side: getDaily fills the daily school-count row through
        // doPostExecuteForCommu, and the enrollment call fills total_enrolled, present_today and
        // served_today.
        getDaily(getCurrentDate());
        get_DailyMdmServedEnrollment(_date, activeTab);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The tour targets the toolbar, so it runs only after setSupportActionBar has installed
        // it.
        dispCase();
        // The current view goes to the deepest saved level: a school when the district, block and
        // school codes are all set (neither empty nor "0"), else a block when district and block
        // are set, else a district. With no district code the label is blank.
        if (!sp.getString("DistrictCode", "").equalsIgnoreCase("0") && !sp.getString("DistrictCode", "").equalsIgnoreCase("")) {
            if (!sp.getString("BlockCode", "").equalsIgnoreCase("0") && !sp.getString("BlockCode", "").equalsIgnoreCase("")) {
                if (!sp.getString("SchoolCode", "").equalsIgnoreCase("0") && !sp.getString("SchoolCode", "").equalsIgnoreCase("")) {
                    String currViewt = "CurrentView :- School : " + sp.getString("SchoolName", "");
                    currView.setText(currViewt);

                } else {
                    String currViewt = "CurrentView :- Block : " + sp.getString("BlockName", "");
                    currView.setText(currViewt);
                }

            } else {
                String currViewt = "CurrentView :- District : " + sp.getString("DistrictName", "");
                currView.setText(currViewt);
            }
        } else {
            currView.setText("");
        }
        // Daily tab: shows its section, restores the daily captions and reloads both rows for
        // today.
        daily_mdm_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // All five backgrounds are set on every switch so exactly one button shows as
                // selected.
                daily_mdm_btn.setBackgroundResource(R.drawable.bgof_clickableedit);
                ifa_att_btn.setBackgroundResource(R.drawable.bgof_edittextclick);
                monthly_att_btn.setBackgroundResource(R.drawable.bgof_edittextclick);
                food_grain_btn.setBackgroundResource(R.drawable.bgof_edittextclick);
                cooking_cost_btn.setBackgroundResource(R.drawable.bgof_edittextclick);
                monthly_att.setVisibility(View.GONE);
                daily_mdm.setVisibility(View.VISIBLE);
                ifa_att.setVisibility(View.GONE);
                currbuttview = "Category :- PM POSHAN";
                currbutt.setText(currbuttview);
                enrollStudent.setText(R.string.studentsEnrolled);
                enrollstudentReported.setText(R.string.studentsPresent);
                enrollment_data_served_label.setText(R.string.mdmServed);
                // The food grain and cooking cost sections are hidden on every tab switch except
                // their own.
                foodGrainrep.setVisibility(View.GONE);
                cookingrep.setVisibility(View.GONE);
                Log.d("Info", " Daily button clicked");
                // An empty active button makes GetMonthly pick the CCH link and fill the CCH row.
                AllStaticVariables.setActivebut("");
                // Asks for today from the clock rather than _date.
                getDaily(getCurrentDate());
                // activeTab is set before the enrollment call so the call carries "daily" and
                // GetEnrollmentData builds the daily link.
                activeTab = "daily";
                get_DailyMdmServedEnrollment(getCurrentDate(), activeTab);

            }
        });
        // IFA tab: shows the IFA section and asks for the current week's counts.
        ifa_att_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                daily_mdm_btn.setBackgroundResource(R.drawable.bgof_edittextclick);
                monthly_att_btn.setBackgroundResource(R.drawable.bgof_edittextclick);
                ifa_att_btn.setBackgroundResource(R.drawable.bgof_clickableedit);
                food_grain_btn.setBackgroundResource(R.drawable.bgof_edittextclick);
                cooking_cost_btn.setBackgroundResource(R.drawable.bgof_edittextclick);
                monthly_att.setVisibility(View.GONE);
                daily_mdm.setVisibility(View.GONE);
                ifa_att.setVisibility(View.VISIBLE);
                currbuttview = "Category :- IFA Tablet";
                currbutt.setText(currbuttview);
                enrollStudent.setText(R.string.studentsEnrolled);
                enrollstudentReported.setText(R.string.studentsPresent);
                enrollment_data_served_label.setText(R.string.mdmServed);
                foodGrainrep.setVisibility(View.GONE);
                cookingrep.setVisibility(View.GONE);
                // week, monthtxt and yeartxt are set from mcurrentTime so the IFA tile's
                // drill-down intents carry the same week the requests use; on day 10 of month 4,
                // week is "2" and monthtxt "4".
                week = "" + (int) Math.ceil(mcurrentTime.get(Calendar.DAY_OF_MONTH) / (double) 7);
                monthtxt = "" + (mcurrentTime.get(Calendar.MONTH) + 1);
                yeartxt = "" + mcurrentTime.get(Calendar.YEAR);
                // An empty active button here has no effect on the IFA requests, which do not read
                // it, but it keeps a later GetMonthly on the CCH link.
                AllStaticVariables.setActivebut("");
                // Both IFA requests take the week of mcurrentTime: the consumption request fills
                // the IFA school-count row and the enrollment request fills the shared enrollment
                // row.
                getWeeklyIfaTabConsumption((int) Math.ceil(mcurrentTime.get(Calendar.DAY_OF_MONTH) / (double) 7), mcurrentTime.get(Calendar.MONTH) + 1, mcurrentTime.get(Calendar.YEAR));
                activeTab = "ifa";
                get_WeeklyTabServedEnrollment((int) Math.ceil(mcurrentTime.get(Calendar.DAY_OF_MONTH) / (double) 7), mcurrentTime.get(Calendar.MONTH) + 1, mcurrentTime.get(Calendar.YEAR), activeTab);

            }
        });
        // CCH tab: works on the previous month, taken fresh from the clock, for both its requests
        // and its drill-down period.
        monthly_att_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // getPreviousMonthDate subtracts one month from now; Calendar keeps the day in
                // range, so from day 31 it lands on the last day of a shorter month, and from
                // January it moves to December of the year before.
                Calendar mcTime = getPreviousMonthDate();
                daily_mdm_btn.setBackgroundResource(R.drawable.bgof_edittextclick);
                ifa_att_btn.setBackgroundResource(R.drawable.bgof_edittextclick);
                monthly_att_btn.setBackgroundResource(R.drawable.bgof_clickableedit);
                food_grain_btn.setBackgroundResource(R.drawable.bgof_edittextclick);
                cooking_cost_btn.setBackgroundResource(R.drawable.bgof_edittextclick);
                monthly_att.setVisibility(View.VISIBLE);
                daily_mdm.setVisibility(View.GONE);
                ifa_att.setVisibility(View.GONE);
                currbuttview = "Category :- CCH Attendance";
                currbutt.setText(currbuttview);
                // The enrollment row now reads as total CCH, reported and not reported, matching
                // the three values GetEnrollmentData fills for "monthly".
                enrollStudent.setText(R.string.totalCch);
                enrollstudentReported.setText(R.string.cchReported);
                enrollment_data_served_label.setText(R.string.cchNotreported);
                foodGrainrep.setVisibility(View.GONE);
                cookingrep.setVisibility(View.GONE);
                // The drill-down period follows the same previous month the requests use, so a tap
                // on the CCH count opens the month shown in the tiles.
                monthtxt = "" + (mcTime.get(Calendar.MONTH) + 1);
                yeartxt = "" + mcTime.get(Calendar.YEAR);
                // An empty active button sends GetMonthly to the CCH attendance link and the CCH
                // row.
                AllStaticVariables.setActivebut("");
                getMonthly(mcTime.get(Calendar.MONTH) + 1, mcTime.get(Calendar.YEAR));
                activeTab = "monthly";
                // The previous month (1-12) and its year, as getMonthly gets them: in January,
                // December of the year before.
                get_cchEnrollment(mcTime.get(Calendar.MONTH) + 1, mcTime.get(Calendar.YEAR), activeTab);
            }
        });
        // Food grain tab: previous month's school counts plus the available, utilised and left
        // figures.
        food_grain_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Calendar mcTime = getPreviousMonthDate();
                daily_mdm_btn.setBackgroundResource(R.drawable.bgof_edittextclick);
                monthly_att_btn.setBackgroundResource(R.drawable.bgof_edittextclick);
                ifa_att_btn.setBackgroundResource(R.drawable.bgof_edittextclick);
                food_grain_btn.setBackgroundResource(R.drawable.bgof_clickableedit);
                cooking_cost_btn.setBackgroundResource(R.drawable.bgof_edittextclick);
                foodGrainrep.setVisibility(View.VISIBLE);
                monthly_att.setVisibility(View.GONE);
                daily_mdm.setVisibility(View.GONE);
                ifa_att.setVisibility(View.GONE);
                cookingrep.setVisibility(View.GONE);
                currbuttview = "Category :- Food Grain Reports";
                currbutt.setText(currbuttview);
                // The enrollment row captions become available, utilised and left, matching the
                // food grain values GetEnrollmentData writes into it.
                enrollStudent.setText(R.string.foodGrainAvailable);
                enrollstudentReported.setText(R.string.foodGrainUtilise);
                enrollment_data_served_label.setText(R.string.foodGrainLeft);
                monthtxt = "" + (mcTime.get(Calendar.MONTH) + 1);
                yeartxt = "" + mcTime.get(Calendar.YEAR);
                // The static value tells GetMonthly to use the food grain link and fill the food
                // grain row; it is read again in onPostExecute, so it has to stay unchanged until
                // the response arrives.
                AllStaticVariables.setActivebut("foodGrain");
                getMonthly(mcTime.get(Calendar.MONTH) + 1, mcTime.get(Calendar.YEAR));
                activeTab = "foodGrain";
                // Sends the same previous month and year as the CCH tab. The food grain endpoint
                // takes it as "month".
                get_cchEnrollment(mcTime.get(Calendar.MONTH) + 1, mcTime.get(Calendar.YEAR), activeTab);
            }
        });
        // Cooking cost tab: previous month's school counts plus the available, utilised and left
        // figures.
        cooking_cost_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Calendar mcTime = getPreviousMonthDate();
                daily_mdm_btn.setBackgroundResource(R.drawable.bgof_edittextclick);
                monthly_att_btn.setBackgroundResource(R.drawable.bgof_edittextclick);
                ifa_att_btn.setBackgroundResource(R.drawable.bgof_edittextclick);
                food_grain_btn.setBackgroundResource(R.drawable.bgof_edittextclick);
                cooking_cost_btn.setBackgroundResource(R.drawable.bgof_clickableedit);
                foodGrainrep.setVisibility(View.GONE);
                monthly_att.setVisibility(View.GONE);
                daily_mdm.setVisibility(View.GONE);
                ifa_att.setVisibility(View.GONE);
                cookingrep.setVisibility(View.VISIBLE);
                currbuttview = "Category :- Cooking Cost Reports";
                currbutt.setText(currbuttview);
                enrollStudent.setText(R.string.cookingCostAvailable);
                enrollstudentReported.setText(R.string.cookingCostUtilise);
                enrollment_data_served_label.setText(R.string.cookingCostLeft);
                monthtxt = "" + (mcTime.get(Calendar.MONTH) + 1);
                yeartxt = "" + mcTime.get(Calendar.YEAR);
                // The static value tells GetMonthly to use the cooking cost link and fill the
                // cooking cost row, both at request time and when the response arrives.
                AllStaticVariables.setActivebut("cookingCost");
                getMonthly(mcTime.get(Calendar.MONTH) + 1, mcTime.get(Calendar.YEAR));
                activeTab = "cookingCost";
                // Sends the same previous month and year as the CCH tab. The cooking cost
                // endpoint takes it as "month".
                get_cchEnrollment(mcTime.get(Calendar.MONTH) + 1, mcTime.get(Calendar.YEAR), activeTab);
            }
        });
        // Daily tile routing: SNO goes to the district list when the saved district is "All
        // District", to the block list when the saved block is "All Block", else to the school
        // list; DEO starts at the block check; BEO goes straight to the school list. Other login
        // types open nothing. The tag "daily" is saved before each start.
        daily_mdm_report.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (loginType.equalsIgnoreCase("SNO")) {
                    if (sp.getString("DistrictName", "").equalsIgnoreCase("All District")) {
                        Log.i("inside SNO", "inside SNO");
                        sharedPreferenceClass.setValue_string("Tag", "daily");
                        Intent intent = new Intent(Dashboard.this, District_Wise.class);
                        // The report date sent is _date, so the list opens on the day last picked
                        // or today.
                        intent.putExtra("chooseDate", _date);
                        intent.putExtra("logintype", loginType);
                        startActivity(intent);
                    } else if (sp.getString("BlockName", "").equalsIgnoreCase("All Block")) {
                        // A chosen district with all blocks opens that district's block list,
                        // named for the header.
                        sharedPreferenceClass.setValue_string("Tag", "daily");
                        Intent intent = new Intent(Dashboard.this, Block_Wise.class);
                        intent.putExtra("Dis_code", sp.getString("DistrictCode", ""));
                        intent.putExtra("chooseDate", _date);
                        intent.putExtra("district_name", sp.getString("DistrictName", ""));
                        intent.putExtra("logintype", loginType);
                        startActivity(intent);

                    } else {
                        // Both school branches start the same screen with the same extras, so a
                        // chosen single school still opens the list for its whole block.
                        if (sp.getString("SchoolName", "").equalsIgnoreCase("All School")) {
                            sharedPreferenceClass.setValue_string("Tag", "daily");
                            Intent intent = new Intent(Dashboard.this, School_Wise.class);
                            intent.putExtra("Block_code", sp.getString("BlockCode", ""));
                            intent.putExtra("chooseDate", _date);
                            intent.putExtra("block_name", sp.getString("BlockName", ""));
                            intent.putExtra("logintype", loginType);
                            startActivity(intent);
                        } else {
                            sharedPreferenceClass.setValue_string("Tag", "daily");
                            Intent intent = new Intent(Dashboard.this, School_Wise.class);
                            intent.putExtra("Block_code", sp.getString("BlockCode", ""));
                            intent.putExtra("chooseDate", _date);
                            intent.putExtra("block_name", sp.getString("BlockName", ""));
                            intent.putExtra("logintype", loginType);
                            startActivity(intent);
                        }

                    }
                } else if (loginType.equalsIgnoreCase("DEO")) {
                    // DEO skips the district level; an "All Block" saved block opens the block
                    // list for the saved district.
                    if (sp.getString("BlockName", "").equalsIgnoreCase("All Block")) {
                        sharedPreferenceClass.setValue_string("Tag", "daily");
                        Intent intent = new Intent(Dashboard.this, Block_Wise.class);
                        intent.putExtra("Dis_code", sp.getString("DistrictCode", ""));
                        intent.putExtra("chooseDate", _date);
                        intent.putExtra("district_name", sp.getString("DistrictName", ""));
                        intent.putExtra("logintype", loginType);
                        startActivity(intent);
                    } else {
                        if (sp.getString("SchoolName", "").equalsIgnoreCase("All School")) {
                            sharedPreferenceClass.setValue_string("Tag", "daily");
                            Intent intent = new Intent(Dashboard.this, School_Wise.class);
                            intent.putExtra("Block_code", sp.getString("BlockCode", ""));
                            intent.putExtra("chooseDate", _date);
                            intent.putExtra("block_name", sp.getString("BlockName", ""));
                            intent.putExtra("logintype", loginType);
                            startActivity(intent);
                        } else {
                            sharedPreferenceClass.setValue_string("Tag", "daily");
                            Intent intent = new Intent(Dashboard.this, School_Wise.class);
                            intent.putExtra("Block_code", sp.getString("BlockCode", ""));
                            intent.putExtra("chooseDate", _date);
                            intent.putExtra("block_name", sp.getString("BlockName", ""));
                            intent.putExtra("logintype", loginType);
                            startActivity(intent);
                        }

                    }
                } else if (loginType.equalsIgnoreCase("BEO")) {
                    // BEO lands on the school list of its saved block whatever school is saved.
                    Log.i("inside BEO", "inside BEO");
                    sharedPreferenceClass.setValue_string("Tag", "daily");
                    Intent intent = new Intent(Dashboard.this, School_Wise.class);
                    intent.putExtra("Block_code", sp.getString("BlockCode", ""));
                    intent.putExtra("chooseDate", _date);
                    intent.putExtra("block_name", sp.getString("BlockName", ""));
                    intent.putExtra("logintype", loginType);
                    startActivity(intent);
                }

            }
        });
        // Not-reported tile routing: the same hierarchy as the daily tile with the tag
        // "not_reported", but the school level opens School_Wise_Not_Reported; the district and
        // block lists are shared with the daily flow.
        daily_mdm_not_report_mdmattd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (loginType.equalsIgnoreCase("SNO")) {
                    if (sp.getString("DistrictName", "").equalsIgnoreCase("All District")) {
                        Log.i("inside SNO", "inside SNO");
                        sharedPreferenceClass.setValue_string("Tag", "not_reported");
                        Intent intent = new Intent(Dashboard.this, District_Wise.class);
                        intent.putExtra("chooseDate", _date);
                        intent.putExtra("logintype", loginType);
                        startActivity(intent);
                    } else if (sp.getString("BlockName", "").equalsIgnoreCase("All Block")) {
                        sharedPreferenceClass.setValue_string("Tag", "not_reported");
                        Intent intent = new Intent(Dashboard.this, Block_Wise.class);
                        intent.putExtra("Dis_code", sp.getString("DistrictCode", ""));
                        intent.putExtra("chooseDate", _date);
                        intent.putExtra("district_name", sp.getString("DistrictName", ""));
                        intent.putExtra("logintype", loginType);
                        startActivity(intent);

                    } else {
                        if (sp.getString("SchoolName", "").equalsIgnoreCase("All School")) {
                            sharedPreferenceClass.setValue_string("Tag", "not_reported");
                            Intent intent = new Intent(Dashboard.this, School_Wise_Not_Reported.class);
                            intent.putExtra("Block_code", sp.getString("BlockCode", ""));
                            intent.putExtra("chooseDate", _date);
                            intent.putExtra("block_name", sp.getString("BlockName", ""));
                            intent.putExtra("logintype", loginType);
                            startActivity(intent);
                        } else {
                            sharedPreferenceClass.setValue_string("Tag", "not_reported");
                            Intent intent = new Intent(Dashboard.this, School_Wise_Not_Reported.class);
                            intent.putExtra("Block_code", sp.getString("BlockCode", ""));
                            intent.putExtra("chooseDate", _date);
                            intent.putExtra("block_name", sp.getString("BlockName", ""));
                            intent.putExtra("logintype", loginType);
                            startActivity(intent);
                        }

                    }
                } else if (loginType.equalsIgnoreCase("DEO")) {
                    if (sp.getString("BlockName", "").equalsIgnoreCase("All Block")) {
                        sharedPreferenceClass.setValue_string("Tag", "not_reported");
                        Intent intent = new Intent(Dashboard.this, Block_Wise.class);
                        intent.putExtra("Dis_code", sp.getString("DistrictCode", ""));
                        intent.putExtra("chooseDate", _date);
                        intent.putExtra("district_name", sp.getString("DistrictName", ""));
                        intent.putExtra("logintype", loginType);
                        startActivity(intent);
                    } else {
                        if (sp.getString("SchoolName", "").equalsIgnoreCase("All School")) {
                            sharedPreferenceClass.setValue_string("Tag", "not_reported");
                            Intent intent = new Intent(Dashboard.this, School_Wise_Not_Reported.class);
                            intent.putExtra("Block_code", sp.getString("BlockCode", ""));
                            intent.putExtra("chooseDate", _date);
                            intent.putExtra("block_name", sp.getString("BlockName", ""));
                            intent.putExtra("logintype", loginType);
                            startActivity(intent);
                        } else {
                            sharedPreferenceClass.setValue_string("Tag", "not_reported");
                            Intent intent = new Intent(Dashboard.this, School_Wise_Not_Reported.class);
                            intent.putExtra("Block_code", sp.getString("BlockCode", ""));
                            intent.putExtra("chooseDate", _date);
                            intent.putExtra("block_name", sp.getString("BlockName", ""));
                            intent.putExtra("logintype", loginType);
                            startActivity(intent);
                        }

                    }
                } else if (loginType.equalsIgnoreCase("BEO")) {
                    Log.i("inside BEO", "inside BEO");
                    sharedPreferenceClass.setValue_string("Tag", "not_reported");
                    Intent intent = new Intent(Dashboard.this, School_Wise_Not_Reported.class);
                    intent.putExtra("Block_code", sp.getString("BlockCode", ""));
                    intent.putExtra("chooseDate", _date);
                    intent.putExtra("block_name", sp.getString("BlockName", ""));
                    intent.putExtra("logintype", loginType);
                    startActivity(intent);
                }

            }
        });
        // IFA tile routing: the same hierarchy with the tag "ifa", passing week, monthtxt and
        // yeartxt instead of a date; the school level opens School_Wise_IFA.
        ifa_att_report.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (loginType.equalsIgnoreCase("SNO")) {
                    if (sp.getString("DistrictName", "").equalsIgnoreCase("All District")) {
                        sharedPreferenceClass.setValue_string("Tag", "ifa");
                        Intent intent = new Intent(Dashboard.this, District_Wise.class);
                        intent.putExtra("chooseWeek", week);
                        intent.putExtra("chooseMonth", monthtxt);
                        intent.putExtra("chooseYear", yeartxt);
                        intent.putExtra("logintype", loginType);
                        startActivity(intent);
                    } else if (sp.getString("BlockName", "").equalsIgnoreCase("All Block")) {
                        sharedPreferenceClass.setValue_string("Tag", "ifa");
                        Intent intent = new Intent(Dashboard.this, Block_Wise.class);
                        intent.putExtra("Dis_code", sp.getString("DistrictCode", ""));
                        intent.putExtra("district_name", sp.getString("DistrictName", ""));
                        intent.putExtra("chooseWeek", week);
                        intent.putExtra("chooseMonth", monthtxt);
                        intent.putExtra("chooseYear", yeartxt);
                        intent.putExtra("logintype", loginType);
                        startActivity(intent);

                    } else {
                        if (sp.getString("SchoolName", "").equalsIgnoreCase("All School")) {
                            sharedPreferenceClass.setValue_string("Tag", "ifa");
                            Intent intent = new Intent(Dashboard.this, School_Wise_IFA.class);
                            intent.putExtra("chooseWeek", week);
                            intent.putExtra("chooseMonth", monthtxt);
                            intent.putExtra("chooseYear", yeartxt);
                            intent.putExtra("Block_code", sp.getString("BlockCode", ""));
                            intent.putExtra("block_name", sp.getString("BlockName", ""));
                            intent.putExtra("logintype", loginType);
                            startActivity(intent);
                        } else {
                            sharedPreferenceClass.setValue_string("Tag", "ifa");
                            Intent intent = new Intent(Dashboard.this, School_Wise_IFA.class);
                            intent.putExtra("chooseWeek", week);
                            intent.putExtra("chooseMonth", monthtxt);
                            intent.putExtra("chooseYear", yeartxt);
                            intent.putExtra("Block_code", sp.getString("BlockCode", ""));
                            intent.putExtra("block_name", sp.getString("BlockName", ""));
                            intent.putExtra("logintype", loginType);
                            startActivity(intent);
                        }
                    }
                } else if (loginType.equalsIgnoreCase("DEO")) {
                    if (sp.getString("BlockName", "").equalsIgnoreCase("All Block")) {
                        sharedPreferenceClass.setValue_string("Tag", "ifa");
                        Intent intent = new Intent(Dashboard.this, Block_Wise.class);
                        intent.putExtra("Dis_code", sp.getString("DistrictCode", ""));
                        intent.putExtra("district_name", sp.getString("DistrictName", ""));
                        intent.putExtra("chooseWeek", week);
                        intent.putExtra("chooseMonth", monthtxt);
                        intent.putExtra("chooseYear", yeartxt);
                        intent.putExtra("logintype", loginType);
                        startActivity(intent);
                    } else {
                        if (sp.getString("SchoolName", "").equalsIgnoreCase("All School")) {
                            sharedPreferenceClass.setValue_string("Tag", "ifa");
                            Intent intent = new Intent(Dashboard.this, School_Wise_IFA.class);
                            intent.putExtra("Block_code", sp.getString("BlockCode", ""));
                            intent.putExtra("block_name", sp.getString("BlockName", ""));
                            intent.putExtra("chooseWeek", week);
                            intent.putExtra("chooseMonth", monthtxt);
                            intent.putExtra("chooseYear", yeartxt);
                            intent.putExtra("logintype", loginType);
                            startActivity(intent);
                        } else {
                            Log.i("inside BEO", "inside BEO");
                            sharedPreferenceClass.setValue_string("Tag", "ifa");
                            Intent intent = new Intent(Dashboard.this, School_Wise_IFA.class);
                            intent.putExtra("Block_code", sp.getString("BlockCode", ""));
                            intent.putExtra("block_name", sp.getString("BlockName", ""));
                            intent.putExtra("chooseWeek", week);
                            intent.putExtra("chooseMonth", monthtxt);
                            intent.putExtra("chooseYear", yeartxt);
                            intent.putExtra("logintype", loginType);
                            startActivity(intent);
                        }

                    }
                } else if (loginType.equalsIgnoreCase("BEO")) {
                    Log.i("inside BEO", "inside BEO");
                    sharedPreferenceClass.setValue_string("Tag", "ifa");
                    Intent intent = new Intent(Dashboard.this, School_Wise_IFA.class);
                    intent.putExtra("Block_code", sp.getString("BlockCode", ""));
                    intent.putExtra("block_name", sp.getString("BlockName", ""));
                    intent.putExtra("chooseWeek", week);
                    intent.putExtra("chooseMonth", monthtxt);
                    intent.putExtra("chooseYear", yeartxt);
                    intent.putExtra("logintype", loginType);
                    startActivity(intent);
                }

            }
        });
        // CCH tile routing: the tag "monthly" with monthtxt and yeartxt, which hold the previous
        // month from the tab button or the month last picked; the school level opens
        // School_Wise_CCH.
        monthly_att_report.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (loginType.equalsIgnoreCase("SNO")) {
                    if (sp.getString("DistrictName", "").equalsIgnoreCase("All District")) {
                        sharedPreferenceClass.setValue_string("Tag", "monthly");
                        Intent intent = new Intent(Dashboard.this, District_Wise.class);
                        getPreviousMonthDate();
                        intent.putExtra("chooseMonth", monthtxt);
                        intent.putExtra("chooseYear", yeartxt);
                        intent.putExtra("logintype", loginType);
                        startActivity(intent);
                    } else if (sp.getString("BlockName", "").equalsIgnoreCase("All Block")) {
                        sharedPreferenceClass.setValue_string("Tag", "monthly");
                        Intent intent = new Intent(Dashboard.this, Block_Wise.class);
                        intent.putExtra("Dis_code", sp.getString("DistrictCode", ""));
                        intent.putExtra("district_name", sp.getString("DistrictName", ""));
                        getPreviousMonthDate();
                        intent.putExtra("chooseMonth", monthtxt);
                        intent.putExtra("chooseYear", yeartxt);
                        intent.putExtra("logintype", loginType);
                        startActivity(intent);

                    } else {
                        if (sp.getString("SchoolName", "").equalsIgnoreCase("All School")) {
                            sharedPreferenceClass.setValue_string("Tag", "monthly");
                            Intent intent = new Intent(Dashboard.this, School_Wise_CCH.class);
                            getPreviousMonthDate();
                            intent.putExtra("chooseMonth", monthtxt);
                            intent.putExtra("chooseYear", yeartxt);
                            intent.putExtra("logintype", loginType);
                            intent.putExtra("Block_code", sp.getString("BlockCode", ""));
                            intent.putExtra("block_name", sp.getString("BlockName", ""));
                            startActivity(intent);
                        } else {
                            sharedPreferenceClass.setValue_string("Tag", "monthly");
                            Intent intent = new Intent(Dashboard.this, School_Wise_CCH.class);
                            getPreviousMonthDate();
                            intent.putExtra("chooseMonth", monthtxt);
                            intent.putExtra("chooseYear", yeartxt);
                            intent.putExtra("logintype", loginType);
                            intent.putExtra("Block_code", sp.getString("BlockCode", ""));
                            intent.putExtra("block_name", sp.getString("BlockName", ""));
                            startActivity(intent);
                        }
                    }
                } else if (loginType.equalsIgnoreCase("DEO")) {
                    if (sp.getString("BlockName", "").equalsIgnoreCase("All Block")) {
                        sharedPreferenceClass.setValue_string("Tag", "monthly");
                        Intent intent = new Intent(Dashboard.this, Block_Wise.class);
                        intent.putExtra("Dis_code", sp.getString("DistrictCode", ""));
                        intent.putExtra("district_name", sp.getString("DistrictName", ""));
                        getPreviousMonthDate();
                        intent.putExtra("chooseMonth", monthtxt);
                        intent.putExtra("chooseYear", yeartxt);
                        intent.putExtra("logintype", loginType);
                        startActivity(intent);
                    } else {
                        if (sp.getString("SchoolName", "").equalsIgnoreCase("All School")) {
                            sharedPreferenceClass.setValue_string("Tag", "monthly");
                            Intent intent = new Intent(Dashboard.this, School_Wise_CCH.class);
                            getPreviousMonthDate();
                            intent.putExtra("chooseMonth", monthtxt);
                            intent.putExtra("chooseYear", yeartxt);
                            intent.putExtra("logintype", loginType);
                            intent.putExtra("Block_code", sp.getString("BlockCode", ""));
                            intent.putExtra("block_name", sp.getString("BlockName", ""));
                            startActivity(intent);
                        } else {
                            sharedPreferenceClass.setValue_string("Tag", "monthly");
                            Intent intent = new Intent(Dashboard.this, School_Wise_CCH.class);
                            getPreviousMonthDate();
                            intent.putExtra("chooseMonth", monthtxt);
                            intent.putExtra("chooseYear", yeartxt);
                            intent.putExtra("logintype", loginType);
                            intent.putExtra("Block_code", sp.getString("BlockCode", ""));
                            intent.putExtra("block_name", sp.getString("BlockName", ""));
                            startActivity(intent);
                        }

                    }
                } else if (loginType.equalsIgnoreCase("BEO")) {
                    sharedPreferenceClass.setValue_string("Tag", "monthly");
                    Intent intent = new Intent(Dashboard.this, School_Wise_CCH.class);
                    getPreviousMonthDate();
                    intent.putExtra("chooseMonth", monthtxt);
                    intent.putExtra("chooseYear", yeartxt);
                    intent.putExtra("logintype", loginType);
                    intent.putExtra("Block_code", sp.getString("BlockCode", ""));
                    intent.putExtra("block_name", sp.getString("BlockName", ""));
                    startActivity(intent);
                }


            }
        });

        // Food grain tile routing: like the CCH tile but also passing activeTab, so the shared
        // district and block screens, which get the same "monthly" tag, can tell which monthly
        // report they serve; the school level opens schoolWiseFoodGrain.
        foodGrainmonthly_att_report.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (loginType.equalsIgnoreCase("SNO")) {
                    if (sp.getString("DistrictName", "").equalsIgnoreCase("All District")) {
                        sharedPreferenceClass.setValue_string("Tag", "monthly");
                        Intent intent = new Intent(Dashboard.this, District_Wise.class);
                        getPreviousMonthDate();
                        intent.putExtra("chooseMonth", monthtxt);
                        intent.putExtra("chooseYear", yeartxt);
                        intent.putExtra("logintype", loginType);
                        intent.putExtra("activeTab", activeTab);
                        startActivity(intent);
                    } else if (sp.getString("BlockName", "").equalsIgnoreCase("All Block")) {
                        sharedPreferenceClass.setValue_string("Tag", "monthly");
                        Intent intent = new Intent(Dashboard.this, Block_Wise.class);
                        intent.putExtra("Dis_code", sp.getString("DistrictCode", ""));
                        intent.putExtra("district_name", sp.getString("DistrictName", ""));
                        getPreviousMonthDate();
                        intent.putExtra("chooseMonth", monthtxt);
                        intent.putExtra("chooseYear", yeartxt);
                        intent.putExtra("logintype", loginType);
                        intent.putExtra("activeTab", activeTab);
                        startActivity(intent);

                    } else {
                        if (sp.getString("SchoolName", "").equalsIgnoreCase("All School")) {
                            sharedPreferenceClass.setValue_string("Tag", "monthly");
                            Intent intent = new Intent(Dashboard.this, schoolWiseFoodGrain.class);
                            getPreviousMonthDate();
                            intent.putExtra("chooseMonth", monthtxt);
                            intent.putExtra("chooseYear", yeartxt);
                            intent.putExtra("logintype", loginType);
                            intent.putExtra("Block_code", sp.getString("BlockCode", ""));
                            intent.putExtra("block_name", sp.getString("BlockName", ""));
                            intent.putExtra("activeTab", activeTab);
                            startActivity(intent);
                        } else {
                            sharedPreferenceClass.setValue_string("Tag", "monthly");
                            Intent intent = new Intent(Dashboard.this, schoolWiseFoodGrain.class);
                            getPreviousMonthDate();
                            intent.putExtra("chooseMonth", monthtxt);
                            intent.putExtra("chooseYear", yeartxt);
                            intent.putExtra("logintype", loginType);
                            intent.putExtra("Block_code", sp.getString("BlockCode", ""));
                            intent.putExtra("block_name", sp.getString("BlockName", ""));
                            intent.putExtra("activeTab", activeTab);
                            startActivity(intent);
                        } // else
                    } // else
                } // if

                else if (loginType.equalsIgnoreCase("DEO")) {
                    if (sp.getString("BlockName", "").equalsIgnoreCase("All Block")) {
                        sharedPreferenceClass.setValue_string("Tag", "monthly");
                        Intent intent = new Intent(Dashboard.this, Block_Wise.class);
                        intent.putExtra("Dis_code", sp.getString("DistrictCode", ""));
                        intent.putExtra("district_name", sp.getString("DistrictName", ""));
                        getPreviousMonthDate();
                        intent.putExtra("chooseMonth", monthtxt);
                        intent.putExtra("chooseYear", yeartxt);
                        intent.putExtra("logintype", loginType);
                        intent.putExtra("activeTab", activeTab);
                        startActivity(intent);
                    } // if
                    else {
                        if (sp.getString("SchoolName", "").equalsIgnoreCase("All School")) {
                            sharedPreferenceClass.setValue_string("Tag", "monthly");
                            Intent intent = new Intent(Dashboard.this, schoolWiseFoodGrain.class);
                            getPreviousMonthDate();
                            intent.putExtra("chooseMonth", monthtxt);
                            intent.putExtra("chooseYear", yeartxt);
                            intent.putExtra("logintype", loginType);
                            intent.putExtra("Block_code", sp.getString("BlockCode", ""));
                            intent.putExtra("block_name", sp.getString("BlockName", ""));
                            intent.putExtra("activeTab", activeTab);
                            startActivity(intent);
                        } // if
                        else {
                            sharedPreferenceClass.setValue_string("Tag", "monthly");
                            Intent intent = new Intent(Dashboard.this, schoolWiseFoodGrain.class);
                            getPreviousMonthDate();
                            intent.putExtra("chooseMonth", monthtxt);
                            intent.putExtra("chooseYear", yeartxt);
                            intent.putExtra("logintype", loginType);
                            intent.putExtra("Block_code", sp.getString("BlockCode", ""));
                            intent.putExtra("block_name", sp.getString("BlockName", ""));
                            intent.putExtra("activeTab", activeTab);
                            startActivity(intent);
                        } // else

                    } // else
                } // else if
                else if (loginType.equalsIgnoreCase("BEO")) {
                    sharedPreferenceClass.setValue_string("Tag", "monthly");
                    Intent intent = new Intent(Dashboard.this, schoolWiseFoodGrain.class);
                    getPreviousMonthDate();
                    intent.putExtra("chooseMonth", monthtxt);
                    intent.putExtra("chooseYear", yeartxt);
                    intent.putExtra("logintype", loginType);
                    intent.putExtra("Block_code", sp.getString("BlockCode", ""));
                    intent.putExtra("block_name", sp.getString("BlockName", ""));
                    intent.putExtra("activeTab", activeTab);
                    startActivity(intent);
                } // else if


            }
        });
        // Cooking cost tile routing: the same as food grain, with schoolwiseCookingCost at the
        // school level and activeTab telling the shared screens which report is meant.
        cookingCostmonthly_att_report.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (loginType.equalsIgnoreCase("SNO")) {
                    if (sp.getString("DistrictName", "").equalsIgnoreCase("All District")) {
                        sharedPreferenceClass.setValue_string("Tag", "monthly");
                        Intent intent = new Intent(Dashboard.this, District_Wise.class);
                        getPreviousMonthDate();
                        intent.putExtra("chooseMonth", monthtxt);
                        intent.putExtra("chooseYear", yeartxt);
                        intent.putExtra("logintype", loginType);
                        intent.putExtra("activeTab", activeTab);
                        startActivity(intent);
                    } else if (sp.getString("BlockName", "").equalsIgnoreCase("All Block")) {
                        sharedPreferenceClass.setValue_string("Tag", "monthly");
                        Intent intent = new Intent(Dashboard.this, Block_Wise.class);
                        intent.putExtra("Dis_code", sp.getString("DistrictCode", ""));
                        intent.putExtra("district_name", sp.getString("DistrictName", ""));
                        getPreviousMonthDate();
                        intent.putExtra("chooseMonth", monthtxt);
                        intent.putExtra("chooseYear", yeartxt);
                        intent.putExtra("logintype", loginType);
                        intent.putExtra("activeTab", activeTab);
                        startActivity(intent);

                    } else {
                        if (sp.getString("SchoolName", "").equalsIgnoreCase("All School")) {
                            sharedPreferenceClass.setValue_string("Tag", "monthly");
                            Intent intent = new Intent(Dashboard.this, schoolwiseCookingCost.class);
                            getPreviousMonthDate();
                            intent.putExtra("chooseMonth", monthtxt);
                            intent.putExtra("chooseYear", yeartxt);
                            intent.putExtra("logintype", loginType);
                            intent.putExtra("Block_code", sp.getString("BlockCode", ""));
                            intent.putExtra("block_name", sp.getString("BlockName", ""));
                            intent.putExtra("activeTab", activeTab);
                            startActivity(intent);
                        } else {
                            sharedPreferenceClass.setValue_string("Tag", "monthly");
                            Intent intent = new Intent(Dashboard.this, schoolwiseCookingCost.class);
                            getPreviousMonthDate();
                            intent.putExtra("chooseMonth", monthtxt);
                            intent.putExtra("chooseYear", yeartxt);
                            intent.putExtra("logintype", loginType);
                            intent.putExtra("Block_code", sp.getString("BlockCode", ""));
                            intent.putExtra("block_name", sp.getString("BlockName", ""));
                            intent.putExtra("activeTab", activeTab);
                            startActivity(intent);
                        } // else
                    } // else
                } // if

                else if (loginType.equalsIgnoreCase("DEO")) {
                    if (sp.getString("BlockName", "").equalsIgnoreCase("All Block")) {
                        sharedPreferenceClass.setValue_string("Tag", "monthly");
                        Intent intent = new Intent(Dashboard.this, Block_Wise.class);
                        intent.putExtra("Dis_code", sp.getString("DistrictCode", ""));
                        intent.putExtra("district_name", sp.getString("DistrictName", ""));
                        getPreviousMonthDate();
                        intent.putExtra("chooseMonth", monthtxt);
                        intent.putExtra("chooseYear", yeartxt);
                        intent.putExtra("logintype", loginType);
                        intent.putExtra("activeTab", activeTab);
                        startActivity(intent);
                    } // if
                    else {
                        if (sp.getString("SchoolName", "").equalsIgnoreCase("All School")) {
                            sharedPreferenceClass.setValue_string("Tag", "monthly");
                            Intent intent = new Intent(Dashboard.this, schoolwiseCookingCost.class);
                            getPreviousMonthDate();
                            intent.putExtra("chooseMonth", monthtxt);
                            intent.putExtra("chooseYear", yeartxt);
                            intent.putExtra("logintype", loginType);
                            intent.putExtra("Block_code", sp.getString("BlockCode", ""));
                            intent.putExtra("block_name", sp.getString("BlockName", ""));
                            intent.putExtra("activeTab", activeTab);
                            startActivity(intent);
                        } // if
                        else {
                            sharedPreferenceClass.setValue_string("Tag", "monthly");
                            Intent intent = new Intent(Dashboard.this, schoolwiseCookingCost.class);
                            getPreviousMonthDate();
                            intent.putExtra("chooseMonth", monthtxt);
                            intent.putExtra("chooseYear", yeartxt);
                            intent.putExtra("logintype", loginType);
                            intent.putExtra("Block_code", sp.getString("BlockCode", ""));
                            intent.putExtra("block_name", sp.getString("BlockName", ""));
                            intent.putExtra("activeTab", activeTab);
                            startActivity(intent);
                        } // else

                    } // else
                } // else if
                else if (loginType.equalsIgnoreCase("BEO")) {
                    sharedPreferenceClass.setValue_string("Tag", "monthly");
                    Intent intent = new Intent(Dashboard.this, schoolwiseCookingCost.class);
                    getPreviousMonthDate();
                    intent.putExtra("chooseMonth", monthtxt);
                    intent.putExtra("chooseYear", yeartxt);
                    intent.putExtra("logintype", loginType);
                    intent.putExtra("Block_code", sp.getString("BlockCode", ""));
                    intent.putExtra("block_name", sp.getString("BlockName", ""));
                    intent.putExtra("activeTab", activeTab);
                    startActivity(intent);
                } // else if


            }
        });
        // Toolbar menu handler; every handled item returns true and unknown items fall through to
        // false.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    // Block-wise: marks the flow "skipBlock" before requesting districts, so
                    // getDistrictdata opens the district-only dialog that jumps straight to a
                    // block list.
                    case R.id.blockWise:

                        skip = "skipBlock";
                        getNetworkStatus();
                        if (SharedPreferenceClass.netSatus == false) {
                            Intent intent = new Intent(Dashboard.this, DeviceOffline.class);
                            startActivity(intent);
                        } else {
                            getDistrictdata districtTask = new getDistrictdata();
                            districtTask.execute();
                        }

                        return true;
                    // School-wise: "skipSchool" makes getDistrictdata open the district and block
                    // dialog, whose district choice loads blocks through blocklist.
                    case R.id.schoolWise:

                        skip = "skipSchool";
                        getNetworkStatus();
                        if (SharedPreferenceClass.netSatus == false) {
                            Intent intent = new Intent(Dashboard.this, DeviceOffline.class);
                            startActivity(intent);
                        } else {
                            getDistrictdata districtTask = new getDistrictdata();
                            districtTask.execute();
                        }
                        return true;
                    // Settings: an empty skip lets the list results open the preference dialog for
                    // the login level: SNO fetches districts (allDialog), DEO fetches blocks
                    // (districtDialog), BEO fetches schools (blockDialog).
                    case R.id.settings:


                        skip = "";
                        if (loginType.equalsIgnoreCase("SNO")) {
                            getNetworkStatus();
                            if (SharedPreferenceClass.netSatus == false) {
                                Intent intent = new Intent(Dashboard.this, DeviceOffline.class);
                                startActivity(intent);
                            } else {
                                getDistrictdata districtTask = new getDistrictdata();
                                districtTask.execute();
                            }

                        } else if (loginType.equalsIgnoreCase("DEO")) {
                            getNetworkStatus();
                            if (SharedPreferenceClass.netSatus == false) {
                                Intent intent = new Intent(Dashboard.this, DeviceOffline.class);
                                startActivity(intent);
                            } else {
                                blocklist blockTask = new blocklist();
                                blockTask.execute();
                            }

                        } else if (loginType.equalsIgnoreCase("BEO")) {
                            getNetworkStatus();
                            if (SharedPreferenceClass.netSatus == false) {
                                Intent intent = new Intent(Dashboard.this, DeviceOffline.class);
                                startActivity(intent);
                            } else {
                                schoollist schoolTask = new schoollist();
                                schoolTask.execute();
                            }

                        } else {
                            // Any other login type, such as "no selection", starts from an empty
                            // preference file before choosing a district; getDistrictdata then
                            // opens allDialog only for SNO and "no selection".
                            spedit = sp.edit();
                            spedit.clear();
                            spedit.apply();
                            getNetworkStatus();
                            if (SharedPreferenceClass.netSatus == false) {
                                Intent intent = new Intent(Dashboard.this, DeviceOffline.class);
                                startActivity(intent);
                            } else {
                                getDistrictdata districtTask = new getDistrictdata();
                                districtTask.execute();
                            }

                        }

                        return true;
                    case R.id.refresh:

                        // The date label goes back to today, matching the _date reset just below.
                        date.setText(showCurrentDate());

                        // The week label reads mcurrentTime, the Calendar from onCreate or from
                        // the last date pick, not a new clock reading.
                        ifa_week.setText(" Week " + (int) Math.ceil(mcurrentTime.get(Calendar.DAY_OF_MONTH) / (double) 7) + " of " + (mcurrentTime.get(Calendar.MONTH) + 1) + "-" + mcurrentTime.get(Calendar.YEAR));
                        _date = getCurrentDate();
                        date_month.setText(getCurrentMonth());
                        foodGrainMonthly.setText(getCurrentMonth());
                        cookingCostMonthly.setText(getCurrentMonth());
                        // monthtxt goes back to the current month here, as in onCreate; the
                        // monthly and IFA tab buttons below set their own period again.
                        monthtxt = String.valueOf(getCurrentMonthValue());


                        // The active tab's button runs again, so both rows and the period its
                        // tiles and menus hand on go back to that tab's default.
                        if ("daily".equals(activeTab)) {
                            daily_mdm_btn.performClick();
                        } else if ("monthly".equals(activeTab)) {
                            monthly_att_btn.performClick();
                        } else if ("ifa".equals(activeTab)) {
                            ifa_att_btn.performClick();
                        } else if ("foodGrain".equals(activeTab)) {
                            food_grain_btn.performClick();
                        } else {
                            cooking_cost_btn.performClick();
                        }

                        return true;

                    // Logout wipes the preference file, so the next dashboard opens with no saved
                    // location and the skip menu, then finishes this one so it is not left below
                    // the login screen.
                    case R.id.logout:

                        spedit = sp.edit();
                        spedit.clear();
                        spedit.apply();
                        startActivity(new Intent(Dashboard.this, LoginActivity.class));
                        finish();

                        return true;
                    // District-wise: opens the district list for the active tab with skipDistrict
                    // set, carrying the date, the week and period, or the period alone, as that
                    // tab needs; the monthly tabs send monthtxt and yeartxt as they stand.
                    case R.id.districtWise:
                        if ("daily".equalsIgnoreCase(activeTab)) {
                            sharedPreferenceClass.setValue_string("Tag", "daily");
                            Intent intent = new Intent(Dashboard.this, District_Wise.class);
                            intent.putExtra("chooseDate", _date);
                            intent.putExtra("logintype", loginType);
                            intent.putExtra("skipDistrict", "skip");
                            startActivity(intent);

                        } else if ("monthly".equalsIgnoreCase(activeTab)) {
                            sharedPreferenceClass.setValue_string("Tag", "monthly");
                            Intent intent = new Intent(Dashboard.this, District_Wise.class);
                            getPreviousMonthDate();
                            intent.putExtra("chooseMonth", monthtxt);
                            intent.putExtra("chooseYear", yeartxt);
                            intent.putExtra("logintype", loginType);
                            intent.putExtra("skipDistrict", "skip");
                            startActivity(intent);

                        } else if ("ifa".equalsIgnoreCase(activeTab)) {

                            sharedPreferenceClass.setValue_string("Tag", "ifa");
                            Intent intent = new Intent(Dashboard.this, District_Wise.class);
                            intent.putExtra("chooseWeek", week);
                            intent.putExtra("chooseMonth", monthtxt);
                            intent.putExtra("chooseYear", yeartxt);
                            intent.putExtra("logintype", loginType);
                            intent.putExtra("skipDistrict", "skip");
                            startActivity(intent);


                        } else if ("foodGrain".equalsIgnoreCase(activeTab)) {
                            sharedPreferenceClass.setValue_string("Tag", "monthly");
                            Intent intent = new Intent(Dashboard.this, District_Wise.class);
                            getPreviousMonthDate();
                            intent.putExtra("chooseMonth", monthtxt);
                            intent.putExtra("chooseYear", yeartxt);
                            intent.putExtra("logintype", loginType);
                            intent.putExtra("activeTab", activeTab);
                            intent.putExtra("skipDistrict", "skip");
                            startActivity(intent);

                        } else if ("cookingCost".equalsIgnoreCase(activeTab)) {
                            sharedPreferenceClass.setValue_string("Tag", "monthly");
                            Intent intent = new Intent(Dashboard.this, District_Wise.class);
                            getPreviousMonthDate();
                            intent.putExtra("chooseMonth", monthtxt);
                            intent.putExtra("chooseYear", yeartxt);
                            intent.putExtra("logintype", loginType);
                            intent.putExtra("activeTab", activeTab);
                            intent.putExtra("skipDistrict", "skip");
                            startActivity(intent);

                        }


                        return true;
                    // Like logout, this finishes the dashboard, but it leaves preferences as they
                    // are.
                    case R.id.manage_user:
                        startActivity(new Intent(Dashboard.this, LoginActivity.class));
                        finish();
                        return true;
                    default:
                        break;
                }
                // Items without a case return false, leaving the click unconsumed.
                return false;
            }
        });

        // Locale.US keeps Latin digits in the request date regardless of the device locale.
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        newdate = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        // mcurrentTime is taken again here; today, tomonth and toyear seed the date picker, with
        // tomonth 0-based (0 for January).
        mcurrentTime = Calendar.getInstance();
        today = mcurrentTime.get(Calendar.DAY_OF_MONTH);
        tomonth = mcurrentTime.get(Calendar.MONTH);
        toyear = mcurrentTime.get(Calendar.YEAR);
        System.out.println("Date details:" + today + "--" + tomonth + "--" + toyear);

        // Tapping the date opens a calendar picker; a chosen day reloads both daily rows for that
        // day.
        date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                System.out.println("clicking event on datepicker");
                // The dialog opens on the last picked day, or on today before any pick.
                fromDatePickerDialog = new DatePickerDialog(Dashboard.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Kept so the next open of the picker starts on this day.
                        today = dayOfMonth;
                        tomonth = monthOfYear;
                        toyear = year;
                        // mcurrentTime moves to the moment of the pick, not to the picked day,
                        // which also moves the week label on refresh and the month pickers'
                        // defaults.
                        mcurrentTime = Calendar.getInstance();
                        hour = String.valueOf(mcurrentTime.get(Calendar.HOUR_OF_DAY));
                        minute = String.valueOf(mcurrentTime.get(Calendar.MINUTE));
                        second = String.valueOf(mcurrentTime.get(Calendar.SECOND));
                        Calendar newDate = Calendar.getInstance();
                        // newDate keeps the current time of day and only its calendar date
                        // changes, which is all the two formatters read.
                        newDate.set(year, monthOfYear, dayOfMonth);
                        // The request form yyyy-MM-dd; the label below uses dd-MM-yyyy from the
                        // same Calendar.
                        _date = dateFormatter.format(newDate.getTime());
                        // Pads single digits, e.g. hour 7 becomes "07".
                        if (hour.length() < 2) {
                            hour = "0" + hour;
                        }
                        if (minute.length() < 2) {
                            minute = "0" + minute;
                        }
                        if (second.length() < 2) {
                            second = "0" + second;
                        }
                        date.setText(newdate.format(newDate.getTime()));
                        // Both rows reload for the picked day; activeTab is passed as it stands,
                        // and GetEnrollmentData builds the daily link only while it is "daily".
                        getDaily(_date);
                        get_DailyMdmServedEnrollment(_date, activeTab);
                    }
                }, toyear, tomonth, today);

                fromDatePickerDialog.show();

            }
        });

        // Tapping the IFA week label opens a week, month and year picker; OK reloads both IFA rows
        // for the choice.
        ifa_week.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Dashboard.this);

                LayoutInflater inflater = getLayoutInflater();
                final View dialogView = inflater.inflate(R.layout.week_picker, null);
                final NumberPicker pickerWeek = (NumberPicker) dialogView.findViewById(R.id.picker_week);
                final NumberPicker pickerMonth = (NumberPicker) dialogView.findViewById(R.id.picker_month);
                final NumberPicker pickerYear = (NumberPicker) dialogView.findViewById(R.id.picker_year);

                // Week runs 1 to 5 to match ceil(day / 7), the same rule used for the label.
                pickerWeek.setMinValue(1);
                pickerWeek.setMaxValue(5);


                pickerMonth.setMaxValue(12);
                pickerMonth.setMinValue(1);

                // Years run from 2016 up to the current year.
                pickerYear.setMinValue(2016);
                pickerYear.setMaxValue(Calendar.getInstance().get(Calendar.YEAR));
                builder.setView(dialogView)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // The picked week and period also become the drill-down period for
                                // the IFA tile and the district and block menus.
                                week = String.valueOf(pickerWeek.getValue());
                                monthtxt = String.valueOf(pickerMonth.getValue());
                                yeartxt = String.valueOf(pickerYear.getValue());
                                ifa_week.setText(" Week " + week + " of " + monthtxt + "-" + yeartxt);

                                // The parses take picker values, which are whole numbers within
                                // the ranges set above.
                                try {
                                    getWeeklyIfaTabConsumption(Integer.parseInt(week), Integer.parseInt(monthtxt), Integer.parseInt(yeartxt));
                                    get_WeeklyTabServedEnrollment(Integer.parseInt(week), Integer.parseInt(monthtxt), Integer.parseInt(yeartxt), activeTab);


                                } catch (Exception ex) {

                                    Log.d("Exception:", ex.getMessage());
                                }

                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog b = builder.create();
                b.show();
            }
        });

        // Tapping the CCH month label opens a month, year and day picker; OK reloads the CCH rows
        // for the picked month.
        date_month.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Dashboard.this);

                LayoutInflater inflater = getLayoutInflater();
                final View dialogView = inflater.inflate(R.layout.date_picker, null);
                final NumberPicker pickerDate = (NumberPicker) dialogView.findViewById(R.id.picker_month);
                final NumberPicker pickerYear = (NumberPicker) dialogView.findViewById(R.id.picker_year);
                final NumberPicker pickerDates = (NumberPicker) dialogView.findViewById(R.id.picker_date);
                pickerDate.setMinValue(1);
                pickerDate.setMaxValue(12);
                // Month defaults to mcurrentTime's month (current month, 1-based) and year to its
                // year, while the label shows the previous month.
                pickerDate.setValue(mcurrentTime.get(Calendar.MONTH) + 1);
                int maxYear = mcurrentTime.get(Calendar.YEAR);
                pickerYear.setMinValue(2016);
                pickerYear.setMaxValue(maxYear);
                pickerYear.setValue(maxYear);

                System.out.println("Calling Days....");

                // The day picker spans from the day of month seven days back up to today's day; on
                // day 20 that is 13 to 20.
                int maxDays = mcurrentTime.get(Calendar.DATE);

                pickerDates.setMinValue(getBackDate(7).get(Calendar.DATE));
                pickerDates.setMaxValue(maxDays);
                pickerDates.setValue(mcurrentTime.get(Calendar.DATE));
                builder.setView(dialogView)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // The picked month and year replace the drill-down period used by
                                // the CCH, food grain and cooking cost tiles.
                                monthtxt = String.valueOf(pickerDate.getValue());
                                yeartxt = String.valueOf(pickerYear.getValue());
                                datetxt = String.valueOf(pickerDates.getValue());
                                date_month.setText(getMonth(pickerDate.getValue()) + "-" + String.valueOf(pickerYear.getValue()));
                                // datetxt is stored, but only month and year go to the requests.
                                getMonthly(pickerDate.getValue(), pickerYear.getValue());
                                // The enrollment request uses activeTab, so on the CCH tab it
                                // reaches the CCH link with the picked month.
                                get_cchEnrollment(pickerDate.getValue(), pickerYear.getValue(), activeTab);
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog b = builder.create();
                b.show();
            }
        });

        // Food grain month picker: same layout and ranges as the CCH picker; GetMonthly follows
        // the static active button, which the food grain tab set to foodGrain.
        foodGrainMonthly.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Dashboard.this);

                LayoutInflater inflater = getLayoutInflater();
                final View dialogView = inflater.inflate(R.layout.date_picker, null);
                final NumberPicker pickerDate = (NumberPicker) dialogView.findViewById(R.id.picker_month);
                final NumberPicker pickerYear = (NumberPicker) dialogView.findViewById(R.id.picker_year);
                final NumberPicker pickerDates = (NumberPicker) dialogView.findViewById(R.id.picker_date);
                pickerDate.setMinValue(1);
                pickerDate.setMaxValue(12);
                pickerDate.setValue(mcurrentTime.get(Calendar.MONTH) + 1);
                int maxYear = mcurrentTime.get(Calendar.YEAR);
                pickerYear.setMinValue(2016);
                pickerYear.setMaxValue(maxYear);
                pickerYear.setValue(maxYear);

                System.out.println("Calling Days....");

                int maxDays = mcurrentTime.get(Calendar.DATE);

                pickerDates.setMinValue(getBackDate(7).get(Calendar.DATE));
                pickerDates.setMaxValue(maxDays);
                pickerDates.setValue(mcurrentTime.get(Calendar.DATE));
                builder.setView(dialogView)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                monthtxt = String.valueOf(pickerDate.getValue());
                                yeartxt = String.valueOf(pickerYear.getValue());
                                datetxt = String.valueOf(pickerDates.getValue());
                                foodGrainMonthly.setText(getMonth(pickerDate.getValue()) + "-" + String.valueOf(pickerYear.getValue()));
                                // Both rows reload for the picked month; the label above shows it
                                // as month name and year.
                                getMonthly(pickerDate.getValue(), pickerYear.getValue());
                                get_cchEnrollment(pickerDate.getValue(), pickerYear.getValue(), activeTab);
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog b = builder.create();
                b.show();
            }
        });

        // Cooking cost month picker: same layout and ranges; GetMonthly follows the static active
        // button, which the cooking cost tab set to cookingCost.
        cookingCostMonthly.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Dashboard.this);

                LayoutInflater inflater = getLayoutInflater();
                final View dialogView = inflater.inflate(R.layout.date_picker, null);
                final NumberPicker pickerDate = (NumberPicker) dialogView.findViewById(R.id.picker_month);
                final NumberPicker pickerYear = (NumberPicker) dialogView.findViewById(R.id.picker_year);
                final NumberPicker pickerDates = (NumberPicker) dialogView.findViewById(R.id.picker_date);
                pickerDate.setMinValue(1);
                pickerDate.setMaxValue(12);
                pickerDate.setValue(mcurrentTime.get(Calendar.MONTH) + 1);
                int maxYear = mcurrentTime.get(Calendar.YEAR);
                pickerYear.setMinValue(2016);
                pickerYear.setMaxValue(maxYear);
                pickerYear.setValue(maxYear);

                System.out.println("Calling Days....");

                int maxDays = mcurrentTime.get(Calendar.DATE);

                pickerDates.setMinValue(getBackDate(7).get(Calendar.DATE));
                pickerDates.setMaxValue(maxDays);
                pickerDates.setValue(mcurrentTime.get(Calendar.DATE));
                builder.setView(dialogView)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                monthtxt = String.valueOf(pickerDate.getValue());
                                yeartxt = String.valueOf(pickerYear.getValue());
                                datetxt = String.valueOf(pickerDates.getValue());
                                cookingCostMonthly.setText(getMonth(pickerDate.getValue()) + "-" + String.valueOf(pickerYear.getValue()));
                                // Both rows reload for the picked month, with activeTab choosing
                                // the cooking cost enrollment link.
                                getMonthly(pickerDate.getValue(), pickerYear.getValue());
                                get_cchEnrollment(pickerDate.getValue(), pickerYear.getValue(), activeTab);
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog b = builder.create();
                b.show();
            }
        });
    }

    /**
     * Builds a three-step guided tour: the toolbar menu, the daily reported tile, then the tab
     * image strip, each dismissed with GOT IT.
     */
    private void dispCase() {
        ShowcaseConfig config = new ShowcaseConfig();
        // The delay is in milliseconds and spaces out the steps.
        config.setDelay(300);

        // Passing an id makes the library remember that the sequence has been shown, so the tour
        // plays only on first use.
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this, "s");

        sequence.setConfig(config);

        sequence.addSequenceItem(new MaterialShowcaseView.Builder(this)
                .setTarget(toolbar)
                .setDismissText("GOT IT")
                .setContentText("Click here to change preferences, see data according to schoolwise, blockwise, districtwise respectively and Login/Logout option is also present")
                .build());


        sequence.addSequenceItem(
                daily_mdm_report, "Click here to get lists of data according to the selected preference", "GOT IT");

        sequence.addSequenceItem(new MaterialShowcaseView.Builder(this)
                .setTarget(horImage)
                .setDismissText("GOT IT")
                .setContentText("Click on the images to get the data of particular phase according to the preference")
                .withRectangleShape(true)
                .build());
        // Steps play in the order they were added.
        sequence.start();
    }

    /**
     * Chooses between the two toolbar menus, which decide which drill-down and settings items are
     * offered.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The login menu needs both a completed preference save and a real login; "no selection",
        // or a file without saveSuccessfully, gets the skip menu.
        if (sp.getString("saveSuccessfully", "").equalsIgnoreCase("DataPresent")) {
            if (!getIntent().getExtras().getString("logintype").equalsIgnoreCase("no selection")) {
                getMenuInflater().inflate(R.menu.dashboard_login, menu);
                return true;
            } else {
                getMenuInflater().inflate(R.menu.dashboard_skip, menu);
                return true;
            }
        } else {
            getMenuInflater().inflate(R.menu.dashboard_skip, menu);
            return true;
        }
    }

    /**
     * Packs month and year under the capitalised keys Month and Year, which GetMonthly reads back
     * when building its URL; the link itself depends on the static active button.
     */
    private void getMonthly(int pickerDate_month, int year_monthly) {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("Month", String.valueOf(pickerDate_month));
        parameters.put("Year", String.valueOf(year_monthly));
        GetMonthly monthlyTask = new GetMonthly();
        monthlyTask.execute(parameters);

    }

    /**
     * Builds a GET-style URL with the report date and the three saved codes; the parameter map
     * stays empty, so all inputs travel in the link. The result arrives in doPostExecuteForCommu.
     */
    private void getDaily(String currDate) {
        Log.i("School code", sp.getString("SchoolCode", ""));
        HashMap<String, String> parameters = new HashMap<>();
        HashMap<String, String> hashMapLink = new HashMap<>();
        hashMapLink.put(AllStaticVariables.link, ServerLinks.get_DailyAttendance + "?date_of_report=" + currDate + "&dist_code=" + sp.getString("DistrictCode", "") + "&block_code=" + sp.getString("BlockCode", "") + "&school_code=" + sp.getString("SchoolCode", ""));
        // A fresh shared task each time, since a finished AsyncTask cannot run again.
        asynkTaskForServerCommunication = new AsynkTaskForServerCommunication(Dashboard.this);
        asynkTaskForServerCommunication.execute(parameters, hashMapLink);
    }

    /**
     * Sends week, month and year with the saved codes as request parameters; GetWeeklyTabData adds
     * its own fixed link without a query string.
     */
    private void getWeeklyIfaTabConsumption(int week, int month, int year) {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("week", week + "");
        parameters.put("month", month + "");
        parameters.put("year", year + "");
        parameters.put("dist_code", sp.getString("DistrictCode", ""));
        parameters.put("block_code", sp.getString("BlockCode", ""));
        parameters.put("school_code", sp.getString("SchoolCode", ""));
        GetWeeklyTabData weeklyTask = new GetWeeklyTabData();
        weeklyTask.execute(parameters);
    }

    /**
     * Fills the daily enrollment tiles for a day. Only the "daily" branch of GetEnrollmentData
     * reads enrollment_query_date; the others read week, month and year.
     */
    private void get_DailyMdmServedEnrollment(String currDateEnroll, String active_tab) {

        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("enrollment_query_date", currDateEnroll);
        // activeTab travels with the parameters, so the background task picks its link from the
        // tab at call time.
        parameters.put("activeTab", active_tab);
        GetEnrollmentData enrollmentTask = new GetEnrollmentData();
        enrollmentTask.execute(parameters);

    }

    /**
     * IFA enrollment request; GetEnrollmentData reads week, month and year from these keys to
     * build its "ifa" link.
     */
    private void get_WeeklyTabServedEnrollment(int week, int month, int year, String active_tab) {

        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("week", week + "");
        parameters.put("month", month + "");
        parameters.put("year", year + "");
        parameters.put("activeTab", active_tab);
        GetEnrollmentData enrollmentTask = new GetEnrollmentData();
        enrollmentTask.execute(parameters);

    }

    /**
     * The month is passed through as given. The tab buttons pass the previous month (1-12); the
     * month pickers pass the picked month (1-12).
     */
    private void get_cchEnrollment(int month, int year, String active_tab) {

        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("month", month + "");
        parameters.put("year", year + "");
        // The tab name decides between the CCH, food grain and cooking cost links inside
        // GetEnrollmentData.
        parameters.put("activeTab", active_tab);
        GetEnrollmentData enrollmentTask = new GetEnrollmentData();
        enrollmentTask.execute(parameters);

    }

    /**
     * Left empty; only the post-execute callback is used by this screen.
     */
    @Override
    public void doInBackgroundForComun(int arg) {
    }

    /**
     * Fills the daily school-count row from the daily_attendance object: total, reported, and not
     * reported as their difference. A null result or a false status changes nothing, so the tiles
     * keep their earlier values.
     */
    @Override
    public void doPostExecuteForCommu(JSONObject result) {
        try {
            if (result != null && result.getBoolean("status")) {
                System.out.println("Json response from server is.. " + result.toString());

                if (result != null) {
                    JSONObject obj = result.getJSONObject("daily_attendance");
                    total_school.setText(obj.getString("no_of_total_school"));
                    daily_mdm_report.setText(obj.getString("no_of_daily_attendance"));

                    // Not reported is total minus reported; 120 schools in total and 95 reported
                    // gives 25.
                    int tot_not_rep = Integer.parseInt(obj.getString("no_of_total_school")) - Integer.parseInt(obj.getString("no_of_daily_attendance"));

                    daily_mdm_not_report_mdmattd.setText(tot_not_rep + "");
                } else
                    Toast.makeText(getApplicationContext(), "Error Occured", Toast.LENGTH_LONG).show();

                // Clears data_to_fetch once a good response is handled.
                data_to_fetch = "";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Today as yyyy-MM-dd, the form sent in date_of_report.
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(Calendar.getInstance().getTime());
    }

    /**
     * Today as dd-MM-yyyy for the date label.
     */
    public static String showCurrentDate() {
        return new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(Calendar.getInstance().getTime());
    }

    /**
     * Formats the previous month, not the current one, as full month name and year, e.g.
     * "February-" and the year when called in March.
     */
    public static String getCurrentMonth() {
        // getPreviousMonthDate uses only the clock, so this bare instance adds no state to the
        // result.
        Dashboard dd = new Dashboard();
        return new SimpleDateFormat("MMMM-yyyy", Locale.ENGLISH).format(dd.getPreviousMonthDate().getTime());
    }

    /**
     * Date.getMonth counts from 0, so adding 1 gives 1 to 12, read in the device's default time
     * zone.
     */
    public static int getCurrentMonthValue() {
        Date toDay = new Date(System.currentTimeMillis());
        return toDay.getMonth() + 1;
    }

    /**
     * Index month - 1 turns 1 to 12 into a name from the default locale; getMonths has a
     * thirteenth entry, empty for the Gregorian calendar, so 13 gives an empty name and 0 throws.
     */
    public String getMonth(int month) {
        return new DateFormatSymbols().getMonths()[month - 1];
    }

    /**
     * A device without mobile data or without Wi-Fi has no NetworkInfo for that type. Either one
     * connected sets the flag true, anything else false.
     */
    public void getNetworkStatus() {
        Log.d("Info", "Inside net status");

        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        Log.d("Info", "Checking net status");
        // ARE WE CONNECTED TO THE NET
        NetworkInfo mobile = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), wifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) || (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)) {
            // The flag is static on SharedPreferenceClass; every caller in this class reads it
            // straight after this call, so it reflects the check just made.
            SharedPreferenceClass.netSatus = true;
        } else {
            SharedPreferenceClass.netSatus = false;
        }
    }

    /**
     * Parses dd-MM-yyyy with the default locale, steps one month back (day 31 lands on the last
     * day of a shorter month) and returns Date.toString text, not dd-MM-yyyy.
     */
    public String getPreviousMonthDate(String datecurr) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        Date myDate = null;
        try {
            myDate = dateFormat.parse(datecurr);
            System.out.println(dateFormat.format(myDate));
            Calendar c = Calendar.getInstance();
            c.setTime(myDate);
            c.add(Calendar.MONTH, -1);
            myDate = c.getTime();
            System.out.println(dateFormat.format(myDate));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myDate.toString();
    }

    /**
     * One month before now as a fresh GregorianCalendar; callers read MONTH (0-based, so they add
     * 1) and YEAR from it. The formatted print is for the log only.
     */
    public Calendar getPreviousMonthDate() {
        Calendar cal = new GregorianCalendar();
        cal.setTime(new Date());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        cal.add(Calendar.MONTH, -1);
        System.out.println(dateFormat.format(cal.getTime()));
        return cal;
    }

    /**
     * diff days before now; with diff 7 on day 20 it returns day 13, and early in a month it lands
     * in the previous month.
     */
    public Calendar getBackDate(int diff) {
        Calendar cal = new GregorianCalendar();
        cal.setTime(new Date());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        cal.add(Calendar.DATE, -1 * diff);
        System.out.println("returning 7 days back" + dateFormat.format(cal.getTime()) + "::::" + cal.get(Calendar.DATE));
        return cal;
    }


    /**
     * Fetches the weekly IFA school counts: onPreExecute shows a modal progress dialog,
     * doInBackground posts the parameters to the fixed weekly link, and onPostExecute fills the
     * IFA row and dismisses the dialog.
     */
    private class GetWeeklyTabData extends AsyncTask<HashMap<String, String>,

            JSONObject, JSONObject> {
        ServerLinkCommunication serverLinkCommunication;
        JSONObject object;
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Dashboard.this);
            pDialog.setMessage("Loading...");
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
            // Created on the UI thread here and used from doInBackground.
            serverLinkCommunication = new ServerLinkCommunication(Dashboard.this);
        }

        @Override
        protected JSONObject doInBackground(
                HashMap<String, String>... params) {
            HashMap<String, String> parameters = params[0];
            HashMap<String, String> hashMapLink = new HashMap<>();
            // This link carries no query string; week, month, year and the codes go as the
            // parameter map.
            hashMapLink.put("LINK", ServerLinks.get_WeeklyIfaTabConsumption);
            object = serverLinkCommunication.GetJsonfromServer(parameters, hashMapLink);
            return object;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                // A null result or a false status leaves the IFA row as it was.
                if (result != null) {
                    if (result.getBoolean("status")) {
                        if (result != null) {
                            JSONObject obj = result.getJSONObject("weekly_attendance");
                            total_school2.setText(obj.getString("no_of_total_school"));
                            ifa_att_report.setText(obj.getString("no_of_schools_reported"));
                            // Not reported is total minus reported, e.g. 50 - 42 = 8.
                            int totNotRep = Integer.parseInt(obj.getString("no_of_total_school")) - Integer.parseInt(obj.getString("no_of_schools_reported"));

                            daily_mdm_not_report_ifa.setText(totNotRep + "");
                        }
                    }
                } else {
                    pDialog.dismiss();
                    super.onPostExecute(result);
                }
            } catch (Exception e) {
                Log.e("String ", e.toString());
            } finally {
                // The finally block dismisses the dialog on every path, including a JSON or number
                // error caught above.
                pDialog.dismiss();
                super.onPostExecute(result);
            }
        }
    }


    /**
     * Serves the enrollment row for all five tabs: the activeTab parameter picks the link in
     * doInBackground and the JSON object read in onPostExecute. Each call builds a new task with
     * its own progress dialog.
     */
    private class GetEnrollmentData extends AsyncTask<HashMap<String, String>, JSONObject, JSONObject> {
        ServerLinkCommunication serverLinkCommunication;
        JSONObject object;
        ProgressDialog pDialog;
        /**
         * Captured from the parameters, not from the activeTab field, so the response is read the
         * way the requesting tab needs even if the user switches tabs meanwhile.
         */
        String active_tab_inside;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Dashboard.this);
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            pDialog.show();
            serverLinkCommunication = new ServerLinkCommunication(Dashboard.this);
        }

        @Override
        protected JSONObject doInBackground(HashMap<String, String>... params) {
            HashMap<String, String> parameters = params[0];
            active_tab_inside = parameters.get("activeTab");
            Log.d("Info:", "Tab active" + active_tab_inside);
            HashMap<String, String> hashMapLink = new HashMap<>();

            System.out.println("The Enrollment date is :" + parameters.get("enrollment_query_date") + "++++++" + ServerLinks.get_DailyMdmServedEnrollment + "?enrollment_query_date=" + parameters.get("enrollment_query_date"));
            // daily, ifa, foodGrain and cookingCost have their own links; any other value, which
            // from this screen is "monthly", falls to the CCH link. Every link carries the saved
            // district, block and school codes.
            if ("daily".equals(active_tab_inside)) {
                hashMapLink.put("LINK", ServerLinks.get_DailyMdmServedEnrollment + "?date_of_report=" + parameters.get("enrollment_query_date") + "&dist_code=" + sp.getString("DistrictCode", "") + "&block_code=" + sp.getString("BlockCode", "") + "&school_code=" + sp.getString("SchoolCode", ""));
            } else if ("ifa".equals(active_tab_inside)) {
                hashMapLink.put("LINK", ServerLinks.get_WeeklyTabServedEnrollment + "?week=" + parameters.get("week") + "&month=" + parameters.get("month") + "&year=" + parameters.get("year") + "&dist_code=" + sp.getString("DistrictCode", "") + "&block_code=" + sp.getString("BlockCode", "") + "&school_code=" + sp.getString("SchoolCode", ""));

            } else if ("foodGrain".equalsIgnoreCase(active_tab_inside)) {
                hashMapLink.put("LINK", ServerLinks.get_foodGrainEnrollment + "?month=" + parameters.get("month") + "&year=" + parameters.get("year") + "&dist_code=" + sp.getString("DistrictCode", "") + "&block_code=" + sp.getString("BlockCode", "") + "&school_code=" + sp.getString("SchoolCode", ""));
            } else if ("cookingCost".equalsIgnoreCase(active_tab_inside)) {
                hashMapLink.put("LINK", ServerLinks.get_cookingCostEnrollment + "?month=" + parameters.get("month") + "&year=" + parameters.get("year") + "&dist_code=" + sp.getString("DistrictCode", "") + "&block_code=" + sp.getString("BlockCode", "") + "&school_code=" + sp.getString("SchoolCode", ""));
            } else {
                hashMapLink.put("LINK", ServerLinks.get_cchServedEnrollment + "?month=" + parameters.get("month") + "&year=" + parameters.get("year") + "&dist_code=" + sp.getString("DistrictCode", "") + "&block_code=" + sp.getString("BlockCode", "") + "&school_code=" + sp.getString("SchoolCode", ""));
            }


            // The query sits in the link; the parameter map is passed along as well.
            object = serverLinkCommunication.GetJsonfromServer(parameters, hashMapLink);
            return object;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                if (result != null) {
                    // status is read as text, so both a JSON true and the string "true" pass.
                    String status = result.getString("status");
                    if ("true".equalsIgnoreCase(status)) {
                        if (result != null) {
                            if ("daily".equals(active_tab_inside)) {
                                JSONObject obj = result.getJSONObject("enrollment_data");
                                // Daily and IFA reset the third caption here, overriding the
                                // caption the tab button set from resources.
                                enrollment_data_served_label.setText("PMP\nServed");
                                total_enrolled.setText(obj.getString("total_enrolled"));
                                present_today.setText(obj.getString("total_present_enrollment_dashboard"));
                                served_today.setText(obj.getString("total_served_enrollment_dashboard"));
                            } else if ("ifa".equals(active_tab_inside)) {
                                JSONObject obj = result.getJSONObject("enrollment_data");
                                enrollment_data_served_label.setText("Tablet\nServed");
                                total_enrolled.setText(obj.getString("total_enrolled"));
                                present_today.setText(obj.getString("total_present_enrollment_dashboard"));
                                served_today.setText(obj.getString("total_served_enrollment_dashboard"));
                            } else if ("monthly".equals(active_tab_inside)) {
                                JSONObject obj = result.getJSONObject("enrollment_data");
                                total_enrolled.setText(obj.getString("total_cch"));
                                present_today.setText(obj.getString("total_cch_reported"));
                                // The third tile is CCH not reported; 40 total and 32 reported
                                // gives 8.
                                int diff = Integer.parseInt(obj.getString("total_cch")) - Integer.parseInt(obj.getString("total_cch_reported"));
                                served_today.setText(diff + "");
                            } else if ("foodGrain".equalsIgnoreCase(active_tab_inside)) {
                                // Food grain and cooking cost show the server's available,
                                // utilised and left values as sent, with no arithmetic.
                                JSONObject obj = result.getJSONObject("getFoodGrainAccountDetails");
                                total_enrolled.setText(obj.getString("food_grain_available"));
                                present_today.setText(obj.getString("food_grain_utilize"));
                                served_today.setText(obj.getString("food_grain_left"));
                            } else if ("cookingCost".equalsIgnoreCase(active_tab_inside)) {
                                JSONObject obj = result.getJSONObject("getCookingCostAccountDetails");
                                total_enrolled.setText(obj.getString("cooking_cost_available"));
                                present_today.setText(obj.getString("cooking_cost_utilize"));
                                served_today.setText(obj.getString("cooking_cost_left"));
                            }
                        }
                    } else {
                        // Any status other than true blanks the row with dashes, unlike the
                        // school-count rows, which keep their old values.
                        total_enrolled.setText("-");
                        present_today.setText("-");
                        served_today.setText("-");
                    }
                } else {
                    pDialog.dismiss();
                    super.onPostExecute(result);
                }
            } catch (Exception e) {
                Log.e("String ", e.toString());
            } finally {
                pDialog.dismiss();
                super.onPostExecute(result);
            }
        }
    }


    /**
     * Fetches school counts for a month: the static active button picks one of three links (food
     * grain, cooking cost, or CCH attendance) and, again at completion, which JSON object and
     * which row to fill.
     */
    private class GetMonthly extends AsyncTask<HashMap<String, String>, JSONObject, JSONObject> {
        ServerLinkCommunication serverLinkCommunication;
        JSONObject object;
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Dashboard.this);
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            pDialog.show();
            serverLinkCommunication = new ServerLinkCommunication(Dashboard.this);
        }

        @Override
        protected JSONObject doInBackground(HashMap<String, String>... params) {
            HashMap<String, String> parameters = params[0];
            HashMap<String, String> hashMapLink = new HashMap<>();
            // Read on the worker thread at request time; the tab buttons set it before calling
            // getMonthly.
            if ("foodGrain".equals(AllStaticVariables.getActivebut())) {
                hashMapLink.put("LINK", ServerLinks.monthlyattdfoodgrain + "?month=" + parameters.get("Month") + "&year=" + parameters.get("Year") + "&dist_code=" + sp.getString("DistrictCode", "") + "&block_code=" + sp.getString("BlockCode", "") + "&school_code=" + sp.getString("SchoolCode", ""));
            } else if ("cookingCost".equalsIgnoreCase(AllStaticVariables.getActivebut())) {
                hashMapLink.put("LINK", ServerLinks.monthlyattdcookingcost + "?month=" + parameters.get("Month") + "&year=" + parameters.get("Year") + "&dist_code=" + sp.getString("DistrictCode", "") + "&block_code=" + sp.getString("BlockCode", "") + "&school_code=" + sp.getString("SchoolCode", ""));
            } else {
                hashMapLink.put("LINK", ServerLinks.monthlyattd + "?month=" + parameters.get("Month") + "&year=" + parameters.get("Year") + "&dist_code=" + sp.getString("DistrictCode", "") + "&block_code=" + sp.getString("BlockCode", "") + "&school_code=" + sp.getString("SchoolCode", ""));
            }
            object = serverLinkCommunication.GetJsonfromServer(parameters, hashMapLink);
            return object;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                if (result != null) {
                    boolean status = result.getBoolean("status");
                    if (status) {
                        if (result != null) {
                            // Read a second time here, so the row filled matches the button active
                            // when the response arrives.
                            if ("cookingCost".equals(AllStaticVariables.getActivebut())) {
                                JSONObject obj = result.getJSONObject("cookingCostReportedSchoolCount");
                                cookingCosttotal_school1.setText(obj.getString("total_school"));
                                cookingCostmonthly_att_report.setText(obj.getString("total_school_reported_cooking_cost"));
                                int notReported = Integer.parseInt(obj.getString("total_school")) - Integer.parseInt(obj.getString("total_school_reported_cooking_cost"));
                                cookingCostdaily_mdm_not_report_cch.setText(notReported + "");
                            } else if ("foodGrain".equals(AllStaticVariables.getActivebut())) {
                                JSONObject obj = result.getJSONObject("foodGrainReportedSchoolCount");
                                foodGraintotal_school1.setText(obj.getString("total_school"));
                                foodGrainmonthly_att_report.setText(obj.getString("total_school_reported_food_grain"));
                                int notReported = Integer.parseInt(obj.getString("total_school")) - Integer.parseInt(obj.getString("total_school_reported_food_grain"));
                                foodGraindaily_mdm_not_report_cch.setText(notReported + "");
                            } else {
                                // The CCH response uses the object name daily_attendance, with
                                // no_of_monthly_attendance as the reported count.
                                JSONObject obj = result.getJSONObject("daily_attendance");
                                total_school1.setText(obj.getString("no_of_total_school"));
                                monthly_att_report.setText(obj.getString("no_of_monthly_attendance"));
                                // Not reported is total minus reported, e.g. 80 - 71 = 9.
                                int notReported = Integer.parseInt(obj.getString("no_of_total_school")) - Integer.parseInt(obj.getString("no_of_monthly_attendance"));
                                daily_mdm_not_report_cch.setText(notReported + "");
                            }

                        }
                    }
                } else {
                    pDialog.dismiss();
                    super.onPostExecute(result);
                }
            } catch (Exception e) {
                Log.e("String ", e.toString());
            } finally {
                pDialog.dismiss();
                super.onPostExecute(result);
            }
        }
    }


    /**
     * Loads the schools of the saved block for the report date _date and fills the school spinner
     * of the open dialog, or for BEO opens blockDialog with the list.
     */
    private class schoollist extends AsyncTask<String, Void, JSONObject> {

        ProgressDialog pd;
        ServerLinkCommunication serverLinkCommunication;
        JSONObject js;
        HashMap<String, String> parameters = new HashMap<String, String>();
        HashMap<String, String> hashMapLink = new HashMap<String, String>();


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            serverLinkCommunication = new ServerLinkCommunication(Dashboard.this);
            pd = new ProgressDialog(Dashboard.this);
            pd.setMessage("Loading data from Server");
            pd.setCanceledOnTouchOutside(false);
            pd.show();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            // The block comes from the preference file, so a block spinner has to store its choice
            // before this runs; the dialogs' block listeners apply it before starting the task.
            parameters.put("date_of_report", _date);
            parameters.put("block_code", sp.getString("BlockCode", ""));
            hashMapLink.put("LINK", ServerLinks.schoolWise + "?date_of_report=" + parameters.get("date_of_report") + "&block_code=" + parameters.get("block_code"));
            return js = serverLinkCommunication.GetJsonfromServer(parameters, hashMapLink);
        }

        @Override
        protected void onPostExecute(JSONObject js) {
            super.onPostExecute(js);

            if (pd != null) {
                pd.dismiss();
            }

            if (js != null) {
                JSONArray ja;
                try {

                    // status is compared as text, so a JSON true or the string "true" both count.
                    if (js.getString("status").equalsIgnoreCase("true")) {
                        ja = js.getJSONArray("schoolDetais");
                        // Index 0 is the "All School" sentinel with code "0"; a block with 12
                        // schools gives arrays of 13.
                        add_school_name = new String[ja.length() + 1];
                        add_school_name[0] = "All School";
                        add_school_code = new String[ja.length() + 1];
                        add_school_code[0] = "0";

                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jObject = ja.getJSONObject(i);
                            add_school_name[i + 1] = jObject.getString("school_name");
                            add_school_code[i + 1] = jObject.getString("school_code");
                        }


                        // For DEO, SNO and no selection the spinner belongs to the dialog already
                        // open; BEO has no dialog yet, so it opens blockDialog now that the list
                        // exists.
                        if (loginType.equalsIgnoreCase("BEO")) {
                            blockDialog();
                        } else if (loginType.equalsIgnoreCase("DEO")) {
                            ArrayAdapter<String> adaspinSchool = new ArrayAdapter<>(Dashboard.this, R.layout.login_spinner, R.id.tvSpinner, add_school_name);
                            spinSchool.setAdapter(adaspinSchool);
                        } else if (loginType.equalsIgnoreCase("SNO")) {
                            ArrayAdapter<String> adaspinSchool = new ArrayAdapter<>(Dashboard.this, R.layout.login_spinner, R.id.tvSpinner, add_school_name);
                            spinSchool.setAdapter(adaspinSchool);
                        } else if (loginType.equalsIgnoreCase("no selection")) {
                            ArrayAdapter<String> adaspinSchool = new ArrayAdapter<>(Dashboard.this, R.layout.login_spinner, R.id.tvSpinner, add_school_name);
                            spinSchool.setAdapter(adaspinSchool);
                        }

                    } else {
                        // A false status closes the dashboard itself after the toast, not just a
                        // dialog.
                        Toast.makeText(Dashboard.this, "No data found", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }
    }

    /**
     * Preference dialog for DEO: the blocks of the saved district from blocklist, then the schools
     * of the chosen block. Selections go straight to the preference file, and Save relaunches the
     * dashboard.
     */
    public void districtDialog() {
        spedit = sp.edit();
        AlertDialog.Builder builder = new AlertDialog.Builder(Dashboard.this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.preference_district, null);

        spinBlock = (Spinner) dialogView.findViewById(R.id.spinBlock);
        spinSchool = (Spinner) dialogView.findViewById(R.id.spinSchool);
        Button savePref = (Button) dialogView.findViewById(R.id.savePref);
        ArrayAdapter<String> adaspinBlock;
        adaspinBlock = new ArrayAdapter<>(Dashboard.this, R.layout.login_spinner, R.id.tvSpinner, add_block_name);
        spinBlock.setAdapter(adaspinBlock);
        // The school spinner starts on the placeholder until a real block is chosen.
        ArrayAdapter<String> adaspinSchool = new ArrayAdapter<>(Dashboard.this, R.layout.login_spinner, R.id.tvSpinner, school);
        spinSchool.setAdapter(adaspinSchool);

        spinBlock.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {

                // add_block_code is null until a block list has loaded; this dialog opens from
                // blocklist's result, so it is filled here.
                if (add_block_code != null) {
                    spedit.putString("BlockCode", add_block_code[pos]);
                    spedit.putString("BlockName", add_block_name[pos]);
                    // Choosing a block resets the school to "All School" with code "0", so the
                    // school saved for an earlier block does not stay.
                    spedit.putString("SchoolCode", "0");
                    spedit.putString("SchoolName", "All School");
                    spedit.apply();
                    // Position 0 is "All Block": no school list is fetched and the school spinner
                    // goes back to the placeholder.
                    if (pos > 0) {
                        getNetworkStatus();
                        if (SharedPreferenceClass.netSatus == false) {
                            Intent intent = new Intent(Dashboard.this, DeviceOffline.class);
                            startActivity(intent);
                        } else {
                            schoollist schoolTask = new schoollist();
                            schoolTask.execute();
                        }

                    } else {
                        ArrayAdapter<String> adaspinSchool = new ArrayAdapter<>(Dashboard.this, R.layout.login_spinner, R.id.tvSpinner, school);
                        spinSchool.setAdapter(adaspinSchool);
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

                spedit.putString("BlockCode", add_block_code[0]);
                spedit.putString("BlockName", add_district_name[0]);
                spedit.apply();

            }
        });
        spinSchool.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
                // add_school_name is null until schoollist has run; positions line up with
                // add_school_code since both have the sentinel at 0.
                if (add_school_name != null) {
                    spedit.putString("SchoolCode", add_school_code[pos]);
                    spedit.putString("SchoolName", add_school_name[pos]);
                    spedit.apply();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

                spedit.putString("SchoolCode", add_school_code[0]);
                spedit.putString("SchoolName", add_school_name[0]);
                spedit.apply();
            }
        });

        savePref.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // saveSuccessfully marks a completed save, which onCreateOptionsMenu checks to
                // pick the login menu.
                spedit.putString("saveSuccessfully", "DataPresent");
                spedit.putString("LoginTypeSaving", loginType);
                spedit.apply();
                ad.dismiss();
                // The relaunch re-reads everything from the preference file; this instance is not
                // finished here, so it stays below the new one.
                Intent intent = new Intent(Dashboard.this, Dashboard.class);
                intent.putExtra("logintype", loginType);
                intent.putExtra("DistrictCode", sp.getString("DistrictCode", ""));
                intent.putExtra("DistrictName", sp.getString("DistrictName", ""));
                startActivity(intent);

            }
        });
        builder.setView(dialogView);
        builder.setCancelable(false);
        ad = builder.create();
        ad.show();
    }

    /**
     * Preference dialog for BEO: only a school spinner over the list schoollist has just loaded;
     * Save relaunches with the saved codes.
     */
    public void blockDialog() {
        spedit = sp.edit();
        AlertDialog.Builder builder = new AlertDialog.Builder(Dashboard.this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.preference_block, null);
        spinSchool = (Spinner) dialogView.findViewById(R.id.spinSchool);
        Button savePref = (Button) dialogView.findViewById(R.id.savePref);
        // add_school_name is already filled, since schoollist opens this dialog only after
        // building it.
        ArrayAdapter<String> adaspinSchool = new ArrayAdapter<>(Dashboard.this, R.layout.login_spinner, R.id.tvSpinner, add_school_name);
        spinSchool.setAdapter(adaspinSchool);


        spinSchool.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
                if (add_school_name != null) {
                    spedit.putString("SchoolCode", add_school_code[pos]);
                    spedit.putString("SchoolName", add_school_name[pos]);
                    spedit.apply();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                spedit.putString("SchoolCode", add_school_code[0]);
                spedit.putString("SchoolName", add_school_name[0]);
                spedit.apply();
            }
        });
        // Save marks the file as saved and relaunches with the district and block values as
        // extras.
        savePref.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                spedit.putString("saveSuccessfully", "DataPresent");
                spedit.putString("LoginTypeSaving", loginType);
                spedit.apply();
                ad.dismiss();
                Intent intent = new Intent(Dashboard.this, Dashboard.class);
                intent.putExtra("logintype", loginType);
                intent.putExtra("DistrictCode", sp.getString("DistrictCode", ""));
                intent.putExtra("DistrictName", sp.getString("DistrictName", ""));
                intent.putExtra("BlockCode", sp.getString("BlockCode", ""));
                intent.putExtra("BlockName", sp.getString("BlockName", ""));
                startActivity(intent);
            }
        });
        builder.setView(dialogView);
        builder.setCancelable(false);
        ad = builder.create();
        ad.show();
    }

    /**
     * Full preference dialog for SNO and no selection: district, then block, then school, each
     * real choice fetching the next level.
     */
    public void allDialog() {
        spedit = sp.edit();
        AlertDialog.Builder builder = new AlertDialog.Builder(Dashboard.this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.preference_screen, null);
        Spinner spinDistrict = (Spinner) dialogView.findViewById(R.id.spinDistrict);
        spinBlock = (Spinner) dialogView.findViewById(R.id.spinBlock);
        spinSchool = (Spinner) dialogView.findViewById(R.id.spinSchool);
        Button savePref = (Button) dialogView.findViewById(R.id.savePref);
        ArrayAdapter<String> adaspinDistrict;
        // Districts come from getDistrictdata, which opens this dialog only after filling the
        // arrays.
        adaspinDistrict = new ArrayAdapter<>(Dashboard.this, R.layout.login_spinner, R.id.tvSpinner, add_district_name);
        spinDistrict.setAdapter(adaspinDistrict);
        ArrayAdapter<String> adaspinBlock = new ArrayAdapter<>(Dashboard.this, R.layout.login_spinner, R.id.tvSpinner, block);
        spinBlock.setAdapter(adaspinBlock);
        ArrayAdapter<String> adaspinSchool = new ArrayAdapter<>(Dashboard.this, R.layout.login_spinner, R.id.tvSpinner, school);
        spinSchool.setAdapter(adaspinSchool);

        spinDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {

                // A district choice resets the saved school to all; the block spinner is refilled
                // by blocklist for a real district or reset to the placeholder at position 0.
                spedit.putString("DistrictCode", add_district_code[pos]);
                spedit.putString("DistrictName", add_district_name[pos]);
                spedit.putString("SchoolCode", "0");
                spedit.putString("SchoolName", "All School");
                spedit.apply();
                // Position 0 is "All District"; Save refuses while that name is saved.
                if (pos > 0) {
                    getNetworkStatus();
                    if (SharedPreferenceClass.netSatus == false) {
                        Intent intent = new Intent(Dashboard.this, DeviceOffline.class);
                        startActivity(intent);
                    } else {
                        blocklist blockTask = new blocklist();
                        blockTask.execute();
                    }
                } else {
                    ArrayAdapter<String> adaspinBlock = new ArrayAdapter<>(Dashboard.this, R.layout.login_spinner, R.id.tvSpinner, block);
                    spinBlock.setAdapter(adaspinBlock);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                spedit.putString("DistrictCode", add_district_code[0]);
                spedit.putString("DistrictName", add_district_name[0]);
                spedit.apply();
            }
        });
        spinBlock.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {

                // A block choice stores its code and name, then loads schools for a real block;
                // the null check covers the time before any block list exists.
                if (add_block_code != null) {
                    spedit.putString("BlockCode", add_block_code[pos]);
                    spedit.putString("BlockName", add_block_name[pos]);
                    spedit.apply();
                    if (pos > 0) {
                        getNetworkStatus();
                        if (SharedPreferenceClass.netSatus == false) {
                            Intent intent = new Intent(Dashboard.this, DeviceOffline.class);
                            startActivity(intent);
                        } else {
                            schoollist schoolTask = new schoollist();
                            schoolTask.execute();
                        }

                    } else {
                        ArrayAdapter<String> adaspinSchool = new ArrayAdapter<>(Dashboard.this, R.layout.login_spinner, R.id.tvSpinner, school);
                        spinSchool.setAdapter(adaspinSchool);
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                spedit.putString("BlockCode", add_block_code[0]);
                spedit.putString("BlockName", add_district_name[0]);
                spedit.apply();
            }
        });
        spinSchool.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
                if (add_school_name != null) {
                    spedit.putString("SchoolCode", add_school_code[pos]);
                    spedit.putString("SchoolName", add_school_name[pos]);
                    spedit.apply();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                spedit.putString("SchoolCode", add_school_code[0]);
                spedit.putString("SchoolName", add_school_name[0]);
                spedit.apply();
            }
        });

        savePref.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Save needs a real district; block and school may stay at all.
                if (sp.getString("DistrictName", "").equalsIgnoreCase("All District")) {
                    Toast.makeText(Dashboard.this, "Please select any district", Toast.LENGTH_LONG).show();

                } else {
                    spedit.putString("saveSuccessfully", "DataPresent");
                    spedit.putString("LoginTypeSaving", loginType);
                    spedit.apply();
                    ad.dismiss();
                    Intent intent = new Intent(Dashboard.this, Dashboard.class);
                    intent.putExtra("logintype", loginType);
                    intent.putExtra("DistrictCode", sp.getString("DistrictCode", ""));
                    intent.putExtra("DistrictName", sp.getString("DistrictName", ""));
                    intent.putExtra("BlockCode", sp.getString("BlockCode", ""));
                    intent.putExtra("BlockName", sp.getString("BlockName", ""));
                    intent.putExtra("SchoolCode", sp.getString("SchoolCode", ""));
                    intent.putExtra("SchoolName", sp.getString("SchoolName", ""));
                    startActivity(intent);
                    // Unlike the other dialogs, this Save finishes the current dashboard after the
                    // relaunch.
                    finish();
                }
            }
        });
        builder.setView(dialogView);
        builder.setCancelable(false);
        ad = builder.create();
        ad.show();
    }


    /**
     * Loads the district list for _date and, by skip, opens the block-skip dialog, the school-skip
     * dialog or the full preference dialog.
     */
    private class getDistrictdata extends AsyncTask<String, Void, JSONObject> {
        ProgressDialog pd;
        ServerLinkCommunication serverLinkCommunication;
        JSONObject js;
        HashMap<String, String> parameters = new HashMap<String, String>();
        HashMap<String, String> hashMapLink = new HashMap<String, String>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            serverLinkCommunication = new ServerLinkCommunication(Dashboard.this);
            pd = new ProgressDialog(Dashboard.this);
            pd.setMessage("Loading data from Server");
            pd.setCanceledOnTouchOutside(false);
            pd.show();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            // The report date goes both in the parameter map and in the link's query.
            parameters.put("date_of_report", _date);
            hashMapLink.put("LINK", ServerLinks.districtWise + "?date_of_report=" + parameters.get("date_of_report"));
            return js = serverLinkCommunication.GetJsonfromServer(parameters, hashMapLink);
        }

        @Override
        protected void onPostExecute(JSONObject js) {
            super.onPostExecute(js);

            if (pd != null) {
                pd.dismiss();
            }
            JSONArray ja;
            try {
                if (js != null) {
                    if (js.getString("status").equalsIgnoreCase("true")) {
                        ja = js.getJSONArray("districtDetais");
                        // Sentinel at index 0 ("All District" with code "0"), then districts in
                        // server order.
                        add_district_name = new String[ja.length() + 1];
                        add_district_code = new String[ja.length() + 1];

                        add_district_name[0] = "All District";
                        add_district_code[0] = "0";

                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jObject = ja.getJSONObject(i);
                            add_district_name[i + 1] = jObject.getString("district_name");
                            add_district_code[i + 1] = jObject.getString("district_code");
                        }

                        // Block-skip dialog: pick a district, then Save opens Block_Wise for it
                        // with skipBlock set; nothing is written to the preference file.
                        if (skip.equalsIgnoreCase("skipBlock")) {
                            // These locals shadow the distCode field, so this dialog's choice
                            // stays local and blocklist does not see it.
                            final int[] distCode = new int[1];
                            final String[] distName = new String[1];
                            AlertDialog.Builder builder = new AlertDialog.Builder(Dashboard.this);
                            LayoutInflater inflater = getLayoutInflater();
                            View dialogView = inflater.inflate(R.layout.preference_block_skip, null);
                            Spinner spinDistrict;
                            spinDistrict = (Spinner) dialogView.findViewById(R.id.spinDistrict);
                            Button savePref = (Button) dialogView.findViewById(R.id.savePref);

                            ArrayAdapter<String> adaspinDistrict;

                            adaspinDistrict = new ArrayAdapter<>(Dashboard.this, R.layout.login_spinner, R.id.tvSpinner, add_district_name);


                            spinDistrict.setAdapter(adaspinDistrict);


                            spinDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                @Override
                                public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long arg3) {

                                    // Position 0 resets only the name; the check on Save uses the
                                    // name.
                                    if (pos == 0) {
                                        distName[0] = "All District";
                                    } else {
                                        distCode[0] = Integer.parseInt(add_district_code[pos]);
                                        distName[0] = add_district_name[pos];
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> arg0) {
                                    distName[0] = "All District";

                                }
                            });


                            savePref.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    if (distName[0].equalsIgnoreCase("All District")) {
                                        Toast.makeText(Dashboard.this, "Please select any district", Toast.LENGTH_LONG).show();

                                    } else {
                                        // Target and extras follow the active tab: a date for
                                        // daily, the monthly period for the monthly tabs, week and
                                        // period for IFA; food grain and cooking cost also pass
                                        // activeTab.
                                        if ("daily".equalsIgnoreCase(activeTab)) {
                                            sharedPreferenceClass.setValue_string("Tag", "daily");
                                            Intent intent = new Intent(Dashboard.this, Block_Wise.class);
                                            intent.putExtra("Dis_code", String.valueOf(distCode[0]));
                                            intent.putExtra("chooseDate", _date);
                                            intent.putExtra("district_name", distName[0]);
                                            intent.putExtra("logintype", loginType);
                                            intent.putExtra("skipBlock", "skip");
                                            startActivity(intent);
                                            ad.dismiss();

                                        } else if ("monthly".equalsIgnoreCase(activeTab)) {
                                            sharedPreferenceClass.setValue_string("Tag", "monthly");
                                            Intent intent = new Intent(Dashboard.this, Block_Wise.class);
                                            intent.putExtra("Dis_code", String.valueOf(distCode[0]));
                                            intent.putExtra("district_name", distName[0]);
                                            getPreviousMonthDate();
                                            intent.putExtra("chooseMonth", monthtxt);
                                            intent.putExtra("chooseYear", yeartxt);
                                            intent.putExtra("logintype", loginType);
                                            intent.putExtra("skipBlock", "skip");
                                            startActivity(intent);
                                            ad.dismiss();

                                        } else if ("ifa".equalsIgnoreCase(activeTab)) {

                                            sharedPreferenceClass.setValue_string("Tag", "ifa");
                                            Intent intent = new Intent(Dashboard.this, Block_Wise.class);
                                            intent.putExtra("Dis_code", String.valueOf(distCode[0]));
                                            intent.putExtra("district_name", distName[0]);
                                            intent.putExtra("chooseWeek", week);
                                            intent.putExtra("chooseMonth", monthtxt);
                                            intent.putExtra("chooseYear", yeartxt);
                                            intent.putExtra("logintype", loginType);
                                            intent.putExtra("skipBlock", "skip");
                                            startActivity(intent);
                                            ad.dismiss();
                                        } else if ("foodGrain".equalsIgnoreCase(activeTab)) {
                                            sharedPreferenceClass.setValue_string("Tag", "monthly");
                                            Intent intent = new Intent(Dashboard.this, Block_Wise.class);
                                            intent.putExtra("Dis_code", String.valueOf(distCode[0]));
                                            intent.putExtra("district_name", distName[0]);
                                            getPreviousMonthDate();
                                            intent.putExtra("chooseMonth", monthtxt);
                                            intent.putExtra("chooseYear", yeartxt);
                                            intent.putExtra("logintype", loginType);
                                            intent.putExtra("skipBlock", "skip");
                                            intent.putExtra("activeTab", activeTab);
                                            startActivity(intent);
                                            ad.dismiss();
                                        } else if ("cookingCost".equalsIgnoreCase(activeTab)) {
                                            sharedPreferenceClass.setValue_string("Tag", "monthly");
                                            Intent intent = new Intent(Dashboard.this, Block_Wise.class);
                                            intent.putExtra("Dis_code", String.valueOf(distCode[0]));
                                            intent.putExtra("district_name", distName[0]);
                                            getPreviousMonthDate();
                                            intent.putExtra("chooseMonth", monthtxt);
                                            intent.putExtra("chooseYear", yeartxt);
                                            intent.putExtra("logintype", loginType);
                                            intent.putExtra("skipBlock", "skip");
                                            intent.putExtra("activeTab", activeTab);
                                            startActivity(intent);
                                            ad.dismiss();
                                        }

                                    }
                                }
                            });

                            builder.setView(dialogView);
                            builder.setCancelable(false);
                            ad = builder.create();
                            ad.show();
                        } else if (skip.equalsIgnoreCase("skipSchool")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(Dashboard.this);
                            LayoutInflater inflater = getLayoutInflater();
                            View dialogView = inflater.inflate(R.layout.preferrence_school_skip, null);
                            Spinner spinDistrict;
                            // bloCode is local, but bloName is the field that blocklist resets.
                            final int[] bloCode = new int[1];
                            final String[] distName = new String[1];
                            spinDistrict = (Spinner) dialogView.findViewById(R.id.spinDistrict);
                            spinBlock = (Spinner) dialogView.findViewById(R.id.spinBlock);
                            Button savePref = (Button) dialogView.findViewById(R.id.savePref);

                            ArrayAdapter<String> adaspinDistrict;
                            ArrayAdapter<String> adaspinBlock;

                            adaspinDistrict = new ArrayAdapter<>(Dashboard.this, R.layout.login_spinner, R.id.tvSpinner, add_district_name);
                            adaspinBlock = new ArrayAdapter<>(Dashboard.this, R.layout.login_spinner, R.id.tvSpinner, block);

                            spinDistrict.setAdapter(adaspinDistrict);
                            spinBlock.setAdapter(adaspinBlock);

                            spinDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                @Override
                                public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long arg3) {

                                    if (pos == 0) {
                                        distName[0] = "All District";
                                    } else {
                                        // Writes the field so blocklist's onPreExecute, seeing
                                        // skip "skipSchool", asks for blocks of this district
                                        // rather than the saved one.
                                        distCode[0] = Integer.parseInt(add_district_code[pos]);
                                        distName[0] = add_district_name[pos];
                                        getNetworkStatus();
                                        if (SharedPreferenceClass.netSatus == false) {
                                            Intent intent = new Intent(Dashboard.this, DeviceOffline.class);
                                            startActivity(intent);
                                        } else {
                                            // blocklist refills this dialog's block spinner, since
                                            // skip is "skipSchool".
                                            blocklist blockTask = new blocklist();
                                            blockTask.execute();
                                        }
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> arg0) {

                                    distName[0] = "All District";
                                }
                            });

                            spinBlock.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                @Override
                                public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
                                    // Position 0 resets only the name; bloCode keeps any earlier
                                    // value, and Save checks the name.
                                    if (pos == 0) {
                                        bloName[0] = "All Block";
                                    } else {
                                        bloCode[0] = Integer.parseInt(add_block_code[pos]);
                                        bloName[0] = add_block_name[pos];
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> arg0) {
                                    bloName[0] = "All Block";
                                }
                            });

                            // Save needs both a real district and a real block, checked by their
                            // names.
                            savePref.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    if (distName[0].equalsIgnoreCase("All District")) {
                                        Toast.makeText(Dashboard.this, "Please select any district", Toast.LENGTH_LONG).show();

                                    } else if (bloName[0].equalsIgnoreCase("All Block")) {
                                        Toast.makeText(Dashboard.this, "Please select any block", Toast.LENGTH_LONG).show();

                                    } else {
                                        // The school-level targets are School_Wise,
                                        // School_Wise_CCH, School_Wise_IFA, schoolWiseFoodGrain
                                        // and schoolwiseCookingCost, each with skipSchool set.
                                        if ("daily".equalsIgnoreCase(activeTab)) {
                                            sharedPreferenceClass.setValue_string("Tag", "daily");
                                            Intent intent = new Intent(Dashboard.this, School_Wise.class);
                                            intent.putExtra("Block_code", String.valueOf(bloCode[0]));
                                            intent.putExtra("chooseDate", _date);
                                            intent.putExtra("block_name", bloName[0]);
                                            intent.putExtra("logintype", loginType);
                                            intent.putExtra("skipSchool", "skip");
                                            startActivity(intent);
                                            ad.dismiss();

                                        } else if ("monthly".equalsIgnoreCase(activeTab)) {
                                            sharedPreferenceClass.setValue_string("Tag", "monthly");
                                            Intent intent = new Intent(Dashboard.this, School_Wise_CCH.class);
                                            getPreviousMonthDate();
                                            intent.putExtra("chooseMonth", monthtxt);
                                            intent.putExtra("chooseYear", yeartxt);
                                            intent.putExtra("logintype", loginType);
                                            intent.putExtra("Block_code", String.valueOf(bloCode[0]));
                                            intent.putExtra("block_name", bloName[0]);
                                            intent.putExtra("skipSchool", "skip");
                                            startActivity(intent);
                                            ad.dismiss();

                                        } else if ("ifa".equalsIgnoreCase(activeTab)) {

                                            sharedPreferenceClass.setValue_string("Tag", "ifa");
                                            Intent intent = new Intent(Dashboard.this, School_Wise_IFA.class);
                                            intent.putExtra("chooseWeek", week);
                                            intent.putExtra("chooseMonth", monthtxt);
                                            intent.putExtra("chooseYear", yeartxt);
                                            intent.putExtra("Block_code", String.valueOf(bloCode[0]));
                                            intent.putExtra("block_name", bloName[0]);
                                            intent.putExtra("logintype", loginType);
                                            intent.putExtra("skipSchool", "skip");
                                            startActivity(intent);
                                            ad.dismiss();


                                        } else if ("foodGrain".equalsIgnoreCase(activeTab)) {
                                            sharedPreferenceClass.setValue_string("Tag", "monthly");
                                            Intent intent = new Intent(Dashboard.this, schoolWiseFoodGrain.class);
                                            getPreviousMonthDate();
                                            intent.putExtra("chooseMonth", monthtxt);
                                            intent.putExtra("chooseYear", yeartxt);
                                            intent.putExtra("logintype", loginType);
                                            intent.putExtra("Block_code", String.valueOf(bloCode[0]));
                                            intent.putExtra("block_name", bloName[0]);
                                            intent.putExtra("skipSchool", "skip");
                                            intent.putExtra("activeTab", activeTab);
                                            startActivity(intent);
                                            ad.dismiss();
                                        } else if ("cookingCost".equalsIgnoreCase(activeTab)) {
                                            sharedPreferenceClass.setValue_string("Tag", "monthly");
                                            Intent intent = new Intent(Dashboard.this, schoolwiseCookingCost.class);
                                            getPreviousMonthDate();
                                            intent.putExtra("chooseMonth", monthtxt);
                                            intent.putExtra("chooseYear", yeartxt);
                                            intent.putExtra("logintype", loginType);
                                            intent.putExtra("Block_code", String.valueOf(bloCode[0]));
                                            intent.putExtra("block_name", bloName[0]);
                                            intent.putExtra("skipSchool", "skip");
                                            intent.putExtra("activeTab", activeTab);
                                            startActivity(intent);
                                            ad.dismiss();
                                        }


                                    }
                                }
                            });

                            builder.setView(dialogView);
                            builder.setCancelable(false);
                            ad = builder.create();
                            ad.show();
                        } else {
                            // Settings sends only SNO and logins other than DEO and BEO here; of
                            // these, SNO and no selection open allDialog.
                            if (loginType.equalsIgnoreCase("SNO")) {
                                allDialog();
                            } else if (loginType.equalsIgnoreCase("no selection")) {
                                allDialog();

                            }
                        }

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the blocks of a district with its own POST request and fills the block spinner, or for
     * DEO opens districtDialog.
     */
    private class blocklist extends AsyncTask<String, Void, String[]> {

        ProgressDialog pd;
        JSONObject jsonObjectMain;
        String dist = "";

        @Override
        protected void onPreExecute() {
            // The district comes from the school-skip dialog's field in that flow, otherwise from
            // the preference file.
            if ("skipSchool".equalsIgnoreCase(skip)) {
                dist = String.valueOf(distCode[0]);
            } else {
                dist = sp.getString("DistrictCode", "");
            }
            super.onPreExecute();
            pd = new ProgressDialog(Dashboard.this);
            pd.setMessage("Loading data from Server");
            pd.setCanceledOnTouchOutside(false);
            pd.show();
        }

        @Override
        protected String[] doInBackground(String... params) {
            int responsecode = 0;
            InputStream inputStream = null;
            InputStreamReader inputStreamReader = null;
            BufferedReader bufferedReader = null;
            BufferedWriter writer = null;
            OutputStream os = null;
            try {
                // POST to the block link; the query built below is written as a form-encoded body,
                // not appended to the URL.
                URL url = new URL(ServerLinks.blockWise);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                // Body: outputFormat=json, the report date _date and the district code,
                // URL-encoded by Uri.Builder.
                Uri.Builder builder = new Uri.Builder().appendQueryParameter("outputFormat", "json").appendQueryParameter("date_of_report", _date).appendQueryParameter("dist_code", dist);
                String query = builder.build().getEncodedQuery();
                os = httpURLConnection.getOutputStream();
                writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                // The status code decides between the fallback arrays and parsing the body.
                httpURLConnection.connect();
                responsecode = httpURLConnection.getResponseCode();
                // On any reply other than 200, both arrays hold only "No data found" with code
                // "0", in the place of the "All Block" sentinel.
                if (responsecode != HttpURLConnection.HTTP_OK) {
                    add_block_name = new String[1];
                    add_block_name[0] = "No data found";
                    add_block_code = new String[]{"0"};

                } else {
                    inputStream = httpURLConnection.getInputStream();
                    inputStreamReader = new InputStreamReader(inputStream);
                    bufferedReader = new BufferedReader(inputStreamReader);
                    String d;
                    // Only the first line of the body is read, so the JSON has to come on one
                    // line.
                    d = bufferedReader.readLine();
                    Log.i("json data", d);
                    // An empty body, or a missing or false status, leaves the arrays from any
                    // earlier load as they were.
                    if (!d.isEmpty()) {
                        //json data
                        jsonObjectMain = new JSONObject(d);
                        if (jsonObjectMain.has("status")) {
                            if (jsonObjectMain.getString("status").equalsIgnoreCase("true")) {
                                JSONArray ja;
                                ja = jsonObjectMain.getJSONArray("blockDetais");
                                // A district with 8 blocks gives arrays of 9, with "All Block" and
                                // "0" at index 0.
                                add_block_name = new String[ja.length() + 1];
                                add_block_code = new String[ja.length() + 1];
                                add_block_code[0] = "0";
                                add_block_name[0] = "All Block";
                                for (int i = 0; i < ja.length(); i++) {
                                    JSONObject jObject = ja.getJSONObject(i);
                                    add_block_name[i + 1] = jObject.getString("block_name");
                                    add_block_code[i + 1] = jObject.getString("block_code");
                                }
                            }
                        }
                    }
                }
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (writer != null) {
                        writer.close();
                    }
                    if (os != null) {
                        os.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (inputStreamReader != null) {
                        inputStreamReader.close();
                    }
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                    httpURLConnection.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Returns the field; onPostExecute reads the field directly rather than the returned
            // array.
            return add_block_name;
        }

        @Override
        protected void onPostExecute(String[] names) {
            super.onPostExecute(names);

            if (pd != null) {
                pd.dismiss();
            }

            // In the school-skip flow only the dialog's block spinner is refilled.
            if ("skipSchool".equalsIgnoreCase(skip)) {
                ArrayAdapter<String> adaspinBlock;
                adaspinBlock = new ArrayAdapter<>(Dashboard.this, R.layout.login_spinner, R.id.tvSpinner, add_block_name);
                spinBlock.setAdapter(adaspinBlock);
            } else {
                // DEO gets its preference dialog now that the blocks exist; SNO, no selection and
                // BEO refill the block spinner of the open dialog and reset the chosen block name.
                if (loginType.equalsIgnoreCase("DEO")) {
                    districtDialog();
                } else if (loginType.equalsIgnoreCase("SNO")) {
                    bloName[0] = "All Block";
                    ArrayAdapter<String> adaspinBlock = new ArrayAdapter<>(Dashboard.this, R.layout.login_spinner, R.id.tvSpinner, add_block_name);
                    spinBlock.setAdapter(adaspinBlock);
                } else if (loginType.equalsIgnoreCase("no selection")) {
                    bloName[0] = "All Block";
                    ArrayAdapter<String> adaspinBlock = new ArrayAdapter<>(Dashboard.this, R.layout.login_spinner, R.id.tvSpinner, add_block_name);
                    spinBlock.setAdapter(adaspinBlock);

                } else if (loginType.equalsIgnoreCase("BEO")) {
                    bloName[0] = "All Block";
                    ArrayAdapter<String> adaspinBlock = new ArrayAdapter<>(Dashboard.this, R.layout.login_spinner, R.id.tvSpinner, add_block_name);
                    spinBlock.setAdapter(adaspinBlock);
                }
            }
        }
    }
}
