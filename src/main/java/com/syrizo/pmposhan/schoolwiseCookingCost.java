/*
 * Lists the cooking-cost figures of each reporting school in one block for a chosen month and
 * year. onCreate reads the block name and wires the toolbar's home and back actions. getDailyWise
 * then sends one request built from the intent's month, year and block code. doPostExecuteForCommu
 * turns the reply's array into row maps for the same adapter the food-grain screen uses and writes
 * a header with the block name, school count and period.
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

public class schoolwiseCookingCost extends AppCompatActivity implements AsynkTaskCommunicationInterface{
    ListView school_list;
    ArrayList<HashMap<String, String>> dis_data;
    AsynkTaskForServerCommunication asynkTaskForServerCommunication;
    String block_name;
    TextView infotext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schoolwise_cooking_cost);
        // Used only in the header text; a missing extra is concatenated there as null.
        block_name= getIntent().getStringExtra("block_name");
        Toolbar cooking_toolbar = (Toolbar) findViewById(R.id.toolbarCooking);
        ImageView homeipage=(ImageView)cooking_toolbar.findViewById(R.id.homepageCooking);
        homeipage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(schoolwiseCookingCost.this,Dashboard.class);
                // Forwards the caller's login type so Dashboard opens for the same user type.
                intent.putExtra("logintype",getIntent().getExtras().getString("logintype"));
                startActivity(intent);
            }
        });
        setSupportActionBar(cooking_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        cooking_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar arrow behaves like the system back button.
                onBackPressed();
            }
        });

        school_list =(ListView)findViewById(R.id.schoolList_Cooking);


        getDailyWise();
    }
    /**
     * Same request shape as the food-grain screen, but aimed at the cooking-cost link. Month, year
     * and block code come unchanged from the intent, and this activity receives the reply.
     */
    private void getDailyWise() {
        HashMap<String, String> requestedKeyValue = new HashMap<>();
        HashMap<String, String> requestedLink = new HashMap<>();
        requestedLink.put(AllStaticVariables.link, ServerLinks.monthlySchoolWisecookingCost+"?month="+getIntent().getStringExtra("chooseMonth")+"&year="+getIntent().getStringExtra("chooseYear")+"&block_code="+getIntent().getStringExtra("Block_code"));

        asynkTaskForServerCommunication=new AsynkTaskForServerCommunication(schoolwiseCookingCost.this);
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
                    JSONArray schoolDetails = result.getJSONArray("CookingCostSchoolWiseReportedSchool");
                    dis_data=new ArrayList<>();
                    for(int i=0;i<schoolDetails.length();i++){
                        HashMap<String, String> school_value = new HashMap<>();
                        // Each entry needs all four fields, because getString throws on any
                        // missing one and the whole list is dropped.
                        JSONObject logRes = schoolDetails.getJSONObject(i);
                        school_value.put("School",logRes.getString("school_name"));
                        // Cooking-cost values go under the food-grain key names total_food,
                        // fg_utilised and fg_left, so schoolWise_food_cooking_Adapter can show
                        // either screen's rows.
                        school_value.put("total_food",logRes.getString("availability_of_cc"));
                        school_value.put("fg_utilised",logRes.getString("utilization_of_cc"));
                        school_value.put("fg_left",logRes.getString("closing_balance_of_cooking_cost"));

                        dis_data.add(school_value);
                    }
                    infotext=(TextView)findViewById(R.id.schoolInfo_Cooking);
                    // Counts every row with no blank row added, so 8 entries give Schools : 8.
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
