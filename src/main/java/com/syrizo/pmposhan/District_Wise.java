/*
 * Shows a per-district list of reported and total school counts for one of four reports, chosen in
 * onCreate from the stored "Tag" preference. The "not_reported", "ifa" and default (monthly)
 * branches each run a private AsyncTask: onPreExecute shows a blocking progress dialog,
 * doInBackground calls ServerLinkCommunication.GetJsonfromServer, and onPostExecute swaps in that
 * branch's layout, rewires the toolbar, parses a JSON array into dis_data and binds an adapter.
 * The "daily" branch hands the request to AsynkTaskForServerCommunication with this activity as
 * its callback, and doPostExecuteForCommu parses that response into the already inflated
 * district_wise_mdm layout. In every branch dis_data is shared between the parsing code and the
 * item click listener, which uses the tapped position to send that row's district code and name,
 * plus the selection extras, to Block_Wise.
 */
package com.syrizo.pmposhan;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrizo.pmposhan.adapters.Cch_Disct_List_Adapter;
import com.syrizo.pmposhan.adapters.Disct_List_Adapter;
import com.syrizo.pmposhan.adapters.Disct_List_Ifa_Adapter;
import com.syrizo.pmposhan.adapters.Not_Reported_Disct_List_Adapter;
import com.syrizo.pmposhan.sessions.SharedPreferenceClass;
import com.syrizo.pmposhan.webservices.AsynkTaskCommunicationInterface;
import com.syrizo.pmposhan.webservices.AsynkTaskForServerCommunication;
import com.syrizo.pmposhan.webservices.ServerLinkCommunication;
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
 * Implements AsynkTaskCommunicationInterface so that the shared server task used by the daily
 * branch can pass its result back through doPostExecuteForCommu.
 */
public class District_Wise extends AppCompatActivity implements AsynkTaskCommunicationInterface {

    /**
     * Home icon inside the toolbar; it is looked up again after each setContentView because the
     * old view belongs to the layout being replaced.
     */
    ImageView iview;

    /**
     * Starts as the list in district_wise_mdm, and each async branch points it at the list in its
     * own layout before binding an adapter.
     */
    ListView dis_list;

    /**
     * Set only by getDistList and used for the daily report.
     */
    AsynkTaskForServerCommunication asynkTaskForServerCommunication;
    /**
     * Rows of the current list, one map per district plus a trailing blank row; the click
     * listeners index it by list position, so it must hold exactly the rows handed to the adapter.
     */
    ArrayList<HashMap<String, String>> dis_data;

    /**
     * Preference store read once in onCreate for the "Tag" value that selects the report.
     */
    SharedPreferenceClass sharedPreferenceClass;
    /**
     * Filled from the chooseDate extra and shown in the header text of the daily and not-reported
     * lists.
     */
    String selected_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is the layout the daily branch draws into; the other branches replace it when their
        // response arrives.
        setContentView(R.layout.district_wise_mdm);

        sharedPreferenceClass = new SharedPreferenceClass(District_Wise.this);

