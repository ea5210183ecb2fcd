package com.syrizo.pmposhan.webservices;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Runs one request in the background: execute(params, linkMap). The reply goes to the activity's
 * doPostExecuteForCommu on the UI thread.
 */
public class AsynkTaskForServerCommunication extends AsyncTask<HashMap<String, String>, Void, JSONObject> {
    private final Activity activity;

    public AsynkTaskForServerCommunication(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected JSONObject doInBackground(HashMap<String, String>... maps) {
        return new ServerLinkCommunication(activity).GetJsonfromServer(maps[0], maps[1]);
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        ((AsynkTaskCommunicationInterface) activity).doPostExecuteForCommu(result);
    }
}
