/*
 * Records a school's daily meal report for today. onCreate wires the Yes/No radios, which switch
 * between the fed-count field and the reason spinner. School_List then loads the block's schools
 * with Volley, and loadSpinnerData2 shows them sorted by name. Picking a school stores its code in
 * the static newschool_id and starts Datewise_MdmFeed, which asks the server whether today's
 * report already exists and enables or disables submit. Submit puts every value into the query
 * string of one link and sends it through AsynkTaskForServerCommunication. doPostExecuteForCommu
 * closes the screen when the reply's status is true.
 */
package com.syrizo.pmposhan.beo;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import com.syrizo.pmposhan.webservices.AsynkTaskCommunicationInterface;
import com.syrizo.pmposhan.webservices.AsynkTaskForServerCommunication;
import com.syrizo.pmposhan.webservices.ServerLinkCommunication;
import com.syrizo.pmposhan.webservices.VolleySingleton;
import com.syrizo.pmposhan.webservices.utils.AllStaticVariables;
import com.syrizo.pmposhan.webservices.utils.ServerLinks;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Daily_Attendance extends AppCompatActivity implements AsynkTaskCommunicationInterface {

    /**
     * Spinner labels. Submit sends the selected index, not the text, as mdmNotServed, so the
     * server sees the order used here: index 0 is "Grain not available" and index 3 is "Fuel not
     * available".
     */
    String[] reason = {"Grain not available", "Fund not available", "CCH not present", "Fuel not available"};
    RadioButton yes,no;
    EditText total_student,mdm_feed;
    private ProgressDialog progressDialog;
    Spinner reason_list,school_list;
    Button submit;
    /**
     * Null until a radio is checked, then the string "true" or "false". Submit refuses to send
     * while it is null, and it chooses the query layout from this value.
     */
    String daily_status;
    TextView date;
    ArrayList<String> school_name;
    ArrayList<String> school_id;
    /**
     * Static, so the value outlives this activity and is shared by every instance. Both the
     * already-submitted check and submit read it; onCreate and the placeholder clear it.
     */
    public static String newschool_id;
    public static String newschool_name;
    AsynkTaskForServerCommunication asynkTaskForServerCommunication;
    /**
     * Counts the error-listener retries of School_List. It is a field and is never reset, so the
     * three retries are shared across the life of the activity, not given to each load.
     */
    int i =0;
    LinearLayout mdm_feed_layout,mdm_reason_layout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daily_attendance);
        // Clears a school code left by an earlier instance, since the field is static. Without
        // this, submit could send a school the user has not picked on this screen.
        newschool_id = null;
        yes = (RadioButton)findViewById(R.id.yes);
        no = (RadioButton)findViewById(R.id.no);
        progressDialog = new ProgressDialog(this);
        reason_list = (Spinner)findViewById(R.id.reason_list);
        school_list = (Spinner)findViewById(R.id.school_list);
        mdm_feed_layout = (LinearLayout)findViewById(R.id.mdm_feed_layout);
        mdm_reason_layout = (LinearLayout)findViewById(R.id.mdm_reason_layout);
        date = (TextView)findViewById(R.id.date);
        submit = (Button)findViewById(R.id.submit);
        total_student = (EditText)findViewById(R.id.total_student);
        mdm_feed = (EditText)findViewById(R.id.mdm_feed);
        date.setText("Date : " + getCurrentDate());
        yes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the newly checked button acts; the call with false for the unchecked one is
                // ignored. So the layouts follow the last choice: Yes shows the fed count and
                // hides the reasons, and No does the reverse.
                if(isChecked){
                    daily_status = "true";
                    mdm_feed_layout.setVisibility(View.VISIBLE);
                    mdm_reason_layout.setVisibility(View.GONE);
                }

            }
        });
        no.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    daily_status = "false";
                    mdm_feed_layout.setVisibility(View.GONE);
                    mdm_reason_layout.setVisibility(View.VISIBLE);

                }
            }
        });

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, reason);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        reason_list.setAdapter(adapter);
        reason_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Paints the shown spinner text white; child 0 is the view of the current selection.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
            }
        });
        School_List();
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A school and a Yes/No choice are both required before sending. The count fields
                // are read as typed, so an empty field sends an empty value.
                if (newschool_id == null) {
                    Toast.makeText(Daily_Attendance.this, "Please select a School", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (daily_status == null) {
                    Toast.makeText(Daily_Attendance.this, "Please select Yes or No", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Stays empty, because every value goes into the link's query string.
                HashMap<String ,String> map =new HashMap<>();
                HashMap<String,String> linkMap = new HashMap<>();
                // For Yes, mdmNotServed is sent as 0 along with the fed count from mdm_feed. For
                // No, the fed count is empty and mdmNotServed is the reason's index, so choosing
                // "CCH not present" sends 2.
                if(daily_status.equals("true")){
                    linkMap.put(AllStaticVariables.link, ServerLinks.student_attendance+"?schoolCode="+newschool_id +
                            "&dateOfReport="+getCurrentDate() +"&totalStudentPresent="+total_student.getText().toString() +
                            "&dailyStatus="+daily_status +"&totalStudentAvailedMdm="+mdm_feed.getText().toString()+
                            "&mdmNotServed="+0);


                }
                else {
                    linkMap.put(AllStaticVariables.link, ServerLinks.student_attendance+"?schoolCode="+newschool_id +
                            "&dateOfReport="+getCurrentDate() +"&totalStudentPresent="+total_student.getText().toString() +
                            "&dailyStatus="+daily_status +"&totalStudentAvailedMdm="+""+
                            "&mdmNotServed="+reason_list.getSelectedItemPosition());

                }

                asynkTaskForServerCommunication = new AsynkTaskForServerCommunication(Daily_Attendance.this);
                asynkTaskForServerCommunication.execute(map,linkMap);
            }
        });

    }
    private void School_List() {
        // Fresh lists are made on every call, so a retry after an error starts from empty lists
        // instead of adding to the last attempt's.
        school_name = new ArrayList<String>();
        school_id = new ArrayList<String>();

        progressDialog.show();
        progressDialog.setMessage("Loading...");
        // Block_code is sent twice: in the query string, and as a POST form field through
        // getParams.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ServerLinks.get_schoollist +  "?block_code=" + getIntent().getStringExtra("Block_code") ,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();

                        try {
                            Log.d("login response is ", response);
                            JSONObject jsonObject = new JSONObject(response);
                            // getBoolean and getJSONArray throw on a missing or mistyped key. That
                            // lands in the catch, which asks the user to try again.
                            boolean success = jsonObject.getBoolean("status");
                            if (success) {
                                JSONArray userData = jsonObject.getJSONArray("schools");
                                if (userData != null) {
                                    // The placeholder gets an empty code so that the name and code
                                    // lists stay the same length and line up by index.
                                    school_name.add(" Select Your School");
                                    school_id.add("");
                                    for (int i=0; i<userData.length(); i++){
                                        JSONObject c =userData.getJSONObject(i);
                                        String school = c.optString("school_code");
                                        String name = c.optString("school_name");
                                        school_id.add(school);
                                        school_name.add(name);
                                    }
                                    loadSpinnerData2();
                                }
                                // Shows the server's message after the spinner is filled.
                                // getString throws if "message" is absent, which also ends in the
                                // catch.
                                Toast.makeText(Daily_Attendance.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                            } else {
                                // A false status still fills the spinner, with just the
                                // placeholder, so the screen stays usable but no school can be
                                // chosen.
                                school_name.add(" Select Your School");
                                school_id.add("");
                                loadSpinnerData2();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(Daily_Attendance.this, "Please Try Again", Toast.LENGTH_LONG).show();
                        }

                    }

                }

                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A null message is treated as a network failure and retried; any other error
                // shows its message at once and stops. Each retry calls School_List again, which
                // shows the dialog again.
                if (error.getMessage() == null) {
                    // retry up to three times before giving up
                    if (i < 3) {
                        Log.e("Retry due to error ", "for time : " + i);
                        i++;
                        School_List();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(Daily_Attendance.this, "Check your network connection.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(Daily_Attendance.this, error.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();

                params.put("block_code",getIntent().getStringExtra("Block_code"));

                Log.d("params are :", "" + params);

                return params;
            }

        };
        // A 30-second timeout and zero Volley retries, so a failed request reaches the error
        // listener at once and the field counter is the only retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Goes through the shared request queue; the marker is only a label that Volley writes to
        // its debug log for this request.
        VolleySingleton.getInstance().getRequestQueue().add(stringRequest).addMarker("user_login");

    }
    private void loadSpinnerData2() {
        // Sorting happens before the adapter is built, so spinner positions match the indices of
        // both sorted lists.
        sortWithIds(school_name, school_id);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, school_name);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        school_list.setAdapter(adapter);
        school_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> arg0, final View arg1,
                                       final int position, long id) {
                ((TextView) arg0.getChildAt(0)).setTextColor(Color.WHITE);
                // The placeholder is recognised by its text, so this string must match the one
                // added in School_List exactly, leading space included.
                if (school_list.getSelectedItem().equals(" Select Your School")) {
                    Toast.makeText(Daily_Attendance.this, "Please select a School", Toast.LENGTH_SHORT).show();
                    newschool_id = null;
                } else {
                    // position indexes school_id directly. This holds because sortWithIds
                    // reordered both lists the same way.
                    newschool_id = school_id.get(position);
                    validateSchoolId(newschool_id);
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
                ((TextView) arg0.getChildAt(0)).setTextColor(Color.WHITE);
            }

        });

    }
    /**
     * Sorts names and codes together so each code stays at its name's position; Manage_user sorts
     * its schools with this too.
     */
    static void sortWithIds(final ArrayList<String> school_name, ArrayList<String> school_id) {
        // Sorts a list of indices rather than the names, so each move can be applied to both
        // lists. For example, names ["b","A"] with ids ["2","1"] give order [1,0], then names
        // ["A","b"] and ids ["1","2"]. Case is ignored, and Collections.sort is stable, so equal
        // names keep their input order. A leading space sorts before letters and digits, which
        // keeps " Select Your School" at the top. school_id must be at least as long as
        // school_name.
        ArrayList<Integer> order = new ArrayList<Integer>();
        for (int k = 0; k < school_name.size(); k++) {
            order.add(k);
        }
        Collections.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return String.CASE_INSENSITIVE_ORDER.compare(school_name.get(a), school_name.get(b));
            }
        });
        ArrayList<String> sortedNames = new ArrayList<String>();
        ArrayList<String> sortedIds = new ArrayList<String>();
        for (int k : order) {
            sortedNames.add(school_name.get(k));
            sortedIds.add(school_id.get(k));
        }
        // Clearing and refilling in place keeps the caller's list objects, so fields holding them
        // see the sorted order.
        school_name.clear();
        school_name.addAll(sortedNames);
        school_id.clear();
        school_id.addAll(sortedIds);
    }
    /**
     * Starts the already-submitted check. Datewise_MdmFeed takes its school code from the static
     * newschool_id, and it sends the empty map as request parameters.
     */
    private void validateSchoolId(String newschool_id) {
        HashMap<String ,String> map =new HashMap<>();
        new Datewise_MdmFeed().execute(map);
    }
    /**
     * Asks the server whether today's report for the chosen school exists, then sets whether
     * submit is enabled from the answer.
     */
    private class Datewise_MdmFeed extends AsyncTask<HashMap<String, String>, JSONObject, JSONObject> {

        ServerLinkCommunication serverLinkCommunication;
        ProgressDialog pDialog;
        JSONObject object;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Daily_Attendance.this);
            pDialog.setMessage("Loading...");
            // Not cancelable, so the user cannot act on the screen until the check has replied.
            pDialog.setCancelable(false);
            pDialog.show();
            serverLinkCommunication = new ServerLinkCommunication(Daily_Attendance.this);
        }
        @Override
        protected JSONObject doInBackground(HashMap<String, String>... params) {
            HashMap<String, String> parameters = params[0];
            HashMap<String, String> hashMapLink = new HashMap<String, String>();
            // The school code is read here, on the background thread, so it is whatever
            // newschool_id holds when the task runs. The date is in the same yyyy-MM-dd form that
            // submit sends.
            hashMapLink.put("LINK", ServerLinks.student_attendance_check+"?schoolCode="+newschool_id +
                    "&dateOfReport="+getCurrentDate());
            object = serverLinkCommunication.GetJsonfromServer(parameters, hashMapLink);
            return object;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            Log.e("Response ", String.valueOf(result));
            try {
                // A true status means today's report is already submitted and disables submit;
                // false enables it. A null result or a missing status throws into the catch, which
                // leaves submit as it was. The dialog is still dismissed, because that call comes
                // after the try.
                if (result.getBoolean("status")) {
                    Toast.makeText(Daily_Attendance.this, "You have already submitted attendance for today.", Toast.LENGTH_SHORT).show();
                submit.setEnabled(false);
                } else {
                    submit.setEnabled(true);
                    Toast.makeText(Daily_Attendance.this, "You can submit attendance for today for this school.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {

                Log.e("String ", e.toString());
            }
            pDialog.dismiss();
            super.onPostExecute(result);
        }
    }
    /**
     * Gives the calendar date as a four-digit year, two-digit month and two-digit day joined by
     * hyphens. Both the check and the submission use this value.
     */
    public static String getCurrentDate() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Calendar calendar = Calendar.getInstance();
        Date today = calendar.getTime();
        return df.format(today);
    }

    @Override
    public void doInBackgroundForComun(int flag) {

    }
    @Override
    public void doPostExecuteForCommu(JSONObject jsonObject) {
        Log.d("login response is ", String.valueOf(jsonObject));

            try {
                // A null reply counts as failure and shows the generic message. Only a true status
                // shows the server's message and then closes the screen with finish.
                boolean success = jsonObject != null && jsonObject.getBoolean("status");
                if (success) {

                    Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    finish();

                } else {
                    Toast.makeText(this, "Can not be submitted", Toast.LENGTH_LONG).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();

            }
    }
}
