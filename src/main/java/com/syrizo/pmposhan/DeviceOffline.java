package com.syrizo.pmposhan;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Tells that the device has no network.
 */
public class DeviceOffline extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_offline);
    }
}
