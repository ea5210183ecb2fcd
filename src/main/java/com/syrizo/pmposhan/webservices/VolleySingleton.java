/*
 * Keeps one Volley RequestQueue for the whole process, built on the first getInstance call with no
 * response cache and the HttpURLConnection stack. getInstance is synchronized, so two first calls
 * still build only one queue.
 */
package com.syrizo.pmposhan.webservices;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

/**
 * The one Volley queue of the app, started on first use.
 */
public class VolleySingleton {
    private static VolleySingleton instance;
    private final RequestQueue requestQueue;

    private VolleySingleton() {
        requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        // Without start, the queue's dispatchers never run the requests added to it.
        requestQueue.start();
    }

    public static synchronized VolleySingleton getInstance() {
        if (instance == null) {
            instance = new VolleySingleton();
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
