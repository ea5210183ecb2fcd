/*
 * Lists each school in the intent's block with its status for one date: daily status, school name
 * and the present, availed and not-served counts. The first request uses the intent's "Date"
 * extra. Tapping the toolbar date icon opens a picker, and a picked date replaces the toolbar text
 * and starts a new request. Requests go through AsynkTaskForServerCommunication with this activity
 * as callback. doPostExecuteForCommu turns the "school_status" array into five parallel lists for
 * Student_Name_Adapter.
 */
package com.syrizo.pmposhan.beo;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrizo.pmposhan.R;
import com.syrizo.pmposhan.beo.adapters.Student_Name_Adapter;
import com.syrizo.pmposhan.webservices.AsynkTaskCommunicationInterface;
import com.syrizo.pmposhan.webservices.AsynkTaskForServerCommunication;
import com.syrizo.pmposhan.webservices.utils.AllStaticVariables;
import com.syrizo.pmposhan.webservices.utils.ServerLinks;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Student_Name extends AppCompatActivity implements AsynkTaskCommunicationInterface{
    private ProgressDialog progressDialog;
    private DatePickerDialog fromDatePickerDialog;
    private SimpleDateFormat dateFormatter, newdate;
    ListView cook_list;
    AsynkTaskForServerCommunication asynkTaskForServerCommunication;
    Calendar mcurrentTime;
    /**
     * today, tomonth and toyear start at the current date and then hold the last picked date, so
     * the picker reopens on it; tomonth is zero-based, as Calendar returns it.
     */
    int today, tomonth, toyear,i=0;
    String hour, minute, second;
    TextView date_text;
    ArrayList <Boolean> daily_status;
    ArrayList <String> total_student;
    ArrayList <String> student_served;
    ArrayList <String> not_served;
    ArrayList<String> cch_school;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_name);
        progressDialog = new ProgressDialog(this);
        // Picked dates are formatted as yyyy-MM-dd, both for the toolbar text and for the request.
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        newdate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        mcurrentTime = Calendar.getInstance();
        today = mcurrentTime.get(Calendar.DAY_OF_MONTH);
        tomonth = mcurrentTime.get(Calendar.MONTH);
        toyear = mcurrentTime.get(Calendar.YEAR);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ImageView _today=(ImageView)toolbar.findViewById(R.id.date);
        date_text=(TextView)toolbar.findViewById(R.id.date_text);
        date_text.setText(getIntent().getStringExtra("Date"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        cook_list=(ListView)findViewById(R.id.student_list);
        // The extra is sent unchanged, in whatever format the caller used.
        getStudentName(getIntent().getStringExtra("Date"));




        _today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromDatePickerDialog = new DatePickerDialog(Student_Name.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Keeps the pick so the next dialog opens on it.
                        today = dayOfMonth;
                        tomonth = monthOfYear;
                        toyear = year;
                        mcurrentTime = Calendar.getInstance();
                        hour = String.valueOf(mcurrentTime.get(Calendar.HOUR_OF_DAY));
                        minute = String.valueOf(mcurrentTime.get(Calendar.MINUTE));
                        second = String.valueOf(mcurrentTime.get(Calendar.SECOND));
                        Calendar newDate = Calendar.getInstance();
                        // monthOfYear is zero-based, like Calendar's month field, so it goes in
                        // unchanged; month index 0 and day 3 format as "-01-03" after the year.
                        newDate.set(year, monthOfYear, dayOfMonth);

                        String setDate = dateFormatter.format(newDate.getTime());

                        if (hour.length() < 2) {
                            hour = "0" + hour;
                        }
                        if (minute.length() < 2) {
                            minute = "0" + minute;
                        }
                        if (second.length() < 2) {
                            second = "0" + second;
                        }

                        date_text.setText(setDate);
                        try {
                            Date curDate = new SimpleDateFormat("dd-MM-yyyy").parse(getCurrentDate());
                            Date selectedDate = new SimpleDateFormat("dd-MM-yyyy").parse(setDate);

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // Each pick starts a new request; the list is replaced only when the reply
                        // parses.
                        getStudentName(setDate);

                    }

                }, toyear, tomonth, today);
                fromDatePickerDialog.show();

            }
        });
    }

    private void getStudentName(String date) {
        HashMap<String, String> param = new HashMap<>();


        HashMap<String, String> urls = new HashMap<>();
        // Block_code and date both go in the query string, so param stays empty.
        urls.put(AllStaticVariables.link, ServerLinks.beo_school_stats_details + "?Block_code=" + getIntent().getStringExtra("Block_code")+"&date="+date);

        asynkTaskForServerCommunication = new AsynkTaskForServerCommunication(this);
        asynkTaskForServerCommunication.execute(param, urls); // for final url request.

    }

    public static String getCurrentDate() {
        // Today's date from the device clock, as yyyy-MM-dd.
        SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Calendar calobj = Calendar.getInstance();
        String today_date = df2.format(calobj.getTime());
        return today_date;
    }

    @Override
    public void doInBackgroundForComun(int type) {

    }

    @Override
    public void doPostExecuteForCommu(JSONObject jsonObject) {
        Log.e("Studend_name",String.valueOf(jsonObject));
        try {

            // A null reply or a false status leaves the current list as it is and shows no
            // message.
            if (jsonObject != null && jsonObject.getBoolean("status")) {
                if (jsonObject != null){
                    JSONArray jsonArray = jsonObject.getJSONArray("school_status");

                    // The five lists are rebuilt together, so one index means the same school in
                    // each. getBoolean and getString throw on a missing key, so one bad entry
                    // ends in the catch, which clears the list.
                    daily_status = new ArrayList<>();
                    cch_school = new ArrayList<>();
                    total_student = new ArrayList<>();
                    student_served = new ArrayList<>();
                    not_served = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject json_data = jsonArray.getJSONObject(i);

                        daily_status.add(json_data.getBoolean("daily_status"));
                        cch_school.add(json_data.getString("school_name"));
                        total_student.add(json_data.getString("total_student_present"));
                        student_served.add(json_data.getString("total_student_availed_mdm"));
                        not_served.add(json_data.getString("mdm_not_served"));

                    }
                    // The adapter takes the five lists in this order, each indexed by school
                    // position.
                    Student_Name_Adapter adapter=new Student_Name_Adapter(Student_Name.this,daily_status,cch_school,total_student,student_served,not_served);
                    cook_list.setAdapter(adapter);
                }
                else {
                    Toast.makeText(Student_Name.this, "Please Try Again", Toast.LENGTH_LONG).show();
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
            // the list shown belongs to an earlier date
            cook_list.setAdapter(null);
            Toast.makeText(Student_Name.this, "Please Try Again", Toast.LENGTH_LONG).show();
        }
    }
}
