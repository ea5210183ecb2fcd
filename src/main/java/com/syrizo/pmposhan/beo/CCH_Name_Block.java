/*
 * Lists the CCH names of a block with their school names for the month before the current one.
 * onCreate sets up the toolbar and the list. getCCHname then builds a link that carries the
 * "Block_code" intent extra and that month, and hands it to AsynkTaskForServerCommunication along
 * with this activity. doPostExecuteForCommu reads a reply whose "blockStatDetails" array it splits
 * into two parallel lists, one name and one school per element. It shows them through
 * CCH_Name_Adapter.
 */
package com.syrizo.pmposhan.beo;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.syrizo.pmposhan.R;
import com.syrizo.pmposhan.beo.adapters.CCH_Name_Adapter;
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

public class CCH_Name_Block extends AppCompatActivity  implements AsynkTaskCommunicationInterface{
    AsynkTaskForServerCommunication asynkTaskForServerCommunication;
    ArrayList<String> cch_name;
    ArrayList<String> cch_school;
    private ProgressDialog progressDialog;
    ListView cook_list;
    int i =0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cch_name);
        progressDialog = new ProgressDialog(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's up arrow runs onBackPressed, so it leaves the screen the same way the back
        // key does.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        cook_list = (ListView)findViewById(R.id.cooklist);

        getCCHname();
    }
    private void getCCHname()  {

        Calendar cal = Calendar.getInstance();

        // Steps back one month, so a run in March 2024 sends date "Feb-2024". The month text is
        // English whatever the device language, as the server reads it.
        cal.add(Calendar.MONTH, -1);
        SimpleDateFormat format1 = new SimpleDateFormat("MMM-yyyy", Locale.ENGLISH);
        String formatted = format1.format(cal.getTime());

        // Left empty, because blockId and date travel only in the link's query string.
        HashMap<String,String> map =new HashMap<>();
        HashMap<String,String> linkMap = new HashMap<>();
        // Block_code comes from the intent that started this activity. If that extra is absent,
        // getStringExtra gives null and string concatenation puts the text "null" into the link.
        linkMap.put(AllStaticVariables.link, ServerLinks.block_stats_details+"?blockId="+getIntent().getStringExtra("Block_code") +"&date="+formatted);
        asynkTaskForServerCommunication = new AsynkTaskForServerCommunication(this);
        asynkTaskForServerCommunication.execute(map,linkMap);

    }
    public static String getCurrentDate() {
        // Formats today as a two-digit day, an English short month name and a four-digit year,
        // joined by hyphens.
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        Calendar calendar = Calendar.getInstance();
        Date today = calendar.getTime();
        return df.format(today);
    }

    @Override
    public void doInBackgroundForComun(int flag) {

    }
    @Override
    public void doPostExecuteForCommu(JSONObject jsonObject) {
        try {
            // getBoolean throws if "status" is missing or not a boolean, which ends in the catch.
            // A false status, or no reply, shows nothing to the user.
            boolean success = jsonObject != null && jsonObject.getBoolean("status");
            if (success) {
                if (jsonObject != null) {

                    JSONArray userData = jsonObject.getJSONArray("blockStatDetails");
                    // Both lists are rebuilt for each reply and filled in the same loop, so index
                    // i of each comes from the same element and the adapter can pair them by
                    // position.
                    cch_name = new ArrayList<String>();
                    cch_school = new ArrayList<String>();

                    for (int i = 0; i < userData.length(); i++) {

                        JSONObject c = userData.getJSONObject(i);
                        // getString throws if either key is missing, so one incomplete element
                        // stops the adapter from being set and the list keeps what it showed
                        // before.
                        cch_name.add(c.getString("cch_name"));
                        cch_school.add(c.getString("school_name"));

                    }
                    CCH_Name_Adapter adapter = new CCH_Name_Adapter(CCH_Name_Block.this, cch_name, cch_school);
                    cook_list.setAdapter(adapter);
                }
                else
                    Toast.makeText(CCH_Name_Block.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }


}
