/*
 * Sends one blocking form POST and turns a 200 reply into a JSONObject, giving null for every
 * failure so callers have a single case to handle. It runs on the background thread of
 * AsynkTaskForServerCommunication.
 */
package com.syrizo.pmposhan.webservices;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.syrizo.pmposhan.webservices.utils.AllStaticVariables;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Blocking request to the web service: call it off the UI thread.
 */
public class ServerLinkCommunication {
    /**
     * The context is accepted but not kept.
     */
    public ServerLinkCommunication(Context context) {
    }

    /**
     * POSTs params as a form body to link.get("LINK"), which is used as given, query string
     * included. Returns the reply's JSON object, or null when there is none.
     */
    public JSONObject GetJsonfromServer(HashMap<String, String> params, HashMap<String, String> link) {
        HttpURLConnection connection = null;
        try {
            // Uri.Builder is used only to percent-encode the pairs and join them with &; for
            // example, userId "a b" becomes userId=a%20b.
            Uri.Builder body = new Uri.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            // Empty params give a null query, which is written below as an empty body.
            String query = body.build().getEncodedQuery();
            connection = (HttpURLConnection) new URL(link.get(AllStaticVariables.link)).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream os = connection.getOutputStream()) {
                os.write((query == null ? "" : query).getBytes("UTF-8"));
            }
            // Any other status, other 2xx codes included, gives null without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            StringBuilder reply = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                String line;
                // readLine drops the line breaks, which JSON does not need between tokens.
                while ((line = reader.readLine()) != null) {
                    reply.append(line);
                }
            }
            // A body that is empty, an array or not JSON throws here and becomes null in the
            // catch.
            return new JSONObject(reply.toString());
        } catch (Exception e) {
            Log.e("ServerLinkCommunication", String.valueOf(e));
            return null;
        } finally {
            // Runs on every return path, the early null included.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
