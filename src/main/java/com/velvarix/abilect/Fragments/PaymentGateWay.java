/*
 * Collects card details from a form and posts them to the customer payment endpoint through the
 * shared Volley queue, along with the signed-in customer's ID and the booking ID and amount read
 * from PrefUtils. onCreateView inflates the layout, creates the session and calls bindView, and
 * only then wires the button to getpayment, because the listener needs the bound button. The reply
 * is parsed as JSON. A status of "true" shows a toast and closes the host activity, and any other
 * status shows the server's "message" text.
 */
package com.velvarix.abilect.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velvarix.abilect.R;
import com.velvarix.abilect.SessionManager.SessionManagement;
import com.velvarix.abilect.Utils.ApisList;
import com.velvarix.abilect.Utils.PrefUtils;
import com.velvarix.abilect.Utils.SingletonVolley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PaymentGateWay extends Fragment {
    View view;
    EditText cname, cardno, month, year, ccv;
    Button done;
    SessionManagement session;
    public PaymentGateWay(){}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_payment_gate_way, container, false);
        session = new SessionManagement(getActivity());
        bindView(view);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getpayment();
            }
        });
       return view;
    }

    private void getpayment() {
        try {
            // Volley calls getParams below when it builds the request body. The form values are
            // therefore read at send time, not when this request object is created.
            StringRequest postRequest = new StringRequest(Request.Method.POST, ApisList.customerPayment,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("responsepay", "" + response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // getString throws if "status" is absent. The catch below only
                                // prints that failure, so the user sees no toast in that case.
                                String res = jsonObject.getString("status");
                                // Android's getString turns a JSON boolean true into the text
                                // "true". Either a string or a boolean status therefore passes
                                // this check.
                                if (TextUtils.equals(res, "true")) {
                                    Toast.makeText(getActivity(), "Payment done", Toast.LENGTH_SHORT).show();
                                    // finish closes the whole host activity, not only this
                                    // fragment.
                                    getActivity().finish();
                                } else {
                                    Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The same message is shown for every Volley failure, whether a
                            // timeout, no connection or an HTTP error status.
                            Toast.makeText(getActivity(), "Error Connecting to Server", Toast.LENGTH_SHORT).show();
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // The customer ID is the "ID" entry of the session's user-details map.
                    params.put("customer_id", session.getUserDetails().get("ID"));
                    params.put("booking_id", PrefUtils.getInstance(getActivity()).getBookingId());
                    params.put("cardNumber",cardno.getText().toString());
                    params.put("holderName",cname.getText().toString());
                    params.put("month",month.getText().toString());
                    params.put("amount",PrefUtils.getInstance(getActivity()).getAmmount());
                    params.put("year",year.getText().toString());
                    // The text of the ccv field is sent under the key "csv".
                    params.put("csv",ccv.getText().toString());

                    return params;
                }
            };
            // This clears the cache of SingletonVolley's queue, which carries the request.
            SingletonVolley.getInstance(getActivity()).getRequestQueue().getCache().clear();
            // Queuing is asynchronous. getpayment returns at once, and the listeners above run
            // later on the main thread.
            SingletonVolley.getInstance(getActivity()).addToRequestQueue(postRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The IDs come from fragment_payment_gate_way, and each field requires the matching widget type
     * in that layout.
     */
    private void bindView(View view) {
        cname = view.findViewById(R.id.nameOnCard);
        cardno=view.findViewById(R.id.cardNo);
        month=view.findViewById(R.id.month);
        year=view.findViewById(R.id.year);
        ccv=view.findViewById(R.id.cvv);
        // The button bound here is the one onCreateView attaches the click listener to right after
        // this call.
        done =view.findViewById(R.id.getpayment);

    }

}
