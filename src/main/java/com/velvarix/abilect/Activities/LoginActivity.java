/*
 * The button checks that both fields are filled and that a connection exists, then signIn posts
 * the e-mail and password through the shared Volley queue. A reply whose status is "true" has its
 * first customer record saved to SessionManagement, and HomeActivity replaces the whole task. Any
 * other reply, a parse failure or a network error only shows a toast and leaves the screen open.
 */
package com.velvarix.abilect.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velvarix.abilect.R;
import com.velvarix.abilect.SessionManager.SessionManagement;
import com.velvarix.abilect.Utils.ApisList;
import com.velvarix.abilect.Utils.CheckConnection;
import com.velvarix.abilect.Utils.SingletonVolley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sign-in screen: posts the e-mail and password, stores the customer in the session and opens
 * HomeActivity afresh.
 */
public class LoginActivity extends AppCompatActivity {
    EditText email, password;
    Button login;
    SessionManagement session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ((TextView) findViewById(R.id.text_title)).setText(R.string.login);
        email = findViewById(R.id.login_email);
        password = findViewById(R.id.login_password);
        login = findViewById(R.id.login_button);
        session = new SessionManagement(this);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The e-mail is trimmed for this check and when sent, but the password is checked
                // and sent as typed, so spaces count.
                if (TextUtils.isEmpty(email.getText().toString().trim()) || TextUtils.isEmpty(password.getText().toString())) {
                    Toast.makeText(LoginActivity.this, "Please enter your e-mail and password", Toast.LENGTH_SHORT).show();
                } else if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
                    signIn();
                } else {
                    Toast.makeText(LoginActivity.this, R.string.network, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void signIn() {
        // Volley delivers both listeners on the main thread, so the toasts and the screen change
        // run directly.
        StringRequest request = new StringRequest(Request.Method.POST, ApisList.loginURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // A missing status throws JSONException and lands in the catch; any value
                    // other than "true" shows the server's message, or "Sign in failed" when it
                    // has none.
                    if (!TextUtils.equals(json.getString("status"), "true")) {
                        Toast.makeText(LoginActivity.this, json.optString("message", "Sign in failed"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Only the first customer in the array is used; an empty array or any missing
                    // field throws and ends in the catch before anything is stored.
                    JSONObject customer = json.getJSONArray("customer").getJSONObject(0);
                    // The eleven values are all strings passed by position, so their order here
                    // must match createLoginSession's parameter order.
                    session.createLoginSession(customer.getString("customer_fname"), customer.getString("customer_lname"),
                            customer.getString("customer_email"), customer.getString("customer_mobile"),
                            customer.getString("customer_id"), customer.getString("custad_address"),
                            customer.getString("custad_zipcode"), customer.getString("custad_city"),
                            customer.getString("custad_country"), customer.getString("custad_latitude"),
                            customer.getString("custad_longitude"));
                    Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                    // CLEAR_TASK with NEW_TASK drops this screen and everything under it, so Back
                    // from home cannot return to sign-in.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(LoginActivity.this, "Sign in failed", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Called for timeouts, connection failures and HTTP error codes; the response body
                // is not read.
                Toast.makeText(LoginActivity.this, "Error Connecting to Server", Toast.LENGTH_SHORT).show();
            }
        }) {
            // Volley calls this when it builds the form-encoded body, so the field values are read
            // at that moment rather than at the click.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("customer_email", email.getText().toString().trim());
                params.put("customer_password", password.getText().toString());
                return params;
            }
        };
        SingletonVolley.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Takes a View so that a layout can name it as a click handler.
     */
    public void onBack(View view) {
        finish();
    }
}
