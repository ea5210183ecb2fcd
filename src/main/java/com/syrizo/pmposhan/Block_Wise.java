/*
 * Shows one district's reports block by block and opens a school-level screen for a tapped block.
 * onCreate reads the stored "Tag" preference to pick one of four modes. The daily and ifa modes
 * send form parameters through AsynkTaskForServerCommunication, and doPostExecuteForCommu parses
 * their response; the monthly and not-reported modes run in the inner AsyncTask classes, which put
 * the parameters in the request URL. Each path turns the JSON rows into maps in the shared
 * dis_data list, appends one blank row, writes a header line and binds an adapter for its mode.
 * Click listeners read dis_data when a row is tapped and forward intent extras to the next screen.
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
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrizo.pmposhan.adapters.Block_List_Adapter;
import com.syrizo.pmposhan.adapters.Block_List_Ifa_Adapter;
import com.syrizo.pmposhan.adapters.Block_List_Not_Reported_Adapter;
import com.syrizo.pmposhan.adapters.Cch_Block_List_Adapter;
import com.syrizo.pmposhan.sessions.SharedPreferenceClass;
import com.syrizo.pmposhan.webservices.AsynkTaskCommunicationInterface;
import com.syrizo.pmposhan.webservices.AsynkTaskForServerCommunication;
import com.syrizo.pmposhan.webservices.ServerLinkCommunication;
import com.syrizo.pmposhan.webservices.utils.AllStaticVariables;
import com.syrizo.pmposhan.webservices.utils.ServerLinks;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the communication interface so that doPostExecuteForCommu can take the JSON for the
 * daily and ifa requests; the other two modes use their own inner tasks.
 */
public class Block_Wise extends AppCompatActivity implements AsynkTaskCommunicationInterface {

    /**
     * Looked up again after every setContentView call, because each response path may swap in a
     * different layout whose list has a different id.
     */
    ListView block_list;
    /**
     * One map per block with keys such as "Block", "BlockId", "No" and "Total", plus one trailing
     * row whose values are all empty strings; the list is rebuilt on each response, and click
     * listeners index into it by row position.
     */
    ArrayList<HashMap<String, String>> dis_data;