        Toolbar toolbar_new = (Toolbar) findViewById(R.id.toolbar);
        // The home icon opens Dashboard and forwards logintype, which requires the launching
        // intent to carry extras, because getExtras() is dereferenced directly.
        iview = (ImageView) toolbar_new.findViewById(R.id.homepage);
        iview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(District_Wise.this, Dashboard.class);
                intent.putExtra("logintype",getIntent().getExtras().getString("logintype"));
                startActivity(intent);
            }
        });

        // The same toolbar becomes the action bar, and its up arrow is routed to onBackPressed so
        // it acts like the system back button.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        dis_list = (ListView) findViewById(R.id.dis_lis);

        // Exact, case-sensitive matches on "daily", "not_reported" and "ifa" select those reports;
        // any other stored value falls through to the monthly report.
        if (sharedPreferenceClass.getValue_string("Tag").equals("daily")) {
            getDistList();
        } else if (sharedPreferenceClass.getValue_string("Tag").equals("not_reported")){
            getDistListNotReported();
        } else if (sharedPreferenceClass.getValue_string("Tag").equals("ifa")){
            getIfaTabDataDistWeekly();
        } else {
            getDistListMonthly();
        }
    }

    /**
     * The request map stays empty because the monthly parameters travel in the URL query built in
     * doInBackground.
     */
    private void getDistListMonthly(){

        HashMap<String, String> requestData=new HashMap<>();
        new GetMonthly().execute(requestData);
    }
    /**
     * Fetches the monthly district counts for the chosen month and year, choosing the endpoint and
     * the response array from the activeTab extra.
     */
    private class GetMonthly extends AsyncTask<HashMap<String, String>, JSONObject, JSONObject>
    {
        JSONObject object;
        ServerLinkCommunication serverLinkCommunication;
        /**
         * The dialog is not cancelable, so the screen stays blocked until onPostExecute dismisses
         * it.
         */
        ProgressDialog pDialog;
        TextView infotext;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(District_Wise.this);
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            pDialog.show();
            // The communication helper is built on the UI thread with the activity as context
            // before the background work starts.
            serverLinkCommunication=new ServerLinkCommunication(District_Wise.this);
        }

        @Override
        protected JSONObject doInBackground(HashMap<String, String>... params) {
            HashMap<String,String> hmap=params[0];
            HashMap<String,String> linkhmap=new HashMap<>();
            // activeTab is matched case-insensitively: "foodGrain" or "cookingCost" pick their own
            // endpoints, and anything else, including a missing extra, picks the general monthly
            // one; for example activeTab "FOODGRAIN" with month 5 requests
            // monthlyDistrictWisefoodGrain?month=5&year= followed by chooseYear.
            if("foodGrain".equalsIgnoreCase(getIntent().getExtras().getString("activeTab"))) {
                linkhmap.put("LINK", ServerLinks.monthlyDistrictWisefoodGrain + "?month=" + getIntent().getStringExtra("chooseMonth")+"&year="+getIntent().getStringExtra("chooseYear"));
            }else if("cookingCost".equalsIgnoreCase(getIntent().getExtras().getString("activeTab"))) {
                linkhmap.put("LINK",ServerLinks.monthlyDistrictWisecookingCost+"?month="+getIntent().getStringExtra("chooseMonth")+"&year="+getIntent().getStringExtra("chooseYear"));
            }else {
                linkhmap.put("LINK",ServerLinks.monthlyDistrictWise+"?month="+getIntent().getStringExtra("chooseMonth")+"&year="+getIntent().getStringExtra("chooseYear"));
            }
            // hmap is the empty map from getDistListMonthly, so the request carries only what is
            // in the link.
            object=serverLinkCommunication.GetJsonfromServer(hmap, linkhmap);
            return object;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            Log.e("Response ",String.valueOf(result));

            // The result screen uses a different layout from the one set in onCreate, so the list,
            // toolbar, home icon and up arrow all have to be found and wired again below.
            setContentView(R.layout.district_wise_cch);
            dis_list=(ListView)findViewById(R.id.dis_lis_cch);

            Toolbar toolbar_new=(Toolbar)findViewById(R.id.toolbar);
            iview=(ImageView) toolbar_new.findViewById(R.id.homepage);
            iview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(District_Wise.this, Dashboard.class);
                    intent.putExtra("logintype",getIntent().getExtras().getString("logintype"));
                    startActivity(intent);
                }
            });

            Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            try{
                // The list is bound only when status is true; otherwise the new layout stays
                // empty. Any exception thrown while parsing is logged, and control still reaches
                // the dialog dismissal after the catch.
                if(result.getBoolean("status")){
                    if(result != null){
                        JSONArray dis_details = null;

                        // The array key must follow the same activeTab choice as the endpoint in
                        // doInBackground, so the two branches have to change together.
                        if("foodGrain".equalsIgnoreCase(getIntent().getExtras().getString("activeTab"))) {
                            dis_details = result.getJSONArray("foodGrainDistWiseReportedSchool");
                        }else if("cookingCost".equalsIgnoreCase(getIntent().getExtras().getString("activeTab"))) {
                            dis_details = result.getJSONArray("CookingCostDistWiseReportedSchool");
                        }else {
                            dis_details = result.getJSONArray("districtDetais");
                        }

                        dis_data = new ArrayList<HashMap<String, String>>();
                        HashMap<String, String> map;

                        // Every field is read with getString, so a row missing any of the four
                        // keys throws JSONException and the whole list is left unbound.
                        for (int i = 0; i < dis_details.length(); i++) {
                            map = new HashMap<String, String>();
                            JSONObject c = dis_details.getJSONObject(i);

                            map.put("Dis", c.getString("district_name"));
                            map.put("Dis_code", c.getString("district_code"));
                            map.put("No", c.getString("reported_school"));
                            map.put("Total", c.getString("total_school"));
                            dis_data.add(map);
                        }
                        
                        // Blank placeholder row at the end of the list
                        map = new HashMap<String, String>();
                        map.put("Dis", " ");
                        map.put("Dis_code", " ");
                        map.put("No", " ");
                        map.put("Total", " ");
                        dis_data.add(map);
                        
                        infotext= (TextView) findViewById(R.id.txtresulttext);
                        // The count leaves out the trailing blank row: 30 districts from the
                        // server make 31 rows, and the header shows 30.
                        int nodata=dis_data.size()-1;
                        infotext.setText(" Available Districts : "+nodata+"            "+"Month: "+getIntent().getStringExtra("chooseMonth")+"-"+getIntent().getStringExtra("chooseYear"));
                        Cch_Disct_List_Adapter cch_Disct_Adapter = new Cch_Disct_List_Adapter(District_Wise.this, dis_data);
                        dis_list.setAdapter(cch_Disct_Adapter);
                        // position maps straight into dis_data, so tapping the trailing blank row
                        // sends a single space as the district code and name.
                        dis_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                // If the launching intent has a skipDistrict extra, taps do
                                // nothing whatever its value is; only the presence of the key
                                // matters.
                                if (getIntent().getExtras().containsKey("skipDistrict")) {

                                }
                                else {
                                    // The monthly drill-down forwards month, year and activeTab,
                                    // so Block_Wise gets the same report selection.
                                    Intent intent = new Intent(District_Wise.this, Block_Wise.class);
                                    intent.putExtra("Dis_code", dis_data.get(position).get("Dis_code"));
                                    intent.putExtra("chooseMonth", getIntent().getStringExtra("chooseMonth"));
                                    intent.putExtra("chooseYear", getIntent().getStringExtra("chooseYear"));
                                    intent.putExtra("district_name", dis_data.get(position).get("Dis"));
                                    intent.putExtra("logintype", getIntent().getExtras().getString("logintype"));
                                    intent.putExtra("activeTab",getIntent().getExtras().getString("activeTab"));
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                }

            }catch (Exception e){

                Log.e("String ", e.toString());
            }
            // Dismissal comes after the try/catch, so the dialog closes whether parsing succeeded
            // or threw.
            pDialog.dismiss();
            super.onPostExecute(result);
        }

    }
    
    
    /**
     * Like the monthly path, it starts with an empty request map, but the background task fills
     * that map instead of building a query string.
     */
    private void getIfaTabDataDistWeekly(){

        HashMap<String, String> requestData=new HashMap<>();
        new GetIfaTabData().execute(requestData);
    }
    /**
     * Fetches weekly district counts for the "ifa" tag, sending week, month and year as request
     * parameters rather than in the URL.
     */
    private class GetIfaTabData extends AsyncTask<HashMap<String, String>, JSONObject, JSONObject>
    {
        JSONObject object;
        ServerLinkCommunication serverLinkCommunication;
        ProgressDialog pDialog;
        TextView infotext;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(District_Wise.this);
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            pDialog.show();
            serverLinkCommunication=new ServerLinkCommunication(District_Wise.this);
        }

        @Override
        protected JSONObject doInBackground(HashMap<String, String>... params) {
            HashMap<String,String> hmap=params[0];
            // The selection goes into the request map, and tabDistrictWise is used as-is with no
            // query appended.
            hmap.put("week",getIntent().getStringExtra("chooseWeek"));
            hmap.put("month",getIntent().getStringExtra("chooseMonth"));
            hmap.put("year",getIntent().getStringExtra("chooseYear"));
            HashMap<String,String> linkhmap=new HashMap<>();
            linkhmap.put("LINK",ServerLinks.tabDistrictWise);
            object=serverLinkCommunication.GetJsonfromServer(hmap, linkhmap);
            return object;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            Log.e("Response ",String.valueOf(result));

            // Swaps in the district_wise_ifa layout; its list and toolbar are wired the same way
            // as in the monthly result.
            setContentView(R.layout.district_wise_ifa);
            dis_list=(ListView)findViewById(R.id.dis_lis_ifa);

            Toolbar toolbar_new=(Toolbar)findViewById(R.id.toolbar);
            iview=(ImageView) toolbar_new.findViewById(R.id.homepage);
            iview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(District_Wise.this, Dashboard.class);
                    intent.putExtra("logintype",getIntent().getExtras().getString("logintype"));
                    startActivity(intent);
                }
            });

            Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            try{
                if(result.getBoolean("status")){
                    if(result != null){
                        // The response array uses the same key and row fields as the general
                        // monthly report.
                        JSONArray dis_details = result.getJSONArray("districtDetais");

                        dis_data = new ArrayList<HashMap<String, String>>();
                        HashMap<String, String> map;

                        for (int i = 0; i < dis_details.length(); i++) {
                            map = new HashMap<String, String>();
                            JSONObject c = dis_details.getJSONObject(i);

                            map.put("Dis", c.getString("district_name"));
                            map.put("Dis_code", c.getString("district_code"));
                            map.put("No", c.getString("reported_school"));
                            map.put("Total", c.getString("total_school"));
                            dis_data.add(map);
                        }

                        // Blank placeholder row at the end of the list
                        map = new HashMap<String, String>();
                        map.put("Dis", " ");
                        map.put("Dis_code", " ");
                        map.put("No", " ");
                        map.put("Total", " ");
                        dis_data.add(map);

                        infotext= (TextView) findViewById(R.id.txtresulttext);
                        int nodata=dis_data.size()-1;
                        // chooseWeek 2 and chooseMonth 5 give "Week 2 of 5-" followed by
                        // chooseYear.
                        String sel_date="Week "+getIntent().getStringExtra("chooseWeek")+" of "+getIntent().getStringExtra("chooseMonth")+"-"+getIntent().getStringExtra("chooseYear");
                        infotext.setText(" Available Districts : "+nodata+"          "+sel_date);
                        Disct_List_Ifa_Adapter disct_List_Ifa_Adapter = new Disct_List_Ifa_Adapter(District_Wise.this, dis_data);
                        dis_list.setAdapter(disct_List_Ifa_Adapter);
                        dis_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                if (getIntent().getExtras().containsKey("skipDistrict")) {

                                }
                                else {
                                    // The weekly drill-down forwards chooseWeek along with month
                                    // and year, but not activeTab.
                                    Intent intent = new Intent(District_Wise.this, Block_Wise.class);
                                    intent.putExtra("Dis_code", dis_data.get(position).get("Dis_code"));
                                    intent.putExtra("chooseWeek", getIntent().getStringExtra("chooseWeek"));
                                    intent.putExtra("chooseMonth", getIntent().getStringExtra("chooseMonth"));
                                    intent.putExtra("chooseYear", getIntent().getStringExtra("chooseYear"));
                                    intent.putExtra("district_name", dis_data.get(position).get("Dis"));
                                    intent.putExtra("logintype", getIntent().getExtras().getString("logintype"));
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                }

            }catch (Exception e){
                e.printStackTrace();
                Log.e("String ", e.toString());
            }
            pDialog.dismiss();
            super.onPostExecute(result);
        }

    }

    /**
     * The daily report date goes into the URL as date_of_report, and the link is stored under
     * AllStaticVariables.link for the shared task to read.
     */
    private void getDistList(){
        HashMap<String, String> requestData = new HashMap<String, String>();
        HashMap<String, String> linkData=new HashMap<>();
        linkData.put(AllStaticVariables.link, ServerLinks.districtWise+"?date_of_report="+getIntent().getStringExtra("chooseDate"));
        // A new task object is made on each call, because an AsyncTask instance can be executed
        // only once.
        asynkTaskForServerCommunication=new AsynkTaskForServerCommunication(this);
        asynkTaskForServerCommunication.execute(requestData, linkData);

        // Assigned after execute starts the task; doPostExecuteForCommu reads chooseDate again
        // itself before showing it.
        selected_date = getIntent().getStringExtra("chooseDate");
    }

    private void getDistListNotReported(){
        HashMap<String, String> requestData = new HashMap<>();

        // Set before the task starts, because GetNotReportedMdmData.onPostExecute shows it in the
        // header.
        selected_date = getIntent().getStringExtra("chooseDate");

        new GetNotReportedMdmData().execute(requestData);
    }

    /**
     * Fetches, for the chosen date, the districts that have schools not reporting, along with the
     * contact details the list adapter displays.
     */
    private class GetNotReportedMdmData extends AsyncTask<HashMap<String, String>, JSONObject, JSONObject>
    {
        JSONObject object;
        ServerLinkCommunication serverLinkCommunication;
        ProgressDialog pDialog;
        TextView infotext;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(District_Wise.this);
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            pDialog.show();
            serverLinkCommunication=new ServerLinkCommunication(District_Wise.this);
        }

        @Override
        protected JSONObject doInBackground(HashMap<String, String>... params) {
            HashMap<String,String> hmap=params[0];
            HashMap<String,String> linkhmap=new HashMap<>();


            // The date is carried in the query string, and the request map stays empty.
            linkhmap.put("LINK", ServerLinks.districtWiseNotReported+"?date_of_report="+getIntent().getStringExtra("chooseDate"));
            object=serverLinkCommunication.GetJsonfromServer(hmap, linkhmap);
            return object;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            Log.e("Response ",String.valueOf(result));

            setContentView(R.layout.district_wise_not_reported);
            dis_list=(ListView)findViewById(R.id.dis_lis_nt_reported);

            Toolbar toolbar_new=(Toolbar)findViewById(R.id.toolbar);
            iview=(ImageView) toolbar_new.findViewById(R.id.homepage);
            iview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(District_Wise.this, Dashboard.class);
                    intent.putExtra("logintype",getIntent().getExtras().getString("logintype"));
                    startActivity(intent);
                }
            });

            Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            try{
                if(result.getBoolean("status")){
                    if(result != null){
                        // Read from notReportedDistrictDetails, whose rows differ in shape from
                        // the other reports.
                        JSONArray dis_details = result.getJSONArray("notReportedDistrictDetails");


                        dis_data = new ArrayList<HashMap<String, String>>();
                        HashMap<String, String> map;

                        for (int i = 0; i < dis_details.length(); i++) {
                            map = new HashMap<String, String>();
                            JSONObject c = dis_details.getJSONObject(i);

                            // Rows here have no "No" key; they add not_reported, dm_mobile and
                            // dm_name, which are the keys Not_Reported_Disct_List_Adapter is
                            // given.
                            map.put("Dis", c.getString("district_name"));
                            map.put("Dis_code", c.getString("district_code"));
                            map.put("Total", c.getString("total_school"));
                            map.put("not_reported", c.getString("not_reported_school"));
                            map.put("dm_mobile", c.getString("dm_mobile_no"));
                            map.put("dm_name", c.getString("dm_name"));
                            dis_data.add(map);
                        }

                        // Blank placeholder row at the end of the list
                        map = new HashMap<String, String>();
                        map.put("Dis", " ");
                        map.put("Dis_code", " ");
                        map.put("Total", " ");
                        map.put("not_reported", " ");
                        map.put("dm_mobile", " ");
                        map.put("dm_name", " ");
                        dis_data.add(map);

                        infotext= (TextView) findViewById(R.id.txtresulttext);
                        int nodata=dis_data.size()-1;
                        // Same count rule as the other lists: rows minus the trailing blank row.
                        infotext.setText(" Available Districts : "+nodata+"            "+"Date: "+selected_date);
                        Not_Reported_Disct_List_Adapter not_reported_disct_list_adapter = new Not_Reported_Disct_List_Adapter(District_Wise.this, dis_data);
                        dis_list.setAdapter(not_reported_disct_list_adapter);
                        dis_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                if (getIntent().getExtras().containsKey("skipDistrict")) {

                                }
                                else {
                                    // Only chooseDate is forwarded as the selection, because this
                                    // report is keyed by a single date.
                                    Intent intent = new Intent(District_Wise.this, Block_Wise.class);
                                    intent.putExtra("Dis_code", dis_data.get(position).get("Dis_code"));
                                    intent.putExtra("chooseDate", getIntent().getStringExtra("chooseDate"));
                                    intent.putExtra("district_name", dis_data.get(position).get("Dis"));
                                    intent.putExtra("logintype", getIntent().getExtras().getString("logintype"));
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                }

            }catch (Exception e){

                Log.e("String ", e.toString());
            }
            pDialog.dismiss();
            super.onPostExecute(result);
        }

    }

    /**
     * Returns the device's current date in its default time zone as yyyy-MM-dd, with
     * Locale.ENGLISH so the digits stay ASCII whatever the device locale is.
     */
    public static String getCurrentDate() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String date = df.format(Calendar.getInstance().getTime());
        return date;
    }


    /**
     * Left empty, so this activity does no extra work during the shared task's background phase.
     */
    @Override
    public void doInBackgroundForComun(int index) {

    }

    /**
     * Handles the daily response from AsynkTaskForServerCommunication. It keeps the
     * district_wise_mdm layout and the dis_list found in onCreate, shows no dialog of its own, and
     * catches only JSONException.
     */
    @Override
    public void doPostExecuteForCommu(JSONObject result) {
        try{
            // Unlike the async branches, this path checks for null before reading status, so a
            // null response leaves the list empty without throwing.
            if(result != null){
                if(result.getBoolean("status")) {
                    JSONArray dis_details = result.getJSONArray("districtDetais");

                    dis_data = new ArrayList<HashMap<String, String>>();
                    HashMap<String, String> map;

                    for (int i = 0; i < dis_details.length(); i++) {
                        map = new HashMap<String, String>();
                        JSONObject c = dis_details.getJSONObject(i);

                        map.put("Dis", c.getString("district_name"));
                        map.put("Dis_code", c.getString("district_code"));
                        map.put("No", c.getString("reported_school"));
                        map.put("Total", c.getString("total_school"));
                        // The daily rows carry one more column than the monthly ones,
                        // mdm_0_served, stored under mdm_served_0 for Disct_List_Adapter.
                        map.put("mdm_served_0", c.getString("mdm_0_served"));
                        dis_data.add(map);
                    }

                    // Blank placeholder row at the end of the list
                    map = new HashMap<String, String>();
                    map.put("Dis", " ");
                    map.put("Dis_code", " ");
                    map.put("No", " ");
                    map.put("Total", " ");
                    map.put("mdm_served_0", " ");
                    dis_data.add(map);

                    TextView infotext = (TextView) findViewById(R.id.txtresulttext);
                    int nodata = dis_data.size() - 1;
                    // Read again from the intent here, so the header does not depend on when
                    // getDistList assigned the field.
                    selected_date = getIntent().getStringExtra("chooseDate");
                    infotext.setText(" Available Districts : " + nodata + "            " + "Date: " + selected_date);
                    Disct_List_Adapter disct_List_Adapter = new Disct_List_Adapter(District_Wise.this, dis_data);
                    dis_list.setAdapter(disct_List_Adapter);
                    dis_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // Same drill-down rule as the other branches: a skipDistrict extra
                            // turns taps off, and otherwise the row's code and name go to
                            // Block_Wise with chooseDate.
                            if (getIntent().getExtras().containsKey("skipDistrict")) {

                            }
                            else {
                                Intent intent = new Intent(District_Wise.this, Block_Wise.class);
                                intent.putExtra("Dis_code", dis_data.get(position).get("Dis_code"));
                                intent.putExtra("chooseDate", getIntent().getStringExtra("chooseDate"));
                                intent.putExtra("district_name", dis_data.get(position).get("Dis"));
                                intent.putExtra("logintype", getIntent().getExtras().getString("logintype"));
                                startActivity(intent);
                            }
                        }
                    });
                }
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
    }



}
