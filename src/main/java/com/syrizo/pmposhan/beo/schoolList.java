/*
 * Shows the activity_school_list layout and reports, through a log line and a short toast, whether
 * the starting intent carries a "loginType" extra.
 */
package com.syrizo.pmposhan.beo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.syrizo.pmposhan.R;

public class schoolList extends AppCompatActivity {
    Bundle schoolExtra;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_list);
        // getExtras returns null when the intent has no extras at all; the check below tests the
        // one key directly on the intent.
        schoolExtra=getIntent().getExtras();
        if(getIntent().hasExtra("loginType")){
            Log.i("value present","value Present");
            Toast.makeText(schoolList.this,"value present",Toast.LENGTH_SHORT).show();
        }else{
            Log.i("Type null","Type null");
            Toast.makeText(schoolList.this,"type null",Toast.LENGTH_SHORT).show();
        }
    }
}
