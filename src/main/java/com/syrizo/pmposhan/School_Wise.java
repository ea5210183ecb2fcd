/*
 * Shows one block's schools for a report date, fetched from the server, and lets a user who passes
 * a password check phone a listed school's mobile number. onCreate binds the views, asks for call
 * and phone-state permissions, and starts the first request from the date in the launching intent.
 * Picking a date in the dialog sends a new request. Each reply arrives in doPostExecuteForCommu,
 * which registers the call-state listener, rebuilds the rows and adapter, and installs the tap
 * handler. A tap checks the number, asks for the block code through verifyPassword, confirms, then
 * dials; PhoneCallListener reopens this screen with the same block and date once that call goes
 * idle.
 */
package com.syrizo.pmposhan;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrizo.pmposhan.adapters.School_List_Adapter;
import com.syrizo.pmposhan.webservices.AsynkTaskCommunicationInterface;
import com.syrizo.pmposhan.webservices.AsynkTaskForServerCommunication;
import com.syrizo.pmposhan.webservices.utils.AllStaticVariables;
import com.syrizo.pmposhan.webservices.utils.ServerLinks;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the callback target of AsynkTaskForServerCommunication, so every request made here is
 * answered through doPostExecuteForCommu. The fields incoming_block, date_of_report and block_name
 * are shared by the request methods, the tap handler and the call listener.
 */
public class School_Wise extends AppCompatActivity implements AsynkTaskCommunicationInterface {
    /**
     * Reassigned with a new task object for each request made by getDailyWise or
     * getDailyWiseDateSpecific.
     */
    AsynkTaskForServerCommunication asynkTaskForServerCommunication;
    // dis_lis is the name of listview
    ListView school_list;
    /**
     * Rows for the adapter, rebuilt on each successful reply. Each school gets one map with the
     * keys School (school_name), No (mdm_serve), Total (student_present) and mobile_no, and one
     * trailing row of empty strings follows. The tap handler reads this list by list position.
     */
    ArrayList<HashMap<String, String>> dis_data;
    /**
     * Block name from the launching intent. It is shown capitalized in the info line and passed on
     * when the screen reopens after a call.
     */
    String block_name;
    TextView date;
    DatePickerDialog datePickerDialog;
    TextView no_data_display;
    /**
     * Block code used in three places: in the request link, as the text verifyPassword accepts,
     * and as the Block_code extra when the screen reopens.
     */
    String incoming_block;
    /**
     * Date sent with the latest request. It starts as the chooseDate extra and is then replaced by
     * whatever the picker produced. It is shown in the info line and passed back as chooseDate on
     * reopen.
     */
    String date_of_report;
    /**
     * Request codes that route each permission result to its own branch in
     * onRequestPermissionsResult.
     */
    private static final int CALL_PERMISSION_REQUEST_CODE = 1;
    private static final int READ_PHONE_STATE_PERMISSION_REQUEST_CODE = 2;
    String selected_date;
    // One listener for the screen: registering it again on each reply replaces its registration.
    PhoneCallListener phoneStateListener = new PhoneCallListener();


