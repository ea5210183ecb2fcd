/*
 * Lists one block's schools for a chosen week of a month, fetched from the server, with the
 * mdm_serve, student_present and tablet_not_served values for each school. getDailyWise sends the
 * week, month, year and block code as parameters to a fixed link, not inside the query string as
 * the daily and monthly screens do. The reply reaches doPostExecuteForCommu, which builds the
 * rows, a capitalized block label with the week description, and the adapter. Rows are
 * display-only: no tap handler is set.
 */
package com.syrizo.pmposhan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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

public class School_Wise_IFA extends AppCompatActivity implements AsynkTaskCommunicationInterface {
    AsynkTaskForServerCommunication asynkTaskForServerCommunication;
    // dis_lis is the name of listview
    ListView school_list;
    /**
     * Each school gets one map with School, No, Total and Reason. The trailing empty row holds
     * only the first three keys.
     */
    ArrayList<HashMap<String, String>> dis_data;
    TextView infotext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.school_wise_ifa);

        // Defines the action takes place by pressing home image button
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        View mCustomView = toolbar.findViewById(R.id.homepage);
        ImageView custom_home_back_image = (ImageView) mCustomView.findViewById(R.id.homepage);


        custom_home_back_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent(School_Wise_IFA.this, Dashboard.class);

                // Needs an extras bundle on the launching intent. Only logintype reaches
                // Dashboard.
                i.putExtra("logintype", getIntent().getExtras().getString("logintype"));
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
        // till the end back button
        school_list = (ListView) findViewById(R.id.dis_lis);

        getDailyWise();


    }

    /**
     * Puts the four intent values into the parameters map and the bare tabSchoolWise link into
     * urlParameters. HashMap accepts nulls, so a missing extra is sent as a null value.
     */
    private void getDailyWise() {
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("week", getIntent().getStringExtra("chooseWeek"));
        parameters.put("month", getIntent().getStringExtra("chooseMonth"));
        parameters.put("year", getIntent().getStringExtra("chooseYear"));
        parameters.put("block_code", getIntent().getStringExtra("Block_code"));

        HashMap<String, String> urlParameters = new HashMap<String, String>();


        urlParameters.put(AllStaticVariables.link, ServerLinks.tabSchoolWise);

        asynkTaskForServerCommunication = new AsynkTaskForServerCommunication(School_Wise_IFA.this);
        asynkTaskForServerCommunication.execute(parameters, urlParameters);
    }

    /**
     * Nothing to do while the request runs.
     */
    @Override
    public void doInBackgroundForComun(int flag) {

    }

    /**
     * A null reply or a false status changes nothing. A JSONException is only logged, and the list
     * is set only after every row has parsed.
     */
    @Override
    public void doPostExecuteForCommu(JSONObject result) {
        try {
            if (result != null) {
                if (result.getBoolean("status")) {
                    JSONArray schoolDetails = result.getJSONArray("schoolDetais");
                    dis_data = new ArrayList<HashMap<String, String>>();

                    for (int i = 0; i < schoolDetails.length(); i++) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        JSONObject obj = schoolDetails.getJSONObject(i);
                        map.put("School", obj.getString("school_name"));
                        map.put("No", obj.getString("mdm_serve"));
                        map.put("Total", obj.getString("student_present"));
                        // Reason comes from tablet_not_served. A row lacking this field aborts the
                        // whole reply, like any other missing field.
                        map.put("Reason", obj.getString("tablet_not_served"));
                        dis_data.add(map);


                    }
                    // trailing empty row, not counted as a school
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("School", "");
                    map.put("No", "");
                    map.put("Total", "");
                    dis_data.add(map);


                    // For example, week 2 and month 3 give "Week 2 of 3-" followed by the year.
                    String week_details = "Week " + getIntent().getStringExtra("chooseWeek") + " of "
                            + getIntent().getStringExtra("chooseMonth") + "-" + getIntent().getStringExtra("chooseYear");
                    infotext = (TextView) findViewById(R.id.school_info);
                    // leave the empty row out of the count

                    int len_of = dis_data.size() - 1;
                    System.out.println("School IFA Actual No. of Row is:" + dis_data.size() + "The Length in IFA_School" + len_of);

                    // Read from the intent here rather than from a field, and it must be
                    // non-empty. For example, BLOCKA becomes Blocka, and with 3 schools the line
                    // reads "Blocka ,  Schools : 3, For:Week 2 of 3-" followed by the year.
                    String block_name = getIntent().getStringExtra("block_name");
                    String capitalized_block_name = block_name.substring(0, 1).toUpperCase() + block_name.substring(1).toLowerCase();
                    System.out.println("Current District is:" + capitalized_block_name);
                    // info text for the selected week, month and year
                    infotext.setText(capitalized_block_name + " ,  Schools : " + len_of + ", For:" + week_details);


                    // Uses the same adapter class as the daily screen. These rows also carry the
                    // Reason key.
                    School_List_Adapter school_list_adapter = new School_List_Adapter(School_Wise_IFA.this, dis_data);
                    school_list.setAdapter(school_list_adapter);

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns today's date as yyyy-MM-dd. The English locale keeps the digits and the format the
     * same whatever the device language.
     */
    public static String getCurrentDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        return simpleDateFormat.format(Calendar.getInstance().getTime());
    }

}
