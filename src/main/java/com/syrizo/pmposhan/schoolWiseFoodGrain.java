/*
 * Lists the food-grain figures of each reporting school in one block for a chosen month and year.
 * onCreate reads the block name and wires the toolbar's home and back actions. getDailyWise then
 * sends one request built from the intent's month, year and block code. doPostExecuteForCommu
 * turns the reply's array into row maps for schoolWise_food_cooking_Adapter and writes a header
 * with the block name, school count and period.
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

import com.syrizo.pmposhan.adapters.schoolWise_food_cooking_Adapter;
import com.syrizo.pmposhan.webservices.AsynkTaskCommunicationInterface;
import com.syrizo.pmposhan.webservices.AsynkTaskForServerCommunication;
import com.syrizo.pmposhan.webservices.utils.AllStaticVariables;
import com.syrizo.pmposhan.webservices.utils.ServerLinks;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class schoolWiseFoodGrain extends AppCompatActivity implements AsynkTaskCommunicationInterface{

    ListView school_list;
    ArrayList<HashMap<String, String>> dis_data;
    AsynkTaskForServerCommunication asynkTaskForServerCommunication;
    String block_name;
    TextView infotext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_wise_food_grain);
        // Used only in the header text; a missing extra is concatenated there as null.
        block_name= getIntent().getStringExtra("block_name");
        Toolbar food_toolbar = (Toolbar) findViewById(R.id.toolbarFood);
        ImageView homeipage=(ImageView)food_toolbar.findViewById(R.id.homepageFood);
        homeipage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(schoolWiseFoodGrain.this,Dashboard.class);
                // Forwards the caller's login type so Dashboard opens for the same user type.
                intent.putExtra("logintype",getIntent().getExtras().getString("logintype"));
                startActivity(intent);
            }
        });
        setSupportActionBar(food_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        food_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar arrow behaves like the system back button.
                onBackPressed();
            }
        });

        school_list =(ListView)findViewById(R.id.schoolList_foodGrain);


        getDailyWise();
    }
    /**
     * Month, year and block code go straight from the intent into the query string. The key-value
     * map is empty, and this activity is the callback target.
     */
    private void getDailyWise() {
        HashMap<String, String> requestedKeyValue = new HashMap<>();
        HashMap<String, String> requestedLink = new HashMap<>();
        requestedLink.put(AllStaticVariables.link, ServerLinks.monthlySchoolWisefoodGrain+"?month="+getIntent().getStringExtra("chooseMonth")+"&year="+getIntent().getStringExtra("chooseYear")+"&block_code="+getIntent().getStringExtra("Block_code"));

        asynkTaskForServerCommunication=new AsynkTaskForServerCommunication(schoolWiseFoodGrain.this);
        asynkTaskForServerCommunication.execute(requestedKeyValue,requestedLink);
    }



    @Override
    public void doInBackgroundForComun(int taskCode) {

    }

    @Override
    public void doPostExecuteForCommu(JSONObject result) {
        try {
            // A null reply or a false status leaves the list empty and the header unchanged, with
            // no message.
            if (result!=null){
                if (result.getBoolean("status")) {
                    JSONArray schoolDetails = result.getJSONArray("foodGrainSchoolWiseReportedSchool");
                    dis_data=new ArrayList<>();
                    for(int i=0;i<schoolDetails.length();i++){
                        HashMap<String, String> school_value = new HashMap<>();
                        // Each entry needs all four fields, because getString throws on any
                        // missing one and the whole list is dropped.
                        JSONObject logRes = schoolDetails.getJSONObject(i);
                        school_value.put("School",logRes.getString("school_name"));
                        // schoolwiseCookingCost puts its cooking-cost values under these same
                        // three keys and uses the same adapter.
                        school_value.put("total_food",logRes.getString("availability_of_fg"));
                        school_value.put("fg_utilised",logRes.getString("utilization_of_fg"));
                        school_value.put("fg_left",logRes.getString("closing_balance_of_food_grains"));

                        dis_data.add(school_value);
                    }
                    infotext=(TextView)findViewById(R.id.schoolInfo_foodgrain);
                    // Counts every row, since no blank row is appended here. An empty array gives
                    // Schools : 0.
                    int size=dis_data.size();
                    System.out.println("Actual No. of Row is:"+dis_data.size()+"The Length in IFA_School"+size);
                    System.out.println("Current Block is:"+block_name);
                    // The period is shown as chooseMonth-chooseYear exactly as passed in the
                    // intent.
                    infotext.setText(block_name+",  Schools : "+size+", for "+getIntent().getStringExtra("chooseMonth")+"-"+getIntent().getStringExtra("chooseYear"));
                    schoolWise_food_cooking_Adapter adapter = new schoolWise_food_cooking_Adapter(this,dis_data);
                    school_list.setAdapter(adapter);

                }
            }
        } catch (JSONException e) {
            // A malformed reply is only logged; the user sees no message, and an adapter from an
            // earlier reply stays.
            e.printStackTrace();
        }
    }

}
