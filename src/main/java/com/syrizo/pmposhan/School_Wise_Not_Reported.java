/*
 * Shows the schools of one block that did not report on a chosen date, and lets the user phone a
 * school's head after entering a passcode. onCreate reads the block name and login type from the
 * launching intent and asks for call and phone-state permissions. getDailyWise then sends one
 * request, and doPostExecuteForCommu turns the JSON reply into list rows. Tapping a row with a
 * valid mobile number opens a passcode dialog, then a confirm dialog, then the dialer. A single
 * PhoneCallListener watches the call state and, once a dialed call ends, starts this screen again
 * with the same extras.
 */
package com.syrizo.pmposhan;

import android.Manifest;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrizo.pmposhan.adapters.School_List_Adapter_Not_Reported;
import com.syrizo.pmposhan.webservices.AsynkTaskCommunicationInterface;
import com.syrizo.pmposhan.webservices.AsynkTaskForServerCommunication;
import com.syrizo.pmposhan.webservices.utils.AllStaticVariables;
import com.syrizo.pmposhan.webservices.utils.ServerLinks;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the rows and the block code and date read in getDailyWise in fields, because the click
 * handler, verifyPassword and the restart intent all read them after the reply has arrived.
 */
public class School_Wise_Not_Reported extends AppCompatActivity implements AsynkTaskCommunicationInterface {
    ListView school_list;
    /**
     * One map per row, with the keys School and mobile_no. The click handler looks rows up here by
     * list position, so it must hold the same rows the adapter shows.
     */
    ArrayList<HashMap<String, String>> dis_data;
    String selected_date;
    AsynkTaskForServerCommunication asynkTaskForServerCommunication;
    String date_of_report;
    String block_name;
    /**
     * Uses a fixed English locale so the digits and the yyyy-MM-dd layout do not change with the
     * device language.
     */
    public static String getCurrentDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date date = Calendar.getInstance().getTime();
        return dateFormat.format(date);
    }

    String incoming_block;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.school_wise_not_reported);
        // Read before the request is sent so it is ready when the reply builds the header and when
        // the listener builds the restart intent.
        block_name= getIntent().getStringExtra("block_name");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageView homeipage=(ImageView)toolbar.findViewById(R.id.homepage);
        homeipage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(School_Wise_Not_Reported.this,Dashboard.class);
                // Forwards the caller's login type so Dashboard opens for the same user type.
                intent.putExtra("logintype",getIntent().getExtras().getString("logintype"));
                startActivity(intent);
            }
        });
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        school_list =(ListView)findViewById(R.id.dis_lis);
        // Check for required runtime permission

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // The two requests use distinct codes so onRequestPermissionsResult can tell the
            // answers apart. The list request below starts while they are still pending.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, CALL_PERMISSION_REQUEST_CODE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE},READ_PHONE_STATE_PERMISSION_REQUEST_CODE);
        }

        // Runs whether or not the permissions were granted. Only the phone listener registration
        // later depends on them.
        getDailyWise();
    }
    /**
     * Matched in onRequestPermissionsResult; the values only need to differ from each other.
     */
    private static final int CALL_PERMISSION_REQUEST_CODE = 1;
    private static final int READ_PHONE_STATE_PERMISSION_REQUEST_CODE = 2;
    /**
     * Appends date_of_report and block_code to the link as query parameters, passes an empty
     * key-value map, and runs the async task with this activity as its callback target. It also
     * stores the block code and date in fields that verifyPassword and the restart intent rely on,
     * so it must run before any row can be tapped.
     */
    private void getDailyWise() {
        HashMap<String, String> requestedKeyValue = new HashMap<>();
        HashMap<String, String> requestedLink = new HashMap<>();
        incoming_block = getIntent().getStringExtra("Block_code");
        date_of_report = getIntent().getStringExtra("chooseDate");
        requestedLink.put(AllStaticVariables.link, ServerLinks.schoolWiseNotReported+"?date_of_report="+date_of_report+"&block_code="+incoming_block);
        asynkTaskForServerCommunication= new AsynkTaskForServerCommunication(School_Wise_Not_Reported.this);
        asynkTaskForServerCommunication.execute(requestedKeyValue, requestedLink);
    }
    // One listener for the screen: registering it again on each reply replaces its registration.
    PhoneCallListener phoneListener = new PhoneCallListener();

    /**
     * Registers the call-state listener first. If the reply is non-null and status is true, it
     * maps notReportedSchoolDetails into rows, appends a blank row, sets the header and adapter,
     * and installs the click handler. A null reply or a false status leaves the screen unchanged.
     * A missing key or malformed entry throws JSONException and shows No data found.
     */
    public void doPostExecuteForCommu(JSONObject result) {

        TelephonyManager telephonyManager = (TelephonyManager) this
                .getSystemService(Context.TELEPHONY_SERVICE);
        // On Android 10 and later, listening is tied to READ_PHONE_STATE here. If that permission
        // was denied, no listener runs and a finished call will not reopen this screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Check for the READ_PHONE_STATE permission
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } else {
            telephonyManager.listen(phoneListener,PhoneStateListener.LISTEN_CALL_STATE);
        }

        try {
            if (result != null) {
                if (result.getBoolean("status")) {
                    JSONArray schoolDetails = result.getJSONArray("notReportedSchoolDetails");
                    // A fresh list on each reply, so a repeated reply replaces the rows instead of
                    // adding to them.
                    dis_data=new ArrayList<>();
                    for(int i=0;i<schoolDetails.length();i++){
                        HashMap<String, String> school_value = new HashMap<>();
                        JSONObject logRes = schoolDetails.getJSONObject(i);
                        school_value.put("School",logRes.getString("school_name"));
                        // Both fields must be present in every entry, because getString throws on
                        // a missing key and aborts the whole list.
                        school_value.put("mobile_no",logRes.getString("head_mobile_no"));

                        dis_data.add(school_value);
                    }
                    // The appended blank row has an empty mobile_no, so tapping it fails the
                    // number check and shows Mobile number not available.
                    HashMap<String, String> school_value = new HashMap<>();
                    school_value.put("School","");
                    school_value.put("mobile_no","");

                    dis_data.add(school_value);
                    TextView info_text=(TextView) findViewById(R.id.school_info);
                    // Leaves out the blank row: 12 server entries give 13 rows, but the header
                    // reports 12 schools. An empty array gives 0.
                    int size=dis_data.size()-1;
                    String cap = block_name.substring(0, 1).toUpperCase() + block_name.substring(1);
                    // This line alone settles the case: it upper-cases the first character and
                    // lower-cases the rest, so bLOCK becomes Block. The line above only feeds it.
                    String capitalized_block_name=cap.substring(0,1).toUpperCase() + cap.substring(1).toLowerCase();
                    System.out.println("Current Block is:"+capitalized_block_name);
                    info_text.setText(capitalized_block_name+",  Schools : "+size+",   Date :"+date_of_report);


                    School_List_Adapter_Not_Reported adapter = new School_List_Adapter_Not_Reported(this,dis_data);
                    school_list.setAdapter(adapter);

                    // Installed again after every reply. It reads dis_data when clicked, so it
                    // uses the latest rows.
                    school_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            String mobileNo = dis_data.get(position).get("mobile_no");
                            // Accepts exactly ten digits starting with 7, 8 or 9. A number that
                            // already carries +91, one starting with 6, or one with eleven digits
                            // is rejected, and only a toast is shown.
                            if (mobileNo!=null&&(mobileNo.matches("^[7-9][0-9]{9}$"))){
                                LayoutInflater layoutInflater = LayoutInflater.from(School_Wise_Not_Reported.this);
                                View promptView = layoutInflater.inflate(R.layout.prompts, null);
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(School_Wise_Not_Reported.this);
                                alertDialogBuilder.setView(promptView);
                                // The typed text is read only when Verify is pressed.
                                final EditText editextPassword = (EditText) promptView.findViewById(R.id.editTextDialogUserInput);
                                // setup a dialog window
                                alertDialogBuilder
                                        .setCancelable(true)
                                        .setPositiveButton("Verify",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        String password = editextPassword.getText().toString();
                                                        // A correct passcode leads to a second dialog that
                                                        // shows the number and a charge warning. A wrong one
                                                        // logs, shows a toast and leaves the list as it was.
                                                        if (verifyPassword(password)) {
                                                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    switch (which) {
                                                                        case DialogInterface.BUTTON_POSITIVE:
                                                                            // ACTION_DIAL only opens the dialer with the number
                                                                            // filled in, and the user still places the call, so
                                                                            // this intent does not need CALL_PHONE.
                                                                            Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                                                                            // Prepends the country code to the stored ten
                                                                            // digits, so a valid number becomes tel:+91 followed
                                                                            // by those ten digits.
                                                                            phoneIntent.setData(Uri.parse("tel:+91" + mobileNo));
                                                                            phoneIntent.putExtra("called_from", "MDM_Odisha_app");
                                                                            // the listener reopens this screen when the call ends
                                                                            getIntent().putExtra("called_from", "MDM_Odisha_app");
                                                                            if (ActivityCompat.checkSelfPermission(School_Wise_Not_Reported.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                                                                startActivity(phoneIntent);
                                                                                return;
                                                                            }
                                                                            startActivity(phoneIntent);
                                                                            break;
                                                                        case DialogInterface.BUTTON_NEGATIVE:
                                                                            //No button clicked
                                                                            break;
                                                                    }
                                                                }
                                                            };

                                                            AlertDialog.Builder builder = new AlertDialog.Builder(School_Wise_Not_Reported.this);
                                                            // Both buttons share dialClickListener, which tells
                                                            // them apart by the which argument.
                                                            builder.setMessage("Mob No.is: " + mobileNo + "\n" + "For this Call You will be Charged as per your Network Tarrif Plan.Are you sure?").setPositiveButton("Call", dialogClickListener)
                                                                    .setNegativeButton("No Thanks!", dialogClickListener).show();
                                                            AlertDialog alert = builder.create();

                                                        } else {
                                                            Log.d("Info :", "Authentication Failed");
                                                            Toast.makeText(School_Wise_Not_Reported.this, "Authentication failed..", Toast.LENGTH_LONG).show();
                                                        }
                                                    }
                                                })
                                        .setNegativeButton("Cancel",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog,
                                                                        int id) {
                                                        // Only closes the passcode dialog; the list and
                                                        // fields are untouched.
                                                        dialog.cancel();
                                                    }
                                                }
                                        )
                                ;

                                // create an alert dialog
                                AlertDialog alertD = alertDialogBuilder.create();
                                alertD.show();
                            }
                            else {
                                Toast.makeText(School_Wise_Not_Reported.this,"Mobile number not available", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The adapter set by an earlier reply, if any, stays on screen.
            Toast.makeText(this, "No data found", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Unregisters with LISTEN_NONE so no call states arrive once the screen is gone. The listener
     * is one object however many replies registered it, so one call removes it.
     */
    @Override
    protected void onDestroy() {
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }
    /**
     * Only reports the outcome. A denial does not stop the list from loading, and dialing goes
     * through ACTION_DIAL either way.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CALL_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                System.out.println("Permission Granted");
            } else {
                Toast.makeText(this, "Permission to make a phone call is denied", Toast.LENGTH_SHORT).show();
            }
        }else if (requestCode == READ_PHONE_STATE_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                System.out.println("Permission Granted");
            } else {
                Toast.makeText(this, "Permission to read phone state is denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

        /**
         * Required by the callback interface; this screen has no work to do at this point.
         */
        public void doInBackgroundForComun(int taskCode) {
    }


    /**
     * Accepts either the block code read in getDailyWise or one fixed passcode string, using
     * exact, case-sensitive comparison. incoming_block must already be set, since equals is called
     * on it.
     */
    private boolean verifyPassword(String password) {
        if (incoming_block.equals(password)||"MASTER_PASSCODE_PLACEHOLDER".equals(password)){
            return true;
        }else {
            return false;
        }
    }
    /**
     * Restarts this screen after a call dialed from it ends. OFFHOOK sets isPhoneCalling, and a
     * later IDLE with the called_from extra present starts a new instance with the same extras.
     * The IDLE delivered right after registration does nothing, because the flag is still false
     * then.
     */
    private class PhoneCallListener extends PhoneStateListener {

        /**
         * Belongs to the single listener field, so the flag survives the repeated registrations
         * made on each reply.
         */
        private boolean isPhoneCalling = false;

        String LOG_TAG = "LOGGING 123";

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            // Only logged; ringing does not change the flag.
            if (TelephonyManager.CALL_STATE_RINGING == state) {
                // phone ringing
                Log.i(LOG_TAG, "RINGING, number: " + incomingNumber);
            }

            if (TelephonyManager.CALL_STATE_OFFHOOK == state) {
                // active
                Log.i(LOG_TAG, "OFFHOOK");

                isPhoneCalling = true;
            }

            // Until the Call button has been used in this instance, the extra is missing and IDLE
            // is ignored.
            if (TelephonyManager.CALL_STATE_IDLE == state && "MDM_Odisha_app".equals(getIntent().getStringExtra("called_from"))) {
                // run when class initial and phone call ended,
                // need detect flag from CALL_STATE_OFFHOOK
                Log.i(LOG_TAG, "IDLE");

                if (isPhoneCalling) {

                    Log.i(LOG_TAG, "restart app");

                    // restart app
                    Intent i = new Intent(School_Wise_Not_Reported.this,School_Wise_Not_Reported.class);
                    i.putExtra("block_name",block_name);
                    i.putExtra("Block_code", incoming_block);
                    i.putExtra("chooseDate", date_of_report);
                    i.putExtra("logintype", getIntent().getStringExtra("logintype"));
                    // Cleared before starting so a second IDLE does not start another copy.
                    isPhoneCalling = false;
                    startActivity(i);
                }
            }
        }
    }






}
