/*
 * Shows a dashboard for one block, whose code and the user's profile arrive as intent extras, and
 * fills it from server requests. Each onResume resets the date label to today and starts two
 * AsyncTasks. Datewise_order fetches block-wide absent and total counts for the month field, and
 * Datewise_MdmFeed fetches fed and present counts for one day; picking a date re-runs only the
 * daily task. Tapping a count other than "0" opens a detail activity, the toolbar menu opens other
 * screens or logs out, and the profile area shows the extras in a dialog. A Volley request can
 * load the block's schools into a spinner whose choice is kept in static fields, and a separate
 * task sends per-school requests using this activity as its AsynkTaskCommunicationInterface.
 */
package com.syrizo.pmposhan.beo;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.syrizo.pmposhan.R;
import com.syrizo.pmposhan.webservices.AsynkTaskCommunicationInterface;
import com.syrizo.pmposhan.webservices.AsynkTaskForServerCommunication;
import com.syrizo.pmposhan.webservices.ServerLinkCommunication;
import com.syrizo.pmposhan.webservices.VolleySingleton;
import com.syrizo.pmposhan.webservices.utils.AllStaticVariables;
import com.syrizo.pmposhan.webservices.utils.ServerLinks;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AsynkTaskCommunicationInterface so Getbeoattendance can hand this activity to
 * AsynkTaskForServerCommunication; doInBackgroundForComun and doPostExecuteForCommu are that
 * interface's methods.
 */
