/*
 * Shows the activity_district_list layout; the screen loads no data and has no logic of its own.
 */
package com.syrizo.pmposhan.beo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.syrizo.pmposhan.R;

public class districtList extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_district_list);
    }
}
