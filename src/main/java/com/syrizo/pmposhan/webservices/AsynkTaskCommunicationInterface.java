/*
 * Callback contract with two hooks: one receives a JSONObject and the other an int.
 */
package com.syrizo.pmposhan.webservices;

import org.json.JSONObject;

public interface AsynkTaskCommunicationInterface {
    void doPostExecuteForCommu(JSONObject jsonObject);

    void doInBackgroundForComun(int i);
}
