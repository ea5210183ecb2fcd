/*
 * Shows a splash screen for five seconds, then sends the user to the offline screen, the login
 * screen or the dashboard. onCreate stores connectivity in the static flag
 * SharedPreferenceClass.netSatus and goes straight to DeviceOffline when offline. Otherwise it
 * fetches the app version on a background thread. The delayed startRunnable reads the same flag
 * and the saved login type to choose the next screen, and onDestroy removes it so it does not run
 * after the activity is gone.
 */
package com.syrizo.pmposhan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.syrizo.pmposhan.beo.LoginActivity;
import com.syrizo.pmposhan.sessions.SharedPreferenceClass;
import com.syrizo.pmposhan.webservices.ServerLinkCommunication;
import com.syrizo.pmposhan.webservices.utils.ServerLinks;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreen extends AppCompatActivity {
    /**
     * Kept in a field so onDestroy can cancel the pending startRunnable.
     */
    private Handler handler;
    SharedPreferences preferences;
    String version_name;
    /**
     * Last fetched version; stays 0 when the server returns nothing.
     */
    String getVersion = "0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spalshscreen);
        preferences = getSharedPreferences("Saving preference value",
                Context.MODE_PRIVATE);
        // Lifting all thread-policy checks stops StrictMode from flagging disk or network work
        // done on the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        try {
            // If the lookup fails, version_name stays null and only the stack trace is printed.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version_name = pInfo.versionName;
            Log.i("version name::::",version_name);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Must run before the branch below, which reads the flag this call sets.
        getNetworkStatus();

        if(!(SharedPreferenceClass.netSatus)){
            Intent intent = new Intent(SplashScreen.this, DeviceOffline.class);
            startActivity(intent);
            // The delayed runnable is still posted below on this path. finish leads to onDestroy,
            // which removes it.
            finish();
        }else {
            // The version request blocks, so it runs off the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getVersionJson();
                }
            }).start();
    }

        handler = new Handler();
        // 5000 milliseconds, so the splash stays up five seconds.
        handler.postDelayed(startRunnable, 5000);

}

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(startRunnable);
        super.onDestroy();
    }
    Runnable startRunnable = new Runnable() {
        @Override
        public void run() {

            // Re-reads the flag set in onCreate rather than checking the network again.
            if (!(SharedPreferenceClass.netSatus)) {
                Intent intent = new Intent(SplashScreen.this, DeviceOffline.class);
                startActivity(intent);
            } else {
                // Both the default empty value and no selection mean no saved login type, so the
                // user goes to LoginActivity. The comparison ignores case.
                if (preferences.getString("LoginTypeSaving","").equalsIgnoreCase("")||preferences.getString("LoginTypeSaving","").equalsIgnoreCase("no selection")){
                    Intent intent= new Intent(SplashScreen.this,LoginActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent=new Intent(SplashScreen.this, Dashboard.class).putExtra("logintype",preferences.getString("LoginTypeSaving",""));
                               startActivity(intent);
                }

                // Only the online paths finish here. The offline path in this runnable leaves the
                // splash screen on the back stack.
                finish();

            }
        }
    };

    /**
     * Blocking request, so it runs from the background thread started in onCreate. Returns
     * appVersionName when status is the string true and that key exists. Returns 11 when status
     * differs, the key is absent or parsing fails. Returns the previous getVersion, initially 0,
     * when the reply is null.
     */
    public String getVersionJson() {
        HashMap<String, String> requestedKeyValue = new HashMap<String, String>();
        HashMap<String, String> requestedLink = new HashMap<String, String>();
        ServerLinkCommunication serverLinkCommunication = new ServerLinkCommunication(this);
        requestedLink.put("LINK", ServerLinks.getAppVersion);
        JSONObject responceJson = serverLinkCommunication.GetJsonfromServer(requestedKeyValue, requestedLink);
        if (responceJson != null) {
            try {
                if (responceJson.getString("status").equals("true")) {
                    if (responceJson.has("appVersionName")) {
                        getVersion = responceJson.getString("appVersionName");
                    } else {
                        getVersion = "11";
                    }
                } else {
                    getVersion = "11";
                }
            } catch (JSONException e) {
                e.printStackTrace();
                getVersion = "11";
            }
        }
        return getVersion;
    }

    /*---------------get net connection status-------------*/
    public void getNetworkStatus() {
        // Sets the static flag that onCreate and startRunnable read; it keeps its value until this
        // method runs again.
        Log.d("Info", "Inside net status");
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        Log.d("Info", "Checking net status");
        // A device without a mobile radio (or without Wi-Fi) has no NetworkInfo for that type.
        NetworkInfo mobile = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), wifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED)
                || (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)) {
// connected over either mobile data or wifi
            SharedPreferenceClass.netSatus = true;
        } else {
            SharedPreferenceClass.netSatus = false;
// neither is connected (disconnected, or still connecting), means not reachable.
        }
    }

}