public class Beo_Dashboard extends AppCompatActivity implements AsynkTaskCommunicationInterface {
    /**
     * Code and name of the school last chosen in the spinner, copied by loadSpinnerData2's
     * listener from the list entries at the chosen position. Being static, they are shared by
     * every instance and can be read from other classes.
     */
    public static String newschool_id;
    public static String newschool_name;
    private Handler mHandler;
    String[] block = {"Select Block", "BALIANTA", "BALIPATNA", "BANAPUR", "BEGUNIA", "BHUBANESWAR", "BOLGARH",
            "CHILIKA", "JATNI", "KHORDHA", "TANGI","BALUGAON NAC","BANAPUR NAC","BHUBANESWAR MC","JATNI MPL","KHORDHA MPL"};
    String[] schools = {"Select Schools", "AKHANDALESWAR U P S", "ANANTA GOPAL UPS", "ANDILO P S", "ANJIRA PROJECT  PS",
            "ANTHUARY P S", "BADACHHELIPATANA P S", "BAINCHUA P S", "BAINCHUA U P", "BAIYANPADA PROJECT PS",
            "BALIAMALA BHAJANI P S", "BALIANTA C P S", "BALIANTA URDU P S", "BALIGUNDI P S", "BALIKANTHIA P S",
            "BALUNGEI P S", "BALUNKESWAR NODAL U P S", "BARIJANGA PROJECT UPS", "BARUDAKHANA P S", "BATESWAR P S",
            "BENTAPUR C P S", "BENUPUR NODAL UPS", "BETENDA P S", "BHAGABATI NODAL UPS", "BHIMPUR P S", "BHINGARPUR UPS",
            "BHUBANPUR PROJECT UPS", "BIJU PATNAIK GOVT. P S", "BISARAPUR U G U P S", "BISUNIAPADA U G U P S",
            "BISWANATH C P S", "BODHAKHANDI JAGIRI P S", "BODHAKHANDI MELAK N.P.P.S", "BODHAKHANDI U G U P S",
            "BRAHMAN SARANGI PROJECT UPS", "BRAHMANA SUANLO P S", "BUDHALO P.P.S", "BUDHIPADA PROJECT UPS",
            "CHADHEIBAR PROJECT UPS", "CHAMPESWAR NODAL U P S", "CHHANDOLA PPS", "DANDILO U G U P S", "DE ANDHOTI P.P.S",
            "DHABALHAR P S", "DHAMILO P S", "DIBYASINGH U P S", "DIHA BALIANTA P S", "DUDURABASTA P S", "ERAKANTA P S",
            "FIRIFIRA PS", "GADA BHINGARAPUR P S", "GADA SRIRAMPUR PS", "GANDILO P S", "GANDILO PROJECT UPS", "GOHAL P S",
            "GOTALBINDHA PROJECT UPS", "GOTALGRAM PROJECT U P S", "HATA POKHARI P S", "HIRAPUR UGUPS", "ICHHADEIPATNA P S",
            "JAGANNATHPUR P S", "JAGANNATHPUR U G U P S", "JAGESWARI U G U P", "JANMEJAYAPUR PROJECT UPS", "JASOBANTI P S",
            "JASUAPUR PROJECT UPS", "JAYADEV PS", "JAYADEV U P M E S", "JAYAR SASAN P S", "JAYARSASAN BASTI PPS",
            "JHINTI MELAK P S", "JHINTI SASAN P S", "KAIJANGA P S", "KAKARUDRAPUR P S", "KANCHILO TIRANPADA PROJECT UPS",
            "KANTAGOTHA P S", "KAPILANATH DEV U P S", "KHAMANGA SASAN C P S", "KOTHA BHOISAHI P S", "KULASAHI PROJECT UPS",
            "LALBAHADUR P S", "MAHUKHANDA P S", "MANDARIA PATNA P S", "MANHANTI PATNA P S", "NAGAPUR P S", "NAIKULASAHI PROJECT PS",
            "NILAKANTHA NODAL UPS", "NUAPATNA P S", "NUASAHI P S", "OLARBINDHA P.P.S", "PANCHAVATI U P S", "PANDASAHI P S",
            "PARIBASUDEIPUR P S", "PATITAPABAN U P S", "PRATAP SASAN C P S", "PRATAP SASAN GIRLS P S", "PRATAP SASAN SPECIAL P S",
            "PRATAP SASAN U P S", "PRATAPRUDRAPUR C P S", "PURAN PRADHAN P S", "PURAN SASAN P S", "PUROHITAPUR U G U P S",
            "PURUNA JHINTI P S", "RADHA MOHAN NODAL U P M E S", "RAIDPADA P S", "RAMACHANDRAPUR C P S", "RANAPUR C P S",
            "RATHIJEMA P S", "RAYGURU BASUDEIPUR P S", "SAHEBNAGAR PS", "SALESWAR P S", "SATAKANIA P S",
            "SATKABADA PROJECT UP S", "SATYABHAMAPUR NODAL U P S", "SINGADA BHOISAHI P S", "SINGIRI SASAN P S",
            "SISILO P S", "SUBHALO PUPS", "SUDHA SARANGI P S", "SUNITI P S", "SWAPNASIDHA UPS", "TANKAPANI U G U P S",
            "TERABATIA P S", "UPARASAHI P S"};
    /**
     * Replaced with a fresh Calendar in onDateSet to read the current clock time; onCreate seeds
     * today, tomonth and toyear from it.
     */
    Calendar mcurrentTime;
    ImageView profile;
    int today;
    TextView show_name, date, attendance, attendance1, totalattendance, totalattendance1, daily_attendance, daily_totalattendance, Click1, Click2,selection7,selection8;
    Button submit, ok;
    /**
     * hour, minute and second hold the clock time at the last date pick as two-digit strings;
     * getattendance holds the attendance text copied by the submit button.
     */
    String getattendance, hour, minute, second;
    LinearLayout viewProfile,attendance_layout,attendance_layout1;
    /**
     * Together with today, the day, zero-based month and year the date picker opens at: onCreate
     * seeds them with the current date and onDateSet overwrites them with the last pick, so the
     * picker reopens on that date.
     */
    int tomonth, toyear;
    /**
     * Sent as the month query value of the block stats request; set once in onCreate.
     */
    String month;
    /**
     * school_id and school_name are parallel lists rebuilt by School_List: index 0 holds the
     * prompt entry and each later index holds one school's code and name, so one spinner position
     * selects both.
     */
    ArrayList<String> school_id;
    ArrayList<String> school_name;
    Spinner schoollist;
    private SimpleDateFormat newdate, dateFormatter;
    private DatePickerDialog fromDatePickerDialog;
    AsynkTaskForServerCommunication asynkTaskForServerCommunication;
    RelativeLayout ly_profile;
    /**
     * Used by School_List and each of its retries; the two AsyncTasks create their own dialogs
     * instead.
     */
    private ProgressDialog progressDialog;