    /**
     * Returns today's date as yyyy-MM-dd. The English locale keeps the digits and the format the
     * same whatever the device language.
     */
    public static String getCurrentDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        return simpleDateFormat.format(Calendar.getInstance().getTime());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.school_wise_mdm);

        block_name = getIntent().getStringExtra("block_name");

        // Reads getExtras() directly, so the launching intent must carry an extras bundle with
        // logintype. The same logintype is forwarded when going to Dashboard.
        Log.i("schoolLogin",getIntent().getExtras().getString("logintype"));
        // Defines the action takes place by pressing home image button
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Both lookups use the same id. A view's findViewById matches the view itself first, so
        // the second lookup returns the same ImageView.
        View mCustomView = toolbar.findViewById(R.id.homepage);
        ImageView custom_home_back_image = (ImageView) mCustomView.findViewById(R.id.homepage);

        no_data_display = (TextView) findViewById(R.id.no_data_display);
        custom_home_back_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent(School_Wise.this, Dashboard.class);

                // Only logintype is carried to Dashboard; the block and date are dropped.
                i.putExtra("logintype", School_Wise.this.getIntent().getExtras().getString("logintype"));
                startActivity(i);

            }
        });


        // Defines the back button for toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        school_list = (ListView) findViewById(R.id.dis_lis);
        // Request Permission for Android 6.0


        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // Asks for CALL_PHONE up front. The tap flow checks the permission again right before
            // dialing.
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.CALL_PHONE
            }, CALL_PERMISSION_REQUEST_CODE);
        }

        // On Android 10 and later, the reply handler registers the call listener only when this
        // permission is granted. Below that version, it registers the listener without checking.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_PHONE_STATE
            }, READ_PHONE_STATE_PERMISSION_REQUEST_CODE);
        }

        // The first load uses the chooseDate extra. The reply fills school_list and
        // no_data_display, which are bound above.
        getDailyWise();
        date = (TextView) findViewById(R.id.date_school);
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker opens on today each time, not on the date currently shown.
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

                // date picker dialog
                datePickerDialog = new DatePickerDialog(School_Wise.this,
                        new DatePickerDialog.OnDateSetListener() {

                            // monthOfYear is zero-based, hence the +1. Neither field is
                            // zero-padded: picking day 5 of the third month shows 5-3-<year> and
                            // requests <year>-3-5, unlike the yyyy-MM-dd format of getCurrentDate.
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // set day of month , month and year value in the text view
                                date.setText(dayOfMonth + "-"
                                        + (monthOfYear + 1) + "-" + year);
                                // reload the list for the chosen date
                                getDailyWiseDateSpecific(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }

        });
    }

    /**
     * Builds the report link from the Block_code and chooseDate extras, keeps both in fields for
     * the tap handler and the reopen, and starts the request. The first map stays empty, so every
     * value travels inside the link string. The reply comes back to doPostExecuteForCommu.
     */
    private void getDailyWise() {
        HashMap<String, String> parameters = new HashMap<String, String>();
        HashMap<String, String> urlParameters = new HashMap<String, String>();
        incoming_block = getIntent().getStringExtra("Block_code");
        date_of_report = getIntent().getStringExtra("chooseDate");

        String links = ServerLinks.schoolWise + "?date_of_report=" + date_of_report +
                "&block_code=" + incoming_block;


        urlParameters.put(AllStaticVariables.link, links);
        asynkTaskForServerCommunication = new AsynkTaskForServerCommunication(School_Wise.this);
        asynkTaskForServerCommunication.execute(parameters, urlParameters);
    }

    /**
     * Sends the same request as getDailyWise but with the picker's date. Overwriting
     * date_of_report makes the info line and any later reopen use this date.
     */
    private void getDailyWiseDateSpecific(String date) {
        HashMap<String, String> parameters = new HashMap<String, String>();
        HashMap<String, String> urlParameters = new HashMap<String, String>();
        incoming_block = getIntent().getStringExtra("Block_code");
        date_of_report = date;
        String links = ServerLinks.schoolWise + "?date_of_report=" + date_of_report +
                "&block_code=" + incoming_block;


        urlParameters.put(AllStaticVariables.link, links);
        asynkTaskForServerCommunication = new AsynkTaskForServerCommunication(School_Wise.this);
        asynkTaskForServerCommunication.execute(parameters, urlParameters);
    }

    /**
     * Left empty: this screen does nothing while a request runs.
     */
    @Override
    public void doInBackgroundForComun(int flag) {

    }

    /**
     * Called with the server reply for each request. It first registers the call listener. On a
     * true status it then rebuilds the rows, the info line, the adapter and the tap handler. A
     * null reply or a false status leaves the list as it was.
     */
    @Override
    public void doPostExecuteForCommu(JSONObject result) {
        // Registration repeats on every reply, always with the single phoneStateListener field,
        // and onDestroy removes it.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Do this only in Android 10+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // If READ_PHONE_STATE was not granted, no listener is registered, so the screen is not
            // reopened after a call.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                // Permission has been granted. Register the telephony callbacks.
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }
        // Do this only for SDK < Android 10
        else {
            // Start listening for state change on the device
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        try {
            // getBoolean throws JSONException if status is absent or cannot be read as a boolean.
            // That lands in the catch below, which shows the "No data found" toast.
            if (result != null && result.getBoolean("status")) {
                // The key must match the server's spelling exactly. A missing key, or a row
                // missing any of the four fields, throws and stops this reply before the adapter
                // is set.
                JSONArray schoolDetails = result.getJSONArray("schoolDetais");
                dis_data = new ArrayList<>();

                for (int i = 0; i < schoolDetails.length(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    JSONObject obj = schoolDetails.getJSONObject(i);
                    map.put("School", obj.getString("school_name"));
                    map.put("No", obj.getString("mdm_serve"));
                    map.put("Total", obj.getString("student_present"));
                    map.put("mobile_no", obj.getString("mobile_no"));

                    dis_data.add(map);

                }
                // This test runs before the trailing empty row is added, so a count of zero means
                // the server array was empty. The list is still set, holding only the empty row.
                if (dis_data.size() == 0) {
                    no_data_display.setText("No Data Found As Selected Date May be Holiday...");
                    Log.d("Info", "no data");

                } else {
                    no_data_display.setText("");
                    Log.d("Info", " data:" + dis_data.size());

                }

                // trailing empty row, not counted as a school
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("School", "");
                map.put("No", "");
                map.put("Total", "");
                map.put("mobile_no", "");
                dis_data.add(map);
                TextView infotext = (TextView) findViewById(R.id.school_info);
                // leave the empty row out of the count

                int len_of = dis_data.size() - 1;

                // Expects a non-empty block_name. For example, BLOCKA becomes Blocka. With 3
                // schools the list holds 4 rows and len_of is 3, so the text reads "Blocka,
                // Schools : 3,   Date :" followed by date_of_report.
                String capitalized_block_name = block_name.substring(0, 1).toUpperCase() + block_name.substring(1).toLowerCase();
                System.out.println("Current Block is:" + capitalized_block_name);

                infotext.setText(capitalized_block_name +
                        ",  Schools : " + len_of + ",   Date :" + date_of_report);

                // A new adapter over the new list replaces the previous one on every successful
                // reply.
                School_List_Adapter school_list_adapter = new School_List_Adapter(School_Wise.this, dis_data);
                school_list.setAdapter(school_list_adapter);
                // The handler is reattached on each reply and reads dis_data at tap time, so a
                // position maps to the latest rows.
                school_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int pos, long arg3) {
                        // When the launching intent has a skipSchool extra, whatever its value,
                        // taps do nothing.
                        if (!getIntent().getExtras().containsKey("skipSchool")) {
                            final String head_mobile = dis_data.get(pos).get("mobile_no");
                            String total_student = dis_data.get(pos).get("No");
                            // Accepts exactly ten digits starting with 7, 8 or 9. A number with a
                            // leading 0 or a country code fails, and so does the trailing empty
                            // row; a failed number only gets a toast.
                            if (head_mobile == null ||
                                    !head_mobile.matches("^[7-9][0-9]{9}$")) {
                                Toast.makeText(School_Wise.this, "Mobile number not available", Toast.LENGTH_LONG).show();
                                return;
                            }
                            LayoutInflater li = LayoutInflater.from(School_Wise.this);
                            // The taps open two dialogs in sequence. This one asks for the
                            // password, and only a match opens the call confirmation below.
                            View promptsView = li.inflate(R.layout.prompts, null);

                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                    School_Wise.this);

                            // set prompts.xml to be the layout file of the alertdialog
                            // builder
                            alertDialogBuilder.setView(promptsView);
                            final EditText input = (EditText) promptsView
                                    .findViewById(R.id.editTextDialogUserInput);

                            // set dialog message
                            alertDialogBuilder
                                    .setCancelable(true)
                                    .setPositiveButton("Verify",

                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    // compare entered password with block code, then offer the phone call
                                                    String enterd_pass = input.getText().toString();
                                                    // verifyPassword compares the input with
                                                    // incoming_block, so the code of the block being
                                                    // shown is what unlocks calls. A wrong entry only
                                                    // shows a toast, and the user must tap the row
                                                    // again.
                                                    if (verifyPassword(enterd_pass)) {

                                                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                switch (which) {
                                                                    case DialogInterface.BUTTON_POSITIVE:
                                                                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                                                                        // The ten-digit number is dialed with the +91
                                                                        // prefix.
                                                                        callIntent.setData(Uri.parse("tel:+91" + head_mobile));
                                                                        callIntent.putExtra("called_from", "MDM_Odisha_app");
                                                                        // The permission may have been refused at startup.
                                                                        // In that case it is requested again here, and
                                                                        // nothing dials until the user taps Call again after
                                                                        // granting it.
                                                                        if (ActivityCompat.checkSelfPermission(School_Wise.this,
                                                                                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                                                            ActivityCompat.requestPermissions(School_Wise.this, new String[]{
                                                                                    Manifest.permission.CALL_PHONE
                                                                            }, CALL_PERMISSION_REQUEST_CODE);
                                                                        } else {
                                                                            // the listener reopens this screen when the call ends
                                                                            getIntent().putExtra("called_from", "MDM_Odisha_app");
                                                                            // Runs after this screen's own intent has been
                                                                            // marked, so the mark is already in place when the
                                                                            // call's IDLE state arrives at PhoneCallListener.
                                                                            startActivity(callIntent);
                                                                        }

                                                                        break;

                                                                    case DialogInterface.BUTTON_NEGATIVE:
                                                                        // nothing to do
                                                                        break;
                                                                }
                                                            }
                                                        };

                                                        AlertDialog.Builder builder = new AlertDialog.Builder(School_Wise.this);
                                                        // The confirmation shows the number and sends both
                                                        // buttons to dialogClickListener, which tells them
                                                        // apart by the value of which.
                                                        builder.setMessage("Mob No.is: " + head_mobile + "\n" + "For this Call You will be Charged as per your Network Tarrif Plan.Are you sure?")
                                                                .setPositiveButton("Call", dialogClickListener)
                                                                .setNegativeButton("No Thanks!", dialogClickListener).show();
                                                        builder.create();


                                                    } else {
                                                        // show failed alert
                                                        Log.d("Info :", "Authentication Failed");
                                                        Toast.makeText(School_Wise.this, "Authentication failed..", Toast.LENGTH_LONG).show();


                                                    }


                                                }
                                            })
                                    .setNegativeButton("Cancel",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog,
                                                                    int id) {
                                                    dialog.cancel();
                                                }
                                            });

                            // create alert dialog
                            AlertDialog alertDialog = alertDialogBuilder.create();

                            // show it
                            alertDialog.show();

                        }
                    }
                });

            }
        } catch (JSONException e) {
            // Reached when an expected key is missing or has the wrong type. The adapter is not
            // replaced in that case.
            e.printStackTrace();
            Toast.makeText(School_Wise.this, "No data found", Toast.LENGTH_LONG).show();

        }

    }

    @Override
    protected void onDestroy() {
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    // Accepts the block code or the super admin's password
    private boolean verifyPassword(String entered_pass) {
        // The comparison is exact and case-sensitive. incoming_block must already be set;
        // getDailyWise sets it in onCreate, before any row can be tapped.
        return this.incoming_block.equals(entered_pass) || "MASTER_PASSWORD_PLACEHOLDER".equals(entered_pass);
    }

    /**
     * Only reports the outcome: neither branch reloads the list or redials. An empty grantResults
     * array, as happens when the request is interrupted, counts as denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CALL_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                System.out.println("Permission Granted");
            } else {
                // Permission denied
                Toast.makeText(this, "Permission to make a phone call is denied", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == READ_PHONE_STATE_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                System.out.println("Permission Granted");
            } else {
                // Permission denied
                Toast.makeText(this, "Permission to read phone state is denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reopens this screen after a call it placed has ended. OFFHOOK sets isPhoneCalling. A later
     * IDLE, while this screen's intent carries the called_from mark, starts a new School_Wise with
     * the current block, code, date and login type, then clears the flag. An IDLE with no OFFHOOK
     * before it, or without the mark, does nothing.
     */
    private class PhoneCallListener extends PhoneStateListener {

        String LOG_TAG = "LOGGING 123";
        /**
         * Set on OFFHOOK and cleared before the reopen, so one call leads to at most one restart
         * even if IDLE arrives more than once.
         */
        private boolean isPhoneCalling = false;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // RINGING is only logged.
            if (TelephonyManager.CALL_STATE_RINGING == state) {
                Log.i(LOG_TAG, "RINGING, number: " + incomingNumber);
            }

            if (TelephonyManager.CALL_STATE_OFFHOOK == state) {
                // Call taken or Dial Out
                Log.i(LOG_TAG, "OFFHOOK");
                isPhoneCalling = true;
            }

            // Call has ended and was started from this app
            if (TelephonyManager.CALL_STATE_IDLE == state
                    && "MDM_Odisha_app".equals(getIntent().getStringExtra("called_from"))) {
                Log.i(LOG_TAG, "IDLE");

                if (isPhoneCalling) {

                    Log.i(LOG_TAG, "restart app");

                    // Only the four extras below reach the new screen; others, such as skipSchool
                    // and the called_from mark, are not carried. chooseDate gets date_of_report,
                    // so a date picked here survives the reopen.
                    Intent it = new Intent(School_Wise.this, School_Wise.class);
                    // pass the same values to reopen the same screen
                    it.putExtra("block_name", block_name);
                    it.putExtra("Block_code", incoming_block);
                    it.putExtra("chooseDate", date_of_report);
                    it.putExtra("logintype", getIntent().getStringExtra("logintype"));

                    isPhoneCalling = false;

                    startActivity(it);

                }

            }


        }
    }
}