    /**
     * selected_date holds the text shown after "Date :" or "For" in the header; the monthly path
     * builds its header from the month and year extras and does not use this field.
     */
    String district_name = null, selected_date;
    AsynkTaskForServerCommunication asynkTaskForServerCommunication;
    SharedPreferenceClass sharedPreferenceClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.block_wise_mdm);
        // Must exist before the Tag checks below, which read the report mode from it.
        sharedPreferenceClass = new SharedPreferenceClass(Block_Wise.this);
        Toolbar toolbar1 = (Toolbar) findViewById(R.id.toolbar);
        ImageView homeImg = (ImageView) toolbar1.findViewById(R.id.homepage);
        homeImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent dis = new Intent(Block_Wise.this, Dashboard.class);
                // The login type is passed on to the dashboard so it keeps the same view for this
                // user; getExtras() is read directly, so this expects the starting intent to carry
                // extras.
                dis.putExtra("logintype", getIntent().getExtras().getString("logintype"));
                startActivity(dis);
            }
        });

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        district_name = getIntent().getStringExtra("district_name");
        setSupportActionBar(toolbar);
        // With the up arrow enabled, the navigation listener below makes it act like the back key
        // instead of opening a parent activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The stored tag picks the request: "daily" and "ifa" go to the callback path,
        // "not_reported" to its own task, and any other value, including an unknown one, falls
        // through to the monthly request.
        if (sharedPreferenceClass.getValue_string("Tag").equals("daily")) {
            getBlockWiseDailyData();
        } else if (sharedPreferenceClass.getValue_string("Tag").equals("ifa")) {
            getBlockWiseTabData();
        } else if (sharedPreferenceClass.getValue_string("Tag").equals("not_reported")) {

            getBlockListNotMdmData();
        } else {

            getBlockListMonthly();
        }
    }

    private void getBlockWiseDailyData() {


        HashMap<String, String> params = new HashMap<String, String>();
        // The date extra is sent as given, and the same value is kept in selected_date for the
        // header once the response arrives.
        params.put("date_of_report", getIntent().getStringExtra("chooseDate"));
        params.put("dist_code", getIntent().getStringExtra("Dis_code"));

        HashMap<String, String> link = new HashMap<String, String>();
        // The endpoint is passed in its own map under the AllStaticVariables.link key, separate
        // from the form parameters.
        link.put(AllStaticVariables.link, ServerLinks.blockWise);

        selected_date = getIntent().getStringExtra("chooseDate");
        asynkTaskForServerCommunication = new AsynkTaskForServerCommunication(Block_Wise.this);
        asynkTaskForServerCommunication.execute(params, link);

    }

    private void getBlockListMonthly() {


        // Left empty because GetMonthly puts month, year and district in the URL query string
        // instead.
        HashMap<String, String> params = new HashMap<String, String>();

        GetMonthly monthlyTask = new GetMonthly();
        monthlyTask.execute(params);

    }

    private void getBlockWiseTabData() {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("week", getIntent().getStringExtra("chooseWeek"));
        params.put("month", getIntent().getStringExtra("chooseMonth"));
        params.put("year", getIntent().getStringExtra("chooseYear"));

        params.put("dist_code", getIntent().getStringExtra("Dis_code"));

        // Builds the header label from the three extras; for example, week "2" and month "3" give
        // "Week 2 of 3-" followed by the year extra.
        selected_date = "Week " + getIntent().getStringExtra("chooseWeek") + " of " + getIntent().getStringExtra("chooseMonth") + "-" + getIntent().getStringExtra("chooseYear");
        HashMap<String, String> link = new HashMap<String, String>();
        link.put(AllStaticVariables.link, ServerLinks.tabBlockWise);

        asynkTaskForServerCommunication = new AsynkTaskForServerCommunication(Block_Wise.this);
        asynkTaskForServerCommunication.execute(params, link);
    }

    private void getBlockListNotMdmData() {


        // Empty for the same reason as the monthly request: the date and district go into the URL
        // inside the task.
        HashMap<String, String> params = new HashMap<String, String>();
        selected_date = getIntent().getStringExtra("chooseDate");
        GetBlockListNotReportedMdmData notReportedTask = new GetBlockListNotReportedMdmData();
        notReportedTask.execute(params);

    }
    /**
     * Required by the callback interface; this activity takes no action on it.
     */
    @Override
    public void doInBackgroundForComun(int i) {

    }

    @Override
    public void doPostExecuteForCommu(JSONObject object) {
        try {
            // Only a non-null object whose "status" is true fills the list; otherwise the screen
            // stays as it was, with no adapter set.
            if (object != null && object.getBoolean("status")) {
                JSONArray array = object
                        .getJSONArray("blockDetais");

                dis_data = new ArrayList<HashMap<String, String>>();

                for (int i = 0; i < array.length(); i++) {

                    HashMap<String, String> map = new HashMap<String, String>();
                    JSONObject block = array.getJSONObject(i);
                    map.put("Block", block.getString("block_name"));
                    map.put("BlockId", block.getString("block_code"));
                    map.put("No", block.getString("reported_school"));
                    map.put("Total", block.getString("total_school"));
                    // The not-served count may arrive under either of two keys; if neither is
                    // present, the map has no "mdm_not_served_block" entry at all.
                    if (block.has("mdm_0_served")) {
                        map.put("mdm_not_served_block", block.getString("mdm_0_served"));
                    } else if (block.has("mdm_0_served_block")) {
                        map.put("mdm_not_served_block", block.getString("mdm_0_served_block"));
                    }

                    dis_data.add(map);
                }
                // Blank trailer row added after the real blocks, so its position is
                // array.length(); the adapters receive it as part of the data.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("Block", "");
                map.put("BlockId", "");
                map.put("No", "");
                map.put("Total", "");

                dis_data.add(map);

                TextView txt = (TextView) findViewById(R.id.block_info);
                // Subtracts the blank trailer from the count; for example, three blocks give a
                // list of size four and a header showing "Blocks : 3".
                int no = dis_data.size() - 1;
                // Changes the case of the district name for display, so "KAMRUP" or "kamrup"
                // becomes "Kamrup".
                String distName = district_name.substring(0, 1).toUpperCase() + district_name.substring(1).toLowerCase();
                System.out.println("Current tab data is for : " + distName + ",  Blocks : " + no + ", for :" + selected_date);
                if (sharedPreferenceClass.getValue_string("Tag").equals("ifa")) {
                    System.out.println("Tab data setting view");
                    // The ifa mode uses its own layout, so the toolbar, home button and header
                    // text view all have to be looked up and wired again; the old references point
                    // to views that are no longer shown.
                    setContentView(R.layout.block_wise_ifa);

                    Toolbar toolbar1 = (Toolbar) findViewById(R.id.toolbar);
                    ImageView homeImg = (ImageView) toolbar1.findViewById(R.id.homepage);
                    homeImg.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent dis = new Intent(Block_Wise.this, Dashboard.class);
                            dis.putExtra("logintype", getIntent().getExtras().getString("logintype"));
                            startActivity(dis);
                        }
                    });

                    // The earlier lookup of block_info found the view in the layout that was just
                    // replaced, so it is fetched again from the ifa layout.
                    txt = (TextView) findViewById(R.id.block_info);
                    final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
                    district_name = getIntent().getStringExtra("district_name");
                    setSupportActionBar(toolbar);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

                    toolbar.setNavigationOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    });


                    block_list = (ListView) findViewById(R.id.block_list_ifa);
                    txt.setText(distName + ",  Blocks : " + no + ", For " + selected_date);
                    System.out.println("Tab data is displayed" + dis_data.toString());
                    Block_List_Ifa_Adapter adapter = new Block_List_Ifa_Adapter(Block_Wise.this, dis_data);
                    block_list.setAdapter(adapter);
                } else {
                    // The daily layout set in onCreate is still showing, so the header view found
                    // above and the block_list_mdm list are used as they are.
                    txt.setText(distName + ",  Blocks : " + no + ", Date :" + selected_date);
                    block_list = (ListView) findViewById(R.id.block_list_mdm);

                    Block_List_Adapter adapter = new Block_List_Adapter(Block_Wise.this, dis_data);
                    block_list.setAdapter(adapter);
                }
                // Registered after either branch, when block_list already points to the list in
                // the current layout.
                block_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                        // Any "skipBlock" extra, whatever its value, turns off drilling down, so
                        // taps do nothing.
                        if (!getIntent().getExtras().containsKey("skipBlock")) {
                            // The tag is read again at tap time, so the target screen matches the
                            // mode stored in preferences when the row is tapped.
                            if (sharedPreferenceClass.getValue_string("Tag").equals("daily")) {
                                Intent sch = new Intent(Block_Wise.this, School_Wise.class);
                                sch.putExtra("Block_code", dis_data.get(position).get("BlockId"));
                                sch.putExtra("chooseDate", getIntent().getStringExtra("chooseDate"));
                                sch.putExtra("block_name", dis_data.get(position).get("Block"));
                                sch.putExtra("logintype", getIntent().getExtras().getString("logintype"));
                                startActivity(sch);

                            } else if (sharedPreferenceClass.getValue_string("Tag").equals("ifa")) {

                                Intent sch = new Intent(Block_Wise.this, School_Wise_IFA.class);
                                sch.putExtra("Block_code", dis_data.get(position).get("BlockId"));
                                // The ifa school screen gets week, month and year separately, the
                                // same extras that built the request here.
                                sch.putExtra("chooseWeek", getIntent().getStringExtra("chooseWeek"));
                                sch.putExtra("chooseMonth", getIntent().getStringExtra("chooseMonth"));
                                sch.putExtra("chooseYear", getIntent().getStringExtra("chooseYear"));
                                sch.putExtra("block_name", dis_data.get(position).get("Block"));
                                sch.putExtra("logintype", getIntent().getExtras().getString("logintype"));
                                startActivity(sch);
                            } else if (sharedPreferenceClass.getValue_string("Tag").equals("not_reported")) {

                                Intent sch = new Intent(Block_Wise.this, School_Wise_Not_Reported.class);
                                sch.putExtra("Block_code", dis_data.get(position).get("BlockId"));
                                sch.putExtra("chooseDate", getIntent().getStringExtra("chooseDate"));
                                sch.putExtra("block_name", dis_data.get(position).get("Block"));
                                sch.putExtra("logintype", getIntent().getExtras().getString("logintype"));
                                startActivity(sch);
                            } else if ("foodGrain".equalsIgnoreCase(getIntent().getExtras().getString("activeTab"))) {
                                Intent sch = new Intent(Block_Wise.this, schoolWiseFoodGrain.class);
                                sch.putExtra("Block_code", dis_data.get(position).get("BlockId"));
                                sch.putExtra("chooseMonth", getIntent().getStringExtra("chooseMonth"));
                                sch.putExtra("block_name", dis_data.get(position).get("Block"));
                                sch.putExtra("logintype", getIntent().getExtras().getString("logintype"));
                                sch.putExtra("activeTab", getIntent().getExtras().getString("activeTab"));
                                startActivity(sch);

                            } else {
                                Intent sch = new Intent(Block_Wise.this, School_Wise_CCH.class);
                                sch.putExtra("Block_code", dis_data.get(position).get("BlockId"));
                                sch.putExtra("chooseMonth", getIntent().getStringExtra("chooseMonth"));
                                sch.putExtra("block_name", dis_data.get(position).get("Block"));
                                sch.putExtra("logintype", getIntent().getExtras().getString("logintype"));
                                startActivity(sch);

                            }
                        }

                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Fetches the monthly block figures. The progress dialog is shown on the UI thread in
     * onPreExecute, the request runs in doInBackground on a worker thread, and the list is built
     * in onPostExecute back on the UI thread.
     */
    private class GetMonthly extends AsyncTask<HashMap<String, String>, JSONObject, JSONObject> {

        ProgressDialog pDialog;
        ServerLinkCommunication serverLinkCommunication;
        JSONObject object;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(Block_Wise.this);
            pDialog.setMessage("Loading...");
            // Not cancelable, so the user cannot dismiss the dialog while the request is running;
            // onPostExecute dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
            serverLinkCommunication = new ServerLinkCommunication(Block_Wise.this);

        }

        @Override
        protected JSONObject doInBackground(
                HashMap<String, String>... params) {
            HashMap<String, String> maplink = new HashMap<String, String>();

            // The map passed from getBlockListMonthly, which is empty; only the URL in maplink
            // carries the request values.
            HashMap<String, String> mappa = params[0];


            // The activeTab extra picks the endpoint: "foodGrain" or "cookingCost", in any letter
            // case, pick those reports, and any other value, or none, picks the general monthly
            // block report.
            if ("foodGrain".equalsIgnoreCase(getIntent().getExtras().getString("activeTab"))) {
                // Values are joined into the query string as they are; for example, month "3" and
                // district code "D1" give the endpoint followed by "?month=3&year=", the year
                // extra, and "&dist_code=D1".
                maplink.put("LINK", ServerLinks.monthlyBlockWisefoodGrain + "?month=" + getIntent().getStringExtra("chooseMonth") + "&year=" + getIntent().getStringExtra("chooseYear") + "&dist_code=" + getIntent().getStringExtra("Dis_code"));
            } else if ("cookingCost".equalsIgnoreCase(getIntent().getExtras().getString("activeTab"))) {
                maplink.put("LINK", ServerLinks.monthlyBlockWisecookingCost + "?month=" + getIntent().getStringExtra("chooseMonth") + "&year=" + getIntent().getStringExtra("chooseYear") + "&dist_code=" + getIntent().getStringExtra("Dis_code"));
            } else {
                maplink.put("LINK", ServerLinks.monthlyBlockWise + "?month=" + getIntent().getStringExtra("chooseMonth") + "&year=" + getIntent().getStringExtra("chooseYear") + "&dist_code=" + getIntent().getStringExtra("Dis_code"));
            }

            object = serverLinkCommunication.GetJsonfromServer(mappa, maplink);

            return object;
        }

        @Override
        protected void onPostExecute(JSONObject json) {

            Log.e("Response ", String.valueOf(json));
            int no;
            // Swaps in the monthly layout before parsing, so the toolbar and its listeners are
            // wired again below even when the response fails.
            setContentView(R.layout.block_wise_cch);
            block_list = (ListView) findViewById(R.id.dis_lis);

            Toolbar toolbar1 = (Toolbar) findViewById(R.id.toolbar);
            ImageView homeImg = (ImageView) toolbar1.findViewById(R.id.homepage);
            homeImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent dis = new Intent(Block_Wise.this, Dashboard.class);
                    dis.putExtra("logintype", getIntent().getExtras().getString("logintype"));
                    startActivity(dis);
                }
            });

            final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            district_name = getIntent().getStringExtra("district_name");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            toolbar.setNavigationOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });


            try {
                if ((json.getBoolean("status")) && json != null) {
                    JSONArray array;
                    // The array key must match the endpoint picked in doInBackground, and it is
                    // chosen by the same activeTab test; a response missing that key throws and
                    // ends in the catch below.
                    if ("foodGrain".equalsIgnoreCase(getIntent().getExtras().getString("activeTab")))
                        array = json.getJSONArray("foodGrainBlockWiseReportedSchool");
                    else if ("cookingCost".equalsIgnoreCase(getIntent().getExtras().getString("activeTab")))
                        array = json.getJSONArray("CookingCostBlockWiseReportedSchool");
                    else
                        array = json.getJSONArray("blockDetais");


                    dis_data = new ArrayList<HashMap<String, String>>();
                    HashMap<String, String> map = new HashMap<String, String>();
                    for (int i = 0; i < array.length(); i++) {

                        // A new map for each row, so every list entry keeps its own values instead
                        // of sharing one object.
                        map = new HashMap<String, String>();
                        JSONObject block = array.getJSONObject(i);


                        map.put("Block", block.getString("block_name"));
                        map.put("BlockId", block.getString("block_code"));
                        map.put("No", block.getString("reported_school"));
                        map.put("Total", block.getString("total_school"));
                        dis_data.add(map);
                    }
                    map = new HashMap<String, String>();
                    map.put("Block", "");
                    map.put("BlockId", "");
                    map.put("No", "");
                    map.put("Total", "");
                    dis_data.add(map);

                    TextView txt = (TextView) findViewById(R.id.block_info);
                    no = dis_data.size() - 1;
                    String distName = district_name.substring(0, 1).toUpperCase() + district_name.substring(1).toLowerCase();
                    System.out.println("Current District is:" + distName);
                    // Unlike the other modes, the header shows month and year from the intent, for
                    // example "Kamrup, Blocks : 3,   For: 3-" followed by the year.
                    txt.setText(distName + ", Blocks : " + no + ",   For: " + getIntent().getStringExtra("chooseMonth") + "-" + getIntent().getStringExtra("chooseYear"));
                    Cch_Block_List_Adapter adapter = new Cch_Block_List_Adapter(Block_Wise.this, dis_data);
                    block_list.setAdapter(adapter);

                    block_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                            if (!getIntent().getExtras().containsKey("skipBlock")) {
                                // Here the target screen is chosen from the static active-button
                                // value in AllStaticVariables, not from the activeTab extra that
                                // chose the endpoint.
                                if (AllStaticVariables.getActivebut().equals("foodGrain")) {
                                    Intent sch = new Intent(Block_Wise.this, schoolWiseFoodGrain.class);
                                    sch.putExtra("Block_code", dis_data.get(position).get("BlockId"));
                                    sch.putExtra("chooseMonth", getIntent().getStringExtra("chooseMonth"));
                                    sch.putExtra("chooseYear", getIntent().getStringExtra("chooseYear"));
                                    sch.putExtra("block_name", dis_data.get(position).get("Block"));
                                    sch.putExtra("logintype", getIntent().getExtras().getString("logintype"));
                                    startActivity(sch);
                                } else if (AllStaticVariables.getActivebut().equals("cookingCost")) {
                                    Intent sch = new Intent(Block_Wise.this, schoolwiseCookingCost.class);
                                    sch.putExtra("Block_code", dis_data.get(position).get("BlockId"));
                                    sch.putExtra("chooseMonth", getIntent().getStringExtra("chooseMonth"));
                                    sch.putExtra("chooseYear", getIntent().getStringExtra("chooseYear"));
                                    sch.putExtra("block_name", dis_data.get(position).get("Block"));
                                    sch.putExtra("logintype", getIntent().getExtras().getString("logintype"));
                                    startActivity(sch);
                                } else {
                                    Intent sch = new Intent(Block_Wise.this, School_Wise_CCH.class);
                                    sch.putExtra("Block_code", dis_data.get(position).get("BlockId"));
                                    sch.putExtra("chooseMonth", getIntent().getStringExtra("chooseMonth"));
                                    sch.putExtra("chooseYear", getIntent().getStringExtra("chooseYear"));
                                    sch.putExtra("block_name", dis_data.get(position).get("Block"));
                                    sch.putExtra("logintype", getIntent().getExtras().getString("logintype"));
                                    startActivity(sch);
                                }
                            }
                        }
                    });
                }
            } catch (Exception e) {
                // Catching every Exception lets the method go on to dismiss the progress dialog
                // even when parsing or the header build fails.
                Log.e("String ", e.toString());

            }

            pDialog.dismiss();
            super.onPostExecute(json);
        }
    }

    /**
     * Fetches, for the chosen date, how many schools in each block of the district have not
     * reported. It follows the same pre, background and post steps as GetMonthly.
     */
    private class GetBlockListNotReportedMdmData extends AsyncTask<HashMap<String, String>, JSONObject, JSONObject> {

        ProgressDialog pDialog;
        ServerLinkCommunication serverLinkCommunication;
        JSONObject object;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(Block_Wise.this);
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            pDialog.show();
            serverLinkCommunication = new ServerLinkCommunication(Block_Wise.this);

        }

        @Override
        protected JSONObject doInBackground(
                HashMap<String, String>... params) {
            HashMap<String, String> maplink = new HashMap<String, String>();

            HashMap<String, String> mappa = params[0];

            // Date and district code are added to the query string as given, so the empty map from
            // getBlockListNotMdmData carries nothing.
            maplink.put("LINK", ServerLinks.blockWiseNotReported + "?date_of_report=" + getIntent().getStringExtra("chooseDate") + "&dist_code=" + getIntent().getStringExtra("Dis_code"));
            object = serverLinkCommunication.GetJsonfromServer(mappa, maplink);

            return object;
        }

        @Override
        protected void onPostExecute(JSONObject json) {

            Log.e("Response ", String.valueOf(json));
            int no;
            // The not-reported layout replaces the current one before parsing, so the toolbar is
            // wired again whatever the response holds.
            setContentView(R.layout.block_wise_not_reported);
            block_list = (ListView) findViewById(R.id.dis_lis);

            Toolbar toolbar1 = (Toolbar) findViewById(R.id.toolbar);
            ImageView homeImg = (ImageView) toolbar1.findViewById(R.id.homepage);
            homeImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent dis = new Intent(Block_Wise.this, Dashboard.class);
                    dis.putExtra("logintype", getIntent().getExtras().getString("logintype"));
                    startActivity(dis);
                }
            });

            final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            district_name = getIntent().getStringExtra("district_name");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            toolbar.setNavigationOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });


            try {
                if ((json.getBoolean("status")) && json != null) {
                    JSONArray array = json
                            .getJSONArray("notReportedBlockDetails");

                    dis_data = new ArrayList<HashMap<String, String>>();
                    HashMap<String, String> map = new HashMap<String, String>();
                    for (int i = 0; i < array.length(); i++) {

                        map = new HashMap<String, String>();
                        JSONObject block = array.getJSONObject(i);
                        map.put("BlockId", block.getString("block_code"));
                        map.put("Block", block.getString("block_name"));
                        map.put("Total", block.getString("total_school"));
                        // Rows from this endpoint have a "not_reported" count instead of the "No"
                        // reported count used by the other modes, which
                        // Block_List_Not_Reported_Adapter is built for.
                        map.put("not_reported", block.getString("not_reported_school"));
                        dis_data.add(map);
                    }
                    // Same blank trailer as in the other modes, this time with the "not_reported"
                    // key.
                    map = new HashMap<String, String>();
                    map.put("BlockId", "");
                    map.put("Block", "");
                    map.put("Total", "");
                    map.put("not_reported", "");
                    dis_data.add(map);

                    TextView txt = (TextView) findViewById(R.id.block_info);
                    // Set again from the intent here, so the header shows the requested date.
                    selected_date = getIntent().getStringExtra("chooseDate");
                    no = dis_data.size() - 1;
                    district_name = getIntent().getStringExtra("district_name");
                    String distName = district_name.substring(0, 1).toUpperCase() + district_name.substring(1).toLowerCase();
                    System.out.println("Current District is:" + distName);
                    txt.setText(distName + ",  Blocks : " + no + ", Date :" + selected_date);
                    Block_List_Not_Reported_Adapter adapter = new Block_List_Not_Reported_Adapter(Block_Wise.this, dis_data);
                    block_list.setAdapter(adapter);
                    block_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                            // This listener goes only to the not-reported school screen and does
                            // not read the Tag, since this task runs only in that mode.
                            if (!getIntent().getExtras().containsKey("skipBlock")) {
                                Intent sch = new Intent(Block_Wise.this, School_Wise_Not_Reported.class);
                                sch.putExtra("Block_code", dis_data.get(position).get("BlockId"));
                                sch.putExtra("chooseDate", getIntent().getStringExtra("chooseDate"));
                                sch.putExtra("block_name", dis_data.get(position).get("Block"));
                                sch.putExtra("logintype", getIntent().getExtras().getString("logintype"));
                                startActivity(sch);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                Log.e("String ", e.toString());

            }

            // Reached after the try block whether parsing worked or not, so the dialog from
            // onPreExecute always closes when parsing throws.
            pDialog.dismiss();
            super.onPostExecute(json);
        }
    }
}
