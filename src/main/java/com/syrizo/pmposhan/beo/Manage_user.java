/*
 * Lets a user mark attendance for the helpers of a chosen school and send it to the server. On
 * start, a Volley POST loads the block's schools into a spinner. Choosing a real school fetches
 * that school's helpers through AsynkTaskForServerCommunication; the reply arrives in
 * doPostExecuteForCommu and fills the check list. Submit splits the helper ids by check state into
 * present and absent comma lists held in fields. Datewise_order then sends those lists with the
 * month text and the user id from the intent, and closes the screen when the server reports
 * success. The helper lists, the adapter and the id builders are shared fields, so submit only
 * does work after a helper list has loaded.
 */
package com.syrizo.pmposhan.beo;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.syrizo.pmposhan.R;
import com.syrizo.pmposhan.beo.adapters.CustomheadmasterAdapter;
import com.syrizo.pmposhan.webservices.AsynkTaskCommunicationInterface;
import com.syrizo.pmposhan.webservices.AsynkTaskForServerCommunication;
import com.syrizo.pmposhan.webservices.ServerLinkCommunication;
import com.syrizo.pmposhan.webservices.VolleySingleton;
import com.syrizo.pmposhan.webservices.utils.AllStaticVariables;
import com.syrizo.pmposhan.webservices.utils.ServerLinks;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Manage_user extends AppCompatActivity implements AsynkTaskCommunicationInterface {
    /**
     * Null until the first helper list arrives; submit treats a null value as "no school's helpers
     * loaded yet".
     */
    CustomheadmasterAdapter customheadmasteradapter;
    RelativeLayout ly_profile;
    /**
     * Rebuilt on every submit; Datewise_order reads result and absent from these fields rather
     * than from the arguments of SendAttendance.
     */
    StringBuilder reason_text, result, absent;
    ListView cooklist;
    EditText  _today;
    Button submit,ok;
    Dialog dialog;
    String month, hour, minute, second;
    Spinner reason;
    AsynkTaskForServerCommunication asynkTaskForServerCommunication;
    /**
     * Set to the chosen school's name and id on each real selection; being static, the last values
     * stay after this activity instance is gone.
     */
    public static String newschool_name, newschool_id;
    private ProgressDialog progressDialog;
    private DatePickerDialog fromDatePickerDialog;
    private SimpleDateFormat dateFormatter, newdate;
    Calendar mcurrentTime;
    /**
     * The field i counts retries of the school list request and is never reset; the loops in this
     * class declare their own local i.
     */
    int today, tomonth, toyear, i = 0;
    /**
     * helper_name and helper_id are parallel, as are school_name and school_id: one index means
     * the same person or school in both.
     */
    ArrayList<String> helper_name;
    ArrayList<String> helper_id;
    ArrayList<String> school_name, school_id;
    Spinner schoollist;
    LinearLayout helper_layout;
    LinearLayout viewProfile;
    ImageView profile;
    TextView selection_1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beo_attend);
        ly_profile = (RelativeLayout) findViewById(R.id.profile_layout);
        // Must exist before School_List runs below, because that method shows it at once.
        progressDialog = new ProgressDialog(this);
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        newdate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        mcurrentTime = Calendar.getInstance();
        today = mcurrentTime.get(Calendar.DAY_OF_MONTH);
        tomonth = mcurrentTime.get(Calendar.MONTH) ;
        toyear = mcurrentTime.get(Calendar.YEAR);
        Calendar cal = Calendar.getInstance();
        // The field shows the previous month: opened on any day in March, it reads "Feb-" followed
        // by the year. Month names are English whatever the device language, as the server reads
        // them.
        cal.add(Calendar.MONTH, -1);
        SimpleDateFormat format1 = new SimpleDateFormat("MMM-yyyy", Locale.ENGLISH);
        String formatted = format1.format(cal.getTime());

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Volley delivers the reply on the main thread after onCreate returns, so schoollist and
        // cooklist, assigned below, are set by the time loadSpinnerData2 uses them.
        School_List();
        cooklist = (ListView) findViewById(R.id.cooklist);
        _today=(EditText)findViewById(R.id.today);
        _today.setText(formatted);
        viewProfile = (LinearLayout) findViewById(R.id.llProfile);
        profile = (ImageView) findViewById(R.id.ivProfile);
        ly_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the user's details taken from the starting intent's extras; touch-outside
                // cancel is off, so OK or Back closes it.
                final Dialog dialog = new Dialog(Manage_user.this);
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.profile_dialog, null, false);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentView(view);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                TextView Name,desig,dis,block,mob;

                Name = (TextView) view.findViewById(R.id.name);
                desig = (TextView) view.findViewById(R.id.designation);
                dis = (TextView) view.findViewById(R.id.district);
                block = (TextView) view.findViewById(R.id.block);
                mob=(TextView)view.findViewById(R.id.mobile);
                Name.setText(getIntent().getStringExtra("Name"));
                desig.setText(getIntent().getStringExtra("Designation"));
                mob.setText(getIntent().getStringExtra("Mobile"));
                block.setText(getIntent().getStringExtra("Block"));
                dis.setText(getIntent().getStringExtra("Dis"));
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
        submit = (Button) findViewById(R.id.submit);
        schoollist = (Spinner) findViewById(R.id.school_list);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops a submit before any helper list exists, which would otherwise fail on the
                // null helper_name below.
                if (customheadmasteradapter == null) {
                    Toast.makeText(Manage_user.this, "Please select a School", Toast.LENGTH_SHORT).show();
                    return;
                }
                result = new StringBuilder();
                absent = new StringBuilder();
                reason_text = new StringBuilder();
                // Index i lines up helper_name, helper_id and the adapter's check states, so a
                // helper list must already be loaded by doPostExecuteForCommu. With ids 7 and 9
                // and only 9 checked, result becomes "7," and absent becomes "9,".
                for (int i = 0; i < helper_name.size(); i++) {
                    if (customheadmasteradapter.mCheckStates.get(i)) {
                        // checked items are marked absent
                        absent.append(helper_id.get(i));
                        absent.append(",");
                    } else {
                        result.append(helper_id.get(i));
                        result.append(",");
                    }
                }
                // getChildCount covers only the rows currently laid out, so a row scrolled off
                // screen adds no reason, and the order follows the visible rows.
                for (int i = 0; i < cooklist.getChildCount(); i++) {

                    View view1 = cooklist.getChildAt(i);

                    reason = (Spinner) view1.findViewById(R.id.reason);
                    // Rows without a reason spinner are skipped, so reason_text can hold fewer
                    // entries than there are helpers.
                    if (reason != null) {
                        reason_text.append(String.valueOf(reason.getSelectedItem()));
                        reason_text.append(",");
                    }
                }
                SendAttendance(result, absent, reason_text);

                // The builder is shown as a CharSequence, trailing comma included, e.g. "9,".
                Toast.makeText(Manage_user.this, absent, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Starts Datewise_order with an empty parameter map; the ids it sends come from the result and
     * absent fields.
     */
    private void SendAttendance(StringBuilder result, StringBuilder absent, StringBuilder reason_text1) {
        HashMap<String, String> jsonParams = new HashMap<>();
        new Datewise_order().execute(jsonParams);
    }

    /**
     * Sends one attendance submission and reports the server's answer; a non-cancelable progress
     * dialog covers the screen until onPostExecute dismisses it.
     */
    private class Datewise_order extends AsyncTask<HashMap<String, String>, JSONObject, JSONObject> {
        JSONObject object;
        ServerLinkCommunication serverLinkCommunication;
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Manage_user.this);
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            pDialog.show();
            serverLinkCommunication = new ServerLinkCommunication(Manage_user.this);
        }

        @Override
        protected JSONObject doInBackground(HashMap<String, String>... params) {
            HashMap<String, String> paramsPost = params[0];
            HashMap<String, String> urls = new HashMap<>();

            String attendance_link = ServerLinks.set_Attendance;

            // Sent exactly as the field shows it, in MMM-yyyy form.
            String date = _today.getText().toString();
            String userid = getIntent().getStringExtra("User_Id");

            // removeLastChar drops the trailing comma: "7,9," becomes "7,9". An empty builder
            // stays "", so that parameter is sent empty.
            String present = removeLastChar(result.toString());
            String absent1 = removeLastChar(absent.toString());

            // With date d, user u, present "7" and absent "9", the link ends in
            // "?date=d&userId=u&presentId=7&absentId=9".
            urls.put("LINK", attendance_link + "?date=" + date + "&userId=" + userid + "&presentId=" + present + "&absentId=" + absent1);

            object = serverLinkCommunication.GetJsonfromServer(paramsPost, urls);
            return object;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            Log.d("params ", String.valueOf(jsonObject));
            // A null reply, or a missing "status" or "message" key, throws inside this try; the
            // exception is only logged and the screen stays open.
            try {

                if (jsonObject.getBoolean("status")) {

                    Toast.makeText(Manage_user.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    // Success closes the activity; on failure the user stays on the screen and can
                    // submit again.
                    finish();
                } else

                {
                    Toast.makeText(Manage_user.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();


                }

            } catch (Exception e) {
                Log.e("String ", e.toString());
            }
            // Placed after the try, so the dialog closes on every path, including a failure logged
            // above.
            pDialog.dismiss();
            super.onPostExecute(jsonObject);
        }
    }

    /**
     * Requests the schools for the intent's Block_code and fills the school spinner. Each call
     * starts new name and id lists, so a retry never keeps entries from a failed attempt.
     */
    private void School_List() {
        school_name = new ArrayList<>();
        school_id = new ArrayList<>();

        // Each response path dismisses it, except a retry, which leaves it showing for the next
        // attempt.
        progressDialog.show();
        progressDialog.setMessage("Loading...");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ServerLinks.get_schoollist + "?block_code=" + getIntent().getStringExtra("Block_code"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            Log.d("login response is ", response);
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getBoolean("status")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("schools");
                                if (jsonArray != null) {
                                    // The placeholder goes first with an empty id to keep both
                                    // lists aligned; with two schools in the reply, each list
                                    // holds three entries.
                                    school_name.add(" Select Your School");
                                    school_id.add("");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject json_data = jsonArray.getJSONObject(i);

                                        String schoolcode = json_data.optString("school_code");

                                        String schoolname = json_data.optString("school_name");
                                        school_id.add(schoolcode);

                                        school_name.add(schoolname);

                                    }
                                    loadSpinnerData2();
                                }
                                Toast.makeText(Manage_user.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                            } else {
                                // With a false status the spinner holds only the placeholder, so
                                // no school can be chosen.
                                school_name.add(" Select Your School");
                                school_id.add("");
                                loadSpinnerData2();
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only printed; the spinner gets no adapter, and
                            // submit stays blocked by its null-adapter check.
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Only an error without a message is retried, through the shared counter
                        // i, up to three times, which makes four attempts in all; an error with a
                        // message is shown and not retried.
                        if (volleyError.getMessage() == null) {
                            if (i < 3) {
                                Log.e("Retry due to error ", "for time : " + i);
                                i++;
                                School_List();
                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(Manage_user.this, "Check your network connection.", Toast.LENGTH_LONG).show();
                            }


                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(Manage_user.this, volleyError.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // No form fields are sent; block_code travels in the query string.
                Map<String, String> params = new HashMap<>();

                Log.d("params are :", "" + params);
                return params;
            }
        };
        // A 30-second timeout and zero Volley retries, so the only retries are the manual ones in
        // the error listener.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance().getRequestQueue().add(stringRequest).addMarker("user_login");
    }

    /**
     * Sorts the names case-insensitively, each id moving with its name; the leading space keeps
     * the placeholder first.
     */
    private void loadSpinnerData2() {
        Daily_Attendance.sortWithIds(school_name, school_id);
        // The adapter wraps the sorted school_name list itself, so a spinner position indexes
        // school_name and school_id alike.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, school_name);
        adapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        schoollist.setAdapter(adapter);
        schoollist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
                // the placeholder entry is stored with a leading space so it sorts first
                if (schoollist.getSelectedItem().toString().trim().equals("Select Your School")) {
                    // Picking the placeholder only shows a hint; any helper list already loaded
                    // stays in place.
                    Toast.makeText(Manage_user.this, "Please select a School", Toast.LENGTH_SHORT).show();
                } else {
                    cooklist.setVisibility(View.VISIBLE);
                    ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
                    newschool_name = school_name.get(position);
                    newschool_id = school_id.get(position);
                    // Each real selection fetches that school's helpers; the reply replaces the
                    // list in doPostExecuteForCommu.
                    Getbeoattendance(newschool_id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
            }

        });
    }

    /**
     * Sends the request through AsynkTaskForServerCommunication with this activity as its
     * callback; param stays empty because schoolId rides in the URL.
     */
    private void Getbeoattendance(String newschool_id) {
        HashMap<String, String> param = new HashMap<>();
        HashMap<String, String> urls = new HashMap<>();
        urls.put(AllStaticVariables.link, ServerLinks.get_Helper + "?schoolId=" + newschool_id);
        asynkTaskForServerCommunication = new AsynkTaskForServerCommunication(this);
        asynkTaskForServerCommunication.execute(param, urls); // for final url request.

    }

    /**
     * Today's date from the device clock, as dd-MM-yyyy.
     */
    public static String getCurrentDate() {
        SimpleDateFormat df2 = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        Calendar calobj = Calendar.getInstance();
        String today_date = df2.format(calobj.getTime());
        return today_date;
    }

    @Override
    public void doInBackgroundForComun(int type) {

    }

    @Override
    public void doPostExecuteForCommu(JSONObject jsonObject) {
        try {

            // A null reply or a false status changes nothing: the previous helpers and adapter
            // stay, and no message is shown.
            if (jsonObject != null && jsonObject.getBoolean("status")) {
                JSONArray jsonArray = jsonObject.getJSONArray("helpers");
                if (jsonArray != null) {

                    // New lists and a new adapter are created together, so index i in submit's
                    // loop matches a name, an id and a check state from the same reply.
                    helper_name = new ArrayList<>();
                    helper_id = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        /****** Get Object for each JSON node.***********/
                        JSONObject json_data = jsonArray.getJSONObject(i);

                        String cch_id = json_data.optString("cch_id");
                        String cch_name = json_data.optString("cch_name");

                        helper_id.add(cch_id);
                        helper_name.add(cch_name);

                    }
                    customheadmasteradapter = new CustomheadmasterAdapter(Manage_user.this,helper_name);
                    cooklist.setAdapter(customheadmasteradapter);
                }

                Toast.makeText(Manage_user.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the final character whatever it is. Callers pass comma-terminated lists, so "7,"
     * becomes "7"; null or empty input is returned unchanged.
     */
    public String removeLastChar(String result) {
        if ((result != null) && (result.length() != 0)) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }
}
