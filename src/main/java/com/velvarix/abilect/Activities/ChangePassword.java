/*
 * Lets a signed-in user replace their password. The click handler checks the new and confirm
 * fields and network access, then changePassword posts the old and new passwords with the
 * session's customer ID as a form. Any success reply shows a confirmation and opens the login
 * screen. A failed request shows an error and closes this screen.
 */
package com.velvarix.abilect.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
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

public class ChangePassword extends AppCompatActivity {


    /**
     * Old, new and confirm password fields. getParams reads the old and new ones trimmed when the
     * request body is built.
     */
    EditText olpass;
    EditText newpass;
    EditText cpass;
    AppCompatButton submit;
    TextView text;
    /**
     * Progress dialog shown while the request runs. It cannot be cancelled, so each of the two
     * listeners must dismiss it.
     */
    private ProgressDialog loading;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);
        olpass=findViewById(R.id.olPassword);
        newpass=findViewById(R.id.newPassword);
        cpass=findViewById(R.id.cnewPassword);
        submit=findViewById(R.id.btn_reset);
        text = findViewById(R.id.text_title);
        text.setText(R.string.changepassword);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {                

                // A new password that is empty once trimmed, as it is sent, is refused. Only the
                // new and confirm fields are compared, untrimmed. "abc " and "abc" count as a
                // mismatch here even though both are sent trimmed.
                if (newpass.getText().toString().trim().isEmpty()) {
                    Toast.makeText(ChangePassword.this,"Please enter the new password",Toast.LENGTH_SHORT).show();
                } else if (!cpass.getText().toString().equals(newpass.getText().toString())){
                    Toast.makeText(ChangePassword.this,"Passwords do not match",Toast.LENGTH_SHORT).show();
                }else {
                    // Network state is checked before sending. Without a connection only a toast
                    // appears and nothing is queued.
                    if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
                        changePassword();
                    } else {
                        Toast.makeText(ChangePassword.this, R.string.network, Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }



    private void changePassword() {
        // The final false makes the dialog non-cancelable, so the screen is blocked until a
        // listener dismisses it.
        loading = ProgressDialog.show(this,"Please wait...","Connecting...",false,false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApisList.CHANGE_PASSWORD, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The reply body is not read: any answer Volley delivers as a success counts as a
                // changed password.
                loading.dismiss();

                Toast.makeText(ChangePassword.this,"Password Changed.",Toast.LENGTH_SHORT).show();
                // This activity is not finished here, so it stays below the login screen in the
                // back stack.
                Intent intent = new Intent(ChangePassword.this,LoginActivity.class);
                startActivity(intent);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Log.d("LoginActivity",error.toString());
                Toast.makeText(ChangePassword.this,"Error Connecting to Server.",Toast.LENGTH_SHORT).show();
                // On failure the screen closes and the typed passwords are discarded.
                finish();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the form body, so the fields are read
                // then. The non-cancelable dialog already keeps them from being edited meanwhile.
                Map<String,String> params = new HashMap<>();
                params.put("oldpassword",olpass.getText().toString().trim());
                params.put("newpassword",newpass.getText().toString().trim());
                // The customer ID comes from the stored session under the key "ID" and identifies
                // whose password changes.
                SessionManagement sessionManagement = new SessionManagement(ChangePassword.this);
                HashMap<String, String> user = sessionManagement.getUserDetails();
                String uid = user.get("ID");
                params.put("customerid",uid);
                return params;
            }
            // Declares the body as URL-encoded form data in UTF-8, matching how Volley encodes the
            // getParams map.
            public String getBodyContentType()
            {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

        };
        // Queued on the shared queue from SingletonVolley. Volley delivers both listeners back on
        // the main thread, where the dialog and toasts can be touched.
        SingletonVolley.getInstance(this).addToRequestQueue(stringRequest);
    }

    public void onBack(View v) {
        finish();
    }
}