    /**
     * Delay in milliseconds between runs of mStatusChecker, since Handler.postDelayed takes
     * milliseconds.
     */
    private int mInterval = 20;
    /**
     * One counter with two uses: mStatusChecker's displayed count and School_List's retry count,
     * so each starts from wherever the other left it.
     */
    int i = 0;

    /**
     * Each run calls updateStatus and then, in the finally block, posts itself again on mHandler
     * after mInterval milliseconds; startRepeatingTask makes the first call directly on the
     * calling thread.
     */
    Runnable mStatusChecker = new Runnable() {
        @Override
        public void run() {
            try {
                updateStatus();
            } finally {
                // 100% guarantee that this always happens, even if
                // your update method throws an exception
                mHandler.postDelayed(mStatusChecker, mInterval);
            }
        }

        // While i is at most 60 it writes i into attendance and increments it; once i exceeds 60
        // it removes pending posts of mStatusChecker instead of writing.
        private void updateStatus() {
            if (i > 60) {
                mHandler.removeCallbacks(mStatusChecker);
            } else {
                attendance.setText(String.valueOf(i));
                i++;
            }
        }
    };

    /**
     * Wires the toolbar, the date picker, the count taps, the profile dialog and the submit
     * button, and computes month. No request is sent here, because onResume runs right after
     * onCreate and starts both fetches.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beo_dashbaord);
        ly_profile = (RelativeLayout) findViewById(R.id.profile_layout);
        progressDialog = new ProgressDialog(this);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.arrow_left);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Each handled item consumes the click by returning true; any other id returns false so
        // the click is left to default handling.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    // Both navigation items forward the same eleven extras this activity received,
                    // reading each from getIntent(); an extra missing here is passed on as null.
                    case R.id.absentee:
                        startActivity(new Intent(Beo_Dashboard.this, Manage_user.class)
                                .putExtra("Name", getIntent().getStringExtra("Name"))
                                .putExtra("User_Id", getIntent().getStringExtra("User_Id"))
                                .putExtra("Designation", getIntent().getStringExtra("Designation"))
                                .putExtra("Department", getIntent().getStringExtra("Department"))
                                .putExtra("Email", getIntent().getStringExtra("Email"))
                                .putExtra("Mobile", getIntent().getStringExtra("Mobile"))
                                .putExtra("Dis", getIntent().getStringExtra("Dis"))
                                .putExtra("Block", getIntent().getStringExtra("Block"))
                                .putExtra("Dis_code", getIntent().getStringExtra("Dis_code"))
                                .putExtra("Block_code", getIntent().getStringExtra("Block_code"))
                                .putExtra("School_code", getIntent().getStringExtra("School_code"))
                        );
                        return true;
                    case R.id.manage_user:

                        startActivity(new Intent(Beo_Dashboard.this, Daily_Attendance.class).putExtra("Name", getIntent().getStringExtra("Name"))
                                .putExtra("User_Id", getIntent().getStringExtra("User_Id"))
                                .putExtra("Designation", getIntent().getStringExtra("Designation"))
                                .putExtra("Department", getIntent().getStringExtra("Department"))
                                .putExtra("Email", getIntent().getStringExtra("Email"))
                                .putExtra("Mobile", getIntent().getStringExtra("Mobile"))
                                .putExtra("Dis", getIntent().getStringExtra("Dis"))
                                .putExtra("Block", getIntent().getStringExtra("Block"))
                                .putExtra("Dis_code", getIntent().getStringExtra("Dis_code"))
                                .putExtra("Block_code", getIntent().getStringExtra("Block_code"))
                                .putExtra("School_code", getIntent().getStringExtra("School_code"))
                        );
                        return true;
                    case R.id.logout:
                        // The dialog can't be cancelled by tapping away, so the user must choose:
                        // Yes opens LoginActivity and finishes this activity so Back does not
                        // return here, and No only closes the dialog.
                        AlertDialog.Builder builder = new AlertDialog.Builder(Beo_Dashboard.this);
                        builder.setTitle("Log Out!!");
                        builder.setMessage("Do You Want To Log Out?")
                                .setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        Intent i = new Intent(Beo_Dashboard.this, LoginActivity.class);
                                        startActivity(i);
                                        finish();
                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });

                        AlertDialog alert = builder.create();
                        alert.show();
                        return true;
                }
                return false;
            }
        });
        toolbar.inflateMenu(R.menu.menu_main);
        submit = (Button) findViewById(R.id.btn_submit);
        schoollist = (Spinner) findViewById(R.id.school_list);
        date = (TextView) findViewById(R.id.date);
        attendance = (TextView) findViewById(R.id.attendance);
        attendance1 = (TextView) findViewById(R.id.attendance1);
        totalattendance = (TextView) findViewById(R.id.totalattendance);
        totalattendance1 = (TextView) findViewById(R.id.totalattendance1);
        daily_attendance = (TextView) findViewById(R.id.daily_attendance);
        daily_totalattendance = (TextView) findViewById(R.id.daily_totalattendance);
        show_name = (TextView) findViewById(R.id.show_name);
        // If the Name extra is missing, string concatenation shows the word null after the label.
        show_name.setText("Name : " + getIntent().getStringExtra("Name"));
        // dateFormatter gives a picked date the same year-month-day pattern that getCurrentDate
        // produces, so requests use one date format whichever way the date was set.
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        newdate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        mcurrentTime = Calendar.getInstance();
        today = mcurrentTime.get(Calendar.DAY_OF_MONTH);
        tomonth = mcurrentTime.get(Calendar.MONTH);
        toyear = mcurrentTime.get(Calendar.YEAR);

        date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap so it opens at the latest today, tomonth and
                // toyear values.
                fromDatePickerDialog = new DatePickerDialog(Beo_Dashboard.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, as Calendar expects, so it is stored and
                        // reused with no adjustment.
                        today = dayOfMonth;
                        tomonth = monthOfYear;
                        toyear = year;
                        mcurrentTime = Calendar.getInstance();
                        hour = String.valueOf(mcurrentTime.get(Calendar.HOUR_OF_DAY));
                        minute = String.valueOf(mcurrentTime.get(Calendar.MINUTE));
                        second = String.valueOf(mcurrentTime.get(Calendar.SECOND));

                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        String scheduledate = dateFormatter.format(newDate.getTime());
                        // Left-pads each time part to two digits, e.g. a minute of 5 becomes "05"
                        // while 12 stays "12".
                        if (hour.length() < 2) {
                            hour = "0" + hour;
                        }
                        if (minute.length() < 2) {
                            minute = "0" + minute;
                        }
                        if (second.length() < 2) {
                            second = "0" + second;
                        }
                        // The label now holds the year-month-day string, which daily_attendance's
                        // listener later sends on as the Date extra.
                        date.setText(scheduledate);
                        Date d1 = null,d2=null;
                        SimpleDateFormat format1 = new SimpleDateFormat("dd-MM-yyyy");
                        try {
                            d1 = format1.parse(getCurrentDate());
                            d2=format1.parse(scheduledate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Only the daily counts are refetched for a picked date; the block counts
                        // from Datewise_order keep their values, since they depend on month rather
                        // than on the picked day.
                        getDailyAttend_Student(scheduledate);

                    }
                }, toyear, tomonth, today);
                fromDatePickerDialog.show();


            }
        });

        attendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        attendance1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the shown text with "0". After a failed fetch the text is empty, which
                // is not "0", so a tap then opens CCH_Name_Block.
                if (attendance1.getText().toString().equals("0")) {
                    Toast.makeText(Beo_Dashboard.this, "There Is No Absent Cook cum Helper", Toast.LENGTH_SHORT).show();
                } else {
                    // Only the block code is passed to CCH_Name_Block, with no date.
                    Intent in = new Intent(Beo_Dashboard.this, CCH_Name_Block.class);
                    in.putExtra("Block_code", getIntent().getStringExtra("Block_code"));
                    startActivity(in);
                }

            }
        });
        daily_attendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same rule as attendance1, applied to the daily fed count. The date label's
                // year-month-day text, from onResume or the picker, goes along as the Date extra.
                if (daily_attendance.getText().toString().equals("0")) {
                    Toast.makeText(Beo_Dashboard.this, "There Is No Absent Cook cum Helper", Toast.LENGTH_SHORT).show();
                } else {
                    Intent in = new Intent(Beo_Dashboard.this, Student_Name.class);
                    in.putExtra("Block_code", getIntent().getStringExtra("Block_code"));
                    in.putExtra("Date", date.getText().toString());
                    startActivity(in);
                }

            }
        });
        // Parses today's day-month-year string back with the matching pattern, so cal below holds
        // the current date and its month field drives month.
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        Date dateString1 = null;
        try {
            dateString1 = format.parse(getShowCurrentDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(dateString1);
        // Calendar.MONTH is zero-based, so the month sent with the block stats request is last
        // month's number: a date in March yields "2", and January yields "12" (December). It is
        // computed once here, and every later Datewise_order run reuses it, including the runs
        // started from onResume.
        month = "" + (cal.get(Calendar.MONTH) == 0 ? 12 : cal.get(Calendar.MONTH));
        if (cal.get(Calendar.MONTH) < 10) {
            month = month.replace("0", "");
        }
        viewProfile = (LinearLayout) findViewById(R.id.llProfile);
        attendance_layout= (LinearLayout) findViewById(R.id.attendance_layout);
        attendance_layout1= (LinearLayout) findViewById(R.id.attendance_layout1);
        profile = (ImageView) findViewById(R.id.ivProfile);

        // Builds a fresh untitled dialog on each tap, stretched to full width, that closes through
        // its ok button or Back but not by a touch outside it.
        ly_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(Beo_Dashboard.this);
                LayoutInflater layoutInflater = (LayoutInflater) Beo_Dashboard.this
                        .getSystemService(LAYOUT_INFLATER_SERVICE);
                View view = layoutInflater.inflate(R.layout.profile_dialog, null,
                        false);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentView(view);
                dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                TextView name = (TextView) view.findViewById(R.id.name);
                TextView designation = (TextView) view.findViewById(R.id.designation);
                TextView district = (TextView) view.findViewById(R.id.district);
                TextView block = (TextView) view.findViewById(R.id.block);
                TextView mobile = (TextView) view.findViewById(R.id.mobile);

                // The fields show the raw extras; TextView shows a null extra as empty text.
                name.setText(getIntent().getStringExtra("Name"));
                designation.setText(getIntent().getStringExtra("Designation"));
                mobile.setText(getIntent().getStringExtra("Mobile"));
                block.setText(getIntent().getStringExtra("Block"));
                district.setText(getIntent().getStringExtra("Dis"));
                // ok is looked up inside the dialog's view and stored in the field, replaced on
                // every tap.
                ok = (Button) dialog.findViewById(R.id.ok);
                ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();

            }
        });
        // Submit only copies the attendance text into getattendance; nothing is sent.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getattendance = attendance.getText().toString();

            }
        });
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, schools);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


    }

    /**
     * Builds the daily stats URL with the block code and the given year-month-day string as query
     * values and hands it to Datewise_MdmFeed as the second map, which that task reads as its
     * link; the first map stays empty. Inside this method the date parameter shadows the date
     * TextView field, and a missing Block_code becomes the text null in the URL.
     */
    private void getDailyAttend_Student(String date) {
        final HashMap<String, String> parameters = new HashMap<>();
        final HashMap<String, String> hashMapLink = new HashMap<>();
        hashMapLink.put(AllStaticVariables.link, ServerLinks.block_student_daily_mdm_stats
                + "?block_id="+ getIntent().getStringExtra("Block_code")+"&date="+date);
        Datewise_MdmFeed order = new Datewise_MdmFeed();
        order.execute(parameters, hashMapLink);
    }

