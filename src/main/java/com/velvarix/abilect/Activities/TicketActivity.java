/*
 * Shows the message thread for one booking and lets the customer add to it. onCreate reads the
 * booking id and report time from the extras set by SingleOrder and shows them. When online, it
 * calls getTicketList, which posts the booking id and hands a non-empty message array to
 * getAllTicketsArray to fill the list. The send button passes trimmed, non-empty text to
 * sendMessage. A successful reply clears the input and calls getTicketList again, so the list
 * reloads.
 */
package com.velvarix.abilect.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velvarix.abilect.Adapter.MessageAdapter;
import com.velvarix.abilect.POJO.BeanTicketDetail;
import com.velvarix.abilect.R;
import com.velvarix.abilect.Utils.ApisList;
import com.velvarix.abilect.Utils.CheckConnection;
import com.velvarix.abilect.Utils.SingletonVolley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketActivity extends AppCompatActivity {
    private TextView tvstatus, tvTime, dateTicket, tvMessage, idTicket;
    private ListView listView;
    private Button btnSubmit;
    private EditText etMessage;
    /**
     * Each getAllTicketsArray call rebuilds this list from scratch, so a reload replaces the rows
     * rather than appending to them.
     */
    private ArrayList<BeanTicketDetail> arrayList;
    private ProgressDialog pDialog;
    String dateNtime;
    private String ticketsIds = "";
    String bookingId, bookingUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticketscreen);
        bindView();
        // "Id" becomes booking_id both for loading the thread and for sending messages. "Uid" is
        // only stored.
        bookingId = getIntent().getStringExtra("Id");
        bookingUid = getIntent().getStringExtra("Uid");
        dateNtime = getIntent().getStringExtra("reportTime");
        Log.d("Bookingid:", bookingId+dateNtime);
        idTicket.setText(bookingId);
        dateTicket.setText(dateNtime);
        CheckConnection.haveNetworkConnection(getApplicationContext());
        // Without a connection no list is loaded and no notice is shown. The send button is still
        // wired up below and does not check connectivity.
        if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
            getTicketList(bookingId);
        }
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so whitespace-only input counts as empty and sends
                // nothing.
                String message = etMessage.getText().toString().trim();
                if (!TextUtils.isEmpty(message)) {
                    sendMessage(message, bookingId);
                }
            }
        });
    }

    /**
     * The list changes only when status is "true" and the message array is non-empty. An empty
     * array leaves any list already shown in place.
     */
    private void getTicketList(final String bookingId) {
                StringRequest stringRequest = new StringRequest(Request.Method.POST, ApisList.getSendMessage, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("response_have",response);
                        try {
                            JSONObject jobj = new JSONObject(response);
                            String success = jobj.getString("status");
                            if (TextUtils.equals(success, "true")) {
                                JSONArray jdata = jobj.getJSONArray("message");
                                Log.d("responsehave","" + jdata);

                                if (jdata.length() > 0) {
                                    getAllTicketsArray(jdata);

                                }

                            } else if (TextUtils.equals(success, "false")) {

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
                    // Any Volley failure shows this prompt rather than an error message.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //Some error occured

                        Toast.makeText(TicketActivity.this, "Start Chatting", Toast.LENGTH_SHORT).show();

                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("booking_id", bookingId);
                        Log.d("sads", "" + params);
                        return params;
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        return new HashMap<String, String>();
                    }

                };
                // This clears the entire cache of the shared queue, not only the entries for this
                // endpoint.
                SingletonVolley.getInstance(this).getRequestQueue().getCache().clear();
                SingletonVolley.getInstance(TicketActivity.this).addToRequestQueue(stringRequest);

            }

    /**
     * Each element must have all six keys. An element missing one throws JSONException, which is
     * printed, and that element is skipped while the others still load. The adapter is reset after
     * each added row, so the last adapter holds every parsed row. For example, three elements
     * where the second lacks supplier_msg give a two-row list.
     */
    private void getAllTicketsArray(JSONArray jdata) {
        arrayList = new ArrayList<BeanTicketDetail>();
        for (int i = 0; i < jdata.length(); i++) {
            try {
                JSONObject jobj = jdata.getJSONObject(i);
                String comment_id = jobj.getString("comments_id");
                String customer_msg = jobj.getString("customer_msg");
                String supplier_msg = jobj.getString("supplier_msg");
                String supplier_id = jobj.getString("supplier_id");
                String customer_id = jobj.getString("customer_id");
                String individual_id = jobj.getString("individual_id");

                // Each row carries both customer_msg and supplier_msg, and the argument order has
                // to match the BeanTicketDetail constructor.
                BeanTicketDetail beanTicketDetail = new BeanTicketDetail(comment_id, customer_msg, supplier_msg, supplier_id, customer_id, individual_id);
                arrayList.add(beanTicketDetail);
                listView.setAdapter(new MessageAdapter(this, arrayList));

            } catch (JSONException e) {
                e.printStackTrace();

            }

        }
    }

    /**
     * Posts the customer's message under the booking id, which is sent as booking_id.
     */
    private void sendMessage(final String message,final String bookingId) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApisList.sendChantMessage, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("reponsehave",response);
                // This toast appears for every HTTP success before the body is checked, so it
                // shows even when status is "false" or the body is not JSON.
                Toast.makeText(TicketActivity.this, "Message Send", Toast.LENGTH_SHORT).show();

                try {
                    JSONObject jobj = new JSONObject(response);
                    String success = jobj.getString("status");
                    if (TextUtils.equals(success, "true")) {
                        // Only a "true" status clears the input and reloads the thread. Otherwise
                        // the typed text stays for another attempt.
                        etMessage.setText("");
                        getTicketList(bookingId);


                    } else if (TextUtils.equals(success, "false")) {

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On failure, the typed text stays in the input.
                Toast.makeText(TicketActivity.this, "Error Connecting to Server", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley reads this at send time; message and bookingId are captured as final
                // parameters.
                Map<String, String> params = new HashMap<>();
                params.put("booking_id", bookingId);
                params.put("customer_msg", message);
                Log.d("sads", "" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return new HashMap<String, String>();
            }

        };
        SingletonVolley.getInstance(this).getRequestQueue().getCache().clear();
        SingletonVolley.getInstance(TicketActivity.this).addToRequestQueue(stringRequest);
    }

    /**
     * This must run after setContentView, or every lookup returns null. Note that
     * chat_recycler_view is bound here as a ListView.
     */
    private void bindView() {
        tvstatus = findViewById(R.id.tvstatus);
        tvTime = findViewById(R.id.ttvdate);
        dateTicket = findViewById(R.id.timeTicket);
        tvMessage = findViewById(R.id.tvmessage);
        listView = findViewById(R.id.chat_recycler_view);
        etMessage = findViewById(R.id.tchat_input_msg);
        btnSubmit = findViewById(R.id.tchat_send_msg);
        idTicket = findViewById(R.id.idTicket);

    }


    /**
     * The signature matches a click handler declared in the layout, as in SingleOrder.
     */
    public void onBack(View view) {
        finish();
    }

}
