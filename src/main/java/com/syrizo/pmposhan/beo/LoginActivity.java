/*
 * Signs a user in against the login web service, or lets them skip straight to the Dashboard. The
 * skip button hands the spinner's text to Dashboard as "logintype" without any request. The login
 * button posts the role, the trimmed user id and the password through
 * AsynkTaskForServerCommunication, and the reply comes back on the UI thread in
 * doPostExecuteForCommu. A successful reply first replaces the whole "Saving preference value"
 * file with the user's district and block. It then opens Beo_Dashboard for a BEO or Dashboard for
 * any other role, and closes this screen.
 */
package com.syrizo.pmposhan.beo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.syrizo.pmposhan.Dashboard;
import com.syrizo.pmposhan.R;
import com.syrizo.pmposhan.webservices.AsynkTaskCommunicationInterface;
import com.syrizo.pmposhan.webservices.AsynkTaskForServerCommunication;
import com.syrizo.pmposhan.webservices.utils.AllStaticVariables;
import com.syrizo.pmposhan.webservices.utils.ServerLinks;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs a SNO, DEO or BEO in, or skips to the dashboard in the selected (by default the public)
 * mode.
 */
public class LoginActivity extends AppCompatActivity implements AsynkTaskCommunicationInterface {
    /**
     * Its selected text is sent as userType and passed on as logintype. When the reply arrives, it
     * also decides which dashboard opens.
     */
    Spinner userType;
    EditText userId, password;
    SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        sp = getSharedPreferences("Saving preference value", Context.MODE_PRIVATE);
        userType = (Spinner) findViewById(R.id.user_type);
        userId = (EditText) findViewById(R.id.user_id);
        password = (EditText) findViewById(R.id.password);
        // Position 0, "No Selection", stays selected until the user picks, so a skip with no pick
        // hands "No Selection" to the Dashboard.
        userType.setAdapter(new ArrayAdapter<>(this, R.layout.login_spinner, R.id.tvSpinner,
                new String[]{"No Selection", "SNO", "DEO", "BEO"}));

        findViewById(R.id.skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, Dashboard.class)
                        .putExtra("logintype", userType.getSelectedItem().toString()));
                // Finishing removes the login screen from the back stack.
                finish();
            }
        });
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the user id is trimmed before this check, so a password of spaces passes
                // and is sent unchanged.
                if (userId.getText().toString().trim().isEmpty() || password.getText().toString().isEmpty()) {
                    Toast.makeText(LoginActivity.this, "Please enter user id and password", Toast.LENGTH_SHORT).show();
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("userType", userType.getSelectedItem().toString());
                params.put("userId", userId.getText().toString().trim());
                params.put("password", password.getText().toString());
                // GetJsonfromServer reads the URL from this map under the AllStaticVariables.link
                // key.
                HashMap<String, String> link = new HashMap<>();
                link.put(AllStaticVariables.link, ServerLinks.login_url);
                // Each tap starts its own task. The params map goes first and the link map second,
                // the order doInBackground indexes them in.
                new AsynkTaskForServerCommunication(LoginActivity.this).execute(params, link);
            }
        });
    }

    @Override
    public void doPostExecuteForCommu(JSONObject result) {
        try {
            // GetJsonfromServer gives null for every failure: no connection, a timeout, a status
            // other than 200, or a body that is not a JSON object.
            if (result == null) {
                Toast.makeText(this, "Server not reachable, try again", Toast.LENGTH_SHORT).show();
            } else if (!result.getBoolean("status")) {
                Toast.makeText(this, result.getString("message"), Toast.LENGTH_SHORT).show();
            } else {
                // A new session starts from no saved filter or login type; Dashboard's DEO and BEO
                // preference dialogs read these back.
                sp.edit().clear().putString("DistrictCode", result.getString("district_code"))
                        .putString("DistrictName", result.getString("district_name"))
                        .putString("BlockCode", result.getString("block_code"))
                        .putString("BlockName", result.getString("block_name"))
                        .apply();
                // The spinner is read when the reply arrives, not when login was pressed.
                String type = userType.getSelectedItem().toString();
                if (type.equalsIgnoreCase("BEO")) {
                    // Each getString throws when its key is missing, so one absent field shows the
                    // catch's toast and opens nothing, while the preferences written above stay
                    // saved.
                    startActivity(new Intent(this, Beo_Dashboard.class)
                            .putExtra("Name", result.getString("name"))
                            .putExtra("User_Id", result.getString("user_id"))
                            .putExtra("Designation", result.getString("designation"))
                            .putExtra("Department", result.getString("department"))
                            .putExtra("Email", result.getString("email"))
                            .putExtra("Mobile", result.getString("mobile"))
                            .putExtra("Dis", result.getString("district_name"))
                            .putExtra("Block", result.getString("block_name"))
                            .putExtra("Dis_code", result.getString("district_code"))
                            .putExtra("Block_code", result.getString("block_code"))
                            .putExtra("School_code", result.getString("school_code")));
                } else {
                    startActivity(new Intent(this, Dashboard.class)
                            .putExtra("logintype", type)
                            .putExtra("DistrictCode", result.getString("district_code"))
                            .putExtra("DistrictName", result.getString("district_name")));
                }
                finish();
            }
        } catch (JSONException e) {
            Toast.makeText(this, "Unexpected reply from the server", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Left empty; the shown task never calls it.
     */
    @Override
    public void doInBackgroundForComun(int i) {
    }
}