    /**
     * Runs on first start and on every return to this screen. Each time it resets the date label
     * to today, dropping a picked date, and refetches both sets of counts; each task shows its own
     * progress dialog.
     */
    @Override
    protected void onResume() {
        super.onResume();
        date.setText(getCurrentDate());
        getTotalAttend();
        getDailyAttend_Student(getCurrentDate());
    }

    /**
     * Sends an empty parameter map; Datewise_order builds its own link from the block code and
     * month.
     */
    private void getTotalAttend() {
        final HashMap<String, String> parameters = new HashMap<>();
        Datewise_order order = new Datewise_order();
        order.execute(parameters);
    }

    /**
     * Loads the block's schools by POSTing block_code to get_schoollist through the shared Volley
     * queue, then hands the lists to loadSpinnerData2. Each call starts new empty lists, so a
     * retry does not duplicate entries.
     */
    private void School_List() {
        school_name = new ArrayList<>();
        school_id = new ArrayList<>();
        progressDialog.show();
        progressDialog.setMessage("Loading...");
        StringRequest strReq = new StringRequest(Request.Method.POST,
                ServerLinks.get_schoollist, new Response.Listener<String>() {
            @Override
            public void onResponse(String Response) {
                progressDialog.dismiss();
                try {
                    Log.d("login response is ", Response);
                    JSONObject res = new JSONObject(Response);
                    // With status true the prompt entry with an empty code goes first, then one
                    // code and name per school in response order; optString gives an empty string
                    // for a missing field.
                    if (res.getBoolean("status")) {
                        JSONArray jSchools = res.getJSONArray("schools");

                        if (jSchools != null) {
                            school_name.add("Select Your School");
                            school_id.add("");
                            for (int i = 0; i < jSchools.length(); i++) {
                                JSONObject jSchooDetails = jSchools.getJSONObject(i);
                                String schoolcode = jSchooDetails.optString("school_code");
                                String schoolname = jSchooDetails.optString("school_name");
                                school_id.add(schoolcode);
                                school_name.add(schoolname);
                            }
                            loadSpinnerData2();

                        }
                        // The server's message is shown after the spinner is filled; if message is
                        // missing, getString throws and the catch below only logs it.
                        Toast.makeText(Beo_Dashboard.this, res.getString("message"), Toast.LENGTH_LONG).show();

                    } else {
                        // With status false the spinner gets only the prompt entry, paired with
                        // the code "l".
                        school_name.add("Select Your School");
                        school_id.add("l");
                        loadSpinnerData2();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // An error without a message is retried by calling School_List again while i is
                // below 3. Starting from i at 0, that means three retries (i goes 0, 1, 2), after
                // which the dialog is dismissed and a network hint is shown. An error with a
                // message is shown as it is.
                if (error.getMessage() == null) {
                    if (i < 3) {
                        Log.e("Retry due to error ", "for time : " + i);
                        i++;
                        School_List();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(Beo_Dashboard.this,
                                "Check your network connection.", Toast.LENGTH_LONG).show();

                    }
                } else {
                    Toast.makeText(Beo_Dashboard.this,
                            error.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }) {

            // getParams supplies the POST form body; a missing Block_code extra puts a null value
            // in the map.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("block_code", getIntent().getStringExtra("Block_code"));
                Log.d("params are :", "" + params);
                return params;
            }

        };
        /***
         * for read time out error
         */
        int socketTimeout = 30000;//30 seconds
        // With zero retries in the Volley policy, all retrying comes from the error listener
        // above; each attempt waits up to 30 seconds.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        VolleySingleton.getInstance().getRequestQueue().add(strReq).addMarker("user_login");
    }

    /**
     * Binds school_name to the spinner and records the chosen school. Positions map one to one
     * onto school_id because both lists were filled in the same order.
     */
    private void loadSpinnerData2() {

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, school_name);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        schoollist.setAdapter(dataAdapter);
        schoollist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
                // The choice is judged by the prompt text, so the toast also shows for the
                // spinner's first selection, which Android reports through onItemSelected when the
                // adapter is set.
                if (schoollist.getSelectedItem().equals("Select Your School")) {
                    Toast.makeText(Beo_Dashboard.this, "Please select a School", Toast.LENGTH_SHORT).show();
                } else {
                    // Shows attendance_layout and hides attendance_layout1, the reverse of a
                    // successful Datewise_order, so whichever runs last decides which pair of
                    // counts is visible.
                    attendance_layout.setVisibility(View.VISIBLE);
                    attendance_layout1.setVisibility(View.GONE);
                    ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
                    newschool_name = school_name.get(position);
                    newschool_id = school_id.get(position);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
            }
        });

    }

    /**
     * Sends the school code and today's year-month-day date as parameters with an empty link map
     * through AsynkTaskForServerCommunication. The task is given this activity, which implements
     * AsynkTaskCommunicationInterface.
     */
    private void Getbeoattendance(String schoolid) {
        final HashMap<String, String> mhashmap = new HashMap<String, String>();
        mhashmap.put("school_code", schoolid);
        mhashmap.put("date", getCurrentDate());
        final HashMap<String, String> mUrl = new HashMap<String, String>();
        asynkTaskForServerCommunication = new AsynkTaskForServerCommunication(Beo_Dashboard.this);
        asynkTaskForServerCommunication.execute(mhashmap, mUrl);
    }

    /**
     * Makes the first run directly; every later run is posted by mStatusChecker itself.
     */
    private void startRepeatingTask() {
        mStatusChecker.run();
    }


    /**
     * Required by the interface; it does nothing here.
     */
    @Override
    public void doInBackgroundForComun(int param) {

    }

    /**
     * A new formatter per call means no SimpleDateFormat, which is not thread-safe, is shared, and
     * Locale.ENGLISH keeps the output digits fixed whatever the device locale. The result is the
     * year-month-day form used in requests and in the date label.
     */
    public static String getCurrentDate() {
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String formattedDate = sdfDate.format(Calendar.getInstance().getTime());
        return formattedDate;
    }

    /**
     * Same clock reading in day-month-year form, which onCreate parses back with the matching
     * pattern.
     */
    public static String getShowCurrentDate() {
        SimpleDateFormat sdfDate = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        String formattedDate = sdfDate.format(Calendar.getInstance().getTime());
        return formattedDate;
    }

    /**
     * A null response or a false status leaves the views as they are. With status true,
     * school_status's total_present goes to attendance and total to totalattendance; a missing key
     * throws JSONException, which is only logged.
     */
    @Override
    public void doPostExecuteForCommu(JSONObject response) {
        try {
            Log.d("login response is ", String.valueOf(response));
            if (response != null && response.getBoolean("status")) {
                JSONObject jSchooDetails = response.getJSONObject("school_status");
                if (jSchooDetails != null) {
                    attendance.setText(jSchooDetails.getString("total_present"));
                    totalattendance.setText(jSchooDetails.getString("total"));
                } else {
                    Toast.makeText(this, "Please Try Again", Toast.LENGTH_LONG).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches block-wide counts for the intent's block and the month field. Its dialog can't be
     * cancelled, so the screen stays blocked until onPostExecute dismisses it.
     */
    private class Datewise_order extends AsyncTask<HashMap<String, String>, JSONObject, JSONObject> {
        ProgressDialog pDialog;
        ServerLinkCommunication serverLinkCommunication;
        JSONObject object = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Beo_Dashboard.this);
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            pDialog.show();
            // ServerLinkCommunication is created on the UI thread before doInBackground uses it.
            serverLinkCommunication = new ServerLinkCommunication(Beo_Dashboard.this);
        }

        @Override
        protected JSONObject doInBackground(HashMap<String, String>... hashmap) {
            HashMap<String, String> parameters = hashmap[0];
            HashMap<String, String> hashMapLink = new HashMap<>();
            // The link is built here under the key "LINK" and any second map given to execute is
            // ignored; only the first map supplies parameters.
            hashMapLink.put("LINK",
                    ServerLinks.block_stats+
                            "?cch_block=" + getIntent().getStringExtra("Block_code")+"&month="+month
            );
            object = serverLinkCommunication.GetJsonfromServer(parameters, hashMapLink);
            return object;
        }

        @Override
        protected void onPostExecute(JSONObject response) {

            try {

                // Because of the broad catch below, a null or malformed response clears the counts
                // and asks the user to try again, and the progress dialog is still dismissed.
                if (response.getBoolean("status")) {
                    // A success shows attendance_layout1 and hides attendance_layout, undoing the
                    // switch made by a spinner selection.
                    attendance_layout.setVisibility(View.GONE);
                    attendance_layout1.setVisibility(View.VISIBLE);
                    JSONObject cchs = response.getJSONObject("cchs");
                    if (cchs != null) {
                        // Android's getString turns a numeric field into its text, so numbers and
                        // strings from the server both display.
                        attendance1.setText(cchs.getString("abscent_cch"));
                        totalattendance1.setText(cchs.getString("no_of_cch"));
                    } else {
                        Toast.makeText(Beo_Dashboard.this, "Please Try Again", Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
                Log.e("String ", e.toString());
                attendance1.setText("");
                totalattendance1.setText("");
                Toast.makeText(Beo_Dashboard.this, "Please Try Again", Toast.LENGTH_LONG).show();
            }
            pDialog.dismiss();
            super.onPostExecute(response);
        }
    }

    /**
     * Fetches fed and present counts for one day. Unlike Datewise_order it reads its link from the
     * second map given to execute, so it must be started with two maps, as getDailyAttend_Student
     * does.
     */
    private class Datewise_MdmFeed extends AsyncTask<HashMap<String, String>, JSONObject, JSONObject> {
        ProgressDialog pDialog;
        ServerLinkCommunication serverLinkCommunication;
        JSONObject object = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Beo_Dashboard.this);
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            pDialog.show();
            serverLinkCommunication = new ServerLinkCommunication(Beo_Dashboard.this);
        }

        @Override
        protected JSONObject doInBackground(HashMap<String, String>... hashmap) {
            HashMap<String, String> parameters = hashmap[0];
            HashMap<String, String> hashMapLink = hashmap[1];
            object = serverLinkCommunication.GetJsonfromServer(parameters, hashMapLink);
            return object;
        }

        @Override
        protected void onPostExecute(JSONObject response) {

            try {

                // As in Datewise_order, a null or malformed response ends in the catch, and the
                // dialog below is dismissed either way.
                if (response.getBoolean("status")) {
                    // total_feeded fills daily_attendance, the value the tap handler checks
                    // against "0", and total_present fills daily_totalattendance.
                    JSONObject blockStatus = response.getJSONObject("block_status");
                    if (blockStatus != null) {
                        daily_attendance.setText(blockStatus.getString("total_feeded"));
                        daily_totalattendance.setText(blockStatus.getString("total_present"));
                    } else {
                        Toast.makeText(Beo_Dashboard.this, "Please Try Again", Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
                Log.e("String ", e.toString());
                // the counts shown belong to an earlier date
                daily_attendance.setText("");
                daily_totalattendance.setText("");
                Toast.makeText(Beo_Dashboard.this, "Please Try Again", Toast.LENGTH_LONG).show();
            }
            pDialog.dismiss();
            super.onPostExecute(response);
        }
    }

}
