/*
 * POSTs customer_id to ApisList.HISTORY once per view creation and shows the returned entries
 * through CompletedHistoryAdapter. onCreateView binds the views, then checks the session. A
 * signed-in user gets an empty adapter and, when online, a call to loadBookings; otherwise dummyV
 * appears with tvDummy as a link to LoginActivity. The response listener passes a non-empty
 * "bookingdetail" array to getData, and for an empty one it shows the placeholder image. getData
 * reads fourteen keys per entry into MyHistoryData objects, builds a fresh list and installs a new
 * adapter for it.
 */
package com.velvarix.abilect.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velvarix.abilect.Activities.LoginActivity;
import com.velvarix.abilect.Adapter.CompletedHistoryAdapter;
import com.velvarix.abilect.POJO.MyHistoryData;
import com.velvarix.abilect.R;
import com.velvarix.abilect.SessionManager.SessionManagement;
import com.velvarix.abilect.Utils.ApisList;
import com.velvarix.abilect.Utils.CheckConnection;
import com.velvarix.abilect.Utils.SingletonVolley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompletedHistory extends Fragment {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private CompletedHistoryAdapter adapter;
    private ArrayList<MyHistoryData> data_list;
    View view;
    ImageView dummyImage;
    LinearLayout dummyV;
    TextView tvDummy,tvDummyS;
    SessionManagement session;
    static FragmentManager fmanager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.compleled_booking, container, false);
        // bindView must run before the session check, because both branches use the views it
        // assigns.
        bindView(view);
        session = new SessionManagement(getActivity());
        // The request is made only here; there is no reload on resume, so new history appears only
        // after the view is created again.
        if(session.isSignedIn()) {
            layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            data_list = new ArrayList<>();
            adapter = new CompletedHistoryAdapter(getActivity(), data_list);
            recyclerView.setAdapter(adapter);
            if (CheckConnection.haveNetworkConnection(getContext())) {
                loadBookings();
            } else {
                Toast.makeText(getContext(), R.string.network, Toast.LENGTH_SHORT).show();
            }
        }else{
            // Signed-out state: dummyV shows tvDummy as the login link and hides tvDummyS, while
            // the list keeps the visibility the layout gives it.
            dummyV.setVisibility(View.VISIBLE);
            tvDummy.setVisibility(View.VISIBLE);
            tvDummyS.setVisibility(View.GONE);
            tvDummy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            });
        }

        return view;
    }

    private void bindView(View view) {
        dummyImage=view.findViewById(R.id.dummy_image);
        dummyV=view.findViewById(R.id.dummyView);
        tvDummy= view.findViewById(R.id.hDummyLogin);
        tvDummyS= view.findViewById(R.id.hDummyS);
        recyclerView = view.findViewById(R.id.list_history);
        dummyImage=view.findViewById(R.id.dummy_image);

    }

    private void loadBookings() {
        try {
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    ApisList.HISTORY, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        JSONObject responseObj = new JSONObject(response);
                        // Parsing json object response
                        if (TextUtils.equals(responseObj.getString("status"), "true")) {
                            JSONArray jsonArray = responseObj.getJSONArray("bookingdetail");
                            // A non-empty array goes straight to getData without changing the
                            // visibility of any placeholder.
                            if(jsonArray.length()>0)
                            {
                                getData(jsonArray);
                            }
                            else {
                                // Empty history shows the placeholder image and its container and
                                // hides the login text; tvDummyS keeps whatever visibility it
                                // already had.
                                dummyImage.setVisibility(View.VISIBLE);
                               dummyV.setVisibility(View.VISIBLE);
                                tvDummy.setVisibility(View.GONE);
                            }
                        }

                    } catch (Exception e) {
                        // Non-JSON bodies or missing keys end here and show the same message as a
                        // network failure, so the two cases look alike to the user.
                        e.printStackTrace();
                        Toast.makeText(getContext(), "Connecting to server failed", Toast.LENGTH_SHORT).show();

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The screen may be gone by the time the request fails.
                    if (getContext() != null) Toast.makeText(getContext(), "Connecting to server failed", Toast.LENGTH_SHORT).show();
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // Volley builds the form-encoded POST body from this map; the customer id is
                    // the session's "ID" entry.
                    params.put("customer_id", session.getUserDetails().get("ID"));
                    return params;
                }


            };
            // This clears the cache of SingletonVolley's queue, which carries the request.
            SingletonVolley.getInstance(getActivity()).getRequestQueue().getCache().clear();
            SingletonVolley.getInstance(getActivity()).addToRequestQueue(strReq);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void getData(JSONArray j) {


        // Each call starts a new list, so a later response never mixes with entries from an
        // earlier one.
        data_list = new ArrayList<>();
        for (int i = 0; i < j.length(); i++) {
            // Each entry is parsed in its own try: an entry missing any one of the fourteen keys
            // is skipped while the others are still added.
            try {
                JSONObject bookingJson = j.getJSONObject(i);
                String booking_id = bookingJson.getString("booking_id");
                String booking_uid = bookingJson.getString("booking_uid");
                String booking_date = bookingJson.getString("booking_date");
                String booking_startdate = bookingJson.getString("booking_startdate");
                String booking_starttime = bookingJson.getString("booking_starttime");
                String booking_stype = bookingJson.getString("booking_stype");
                String booking_city = bookingJson.getString("booking_city");
                String booking_address = bookingJson.getString("booking_address");
                String booking_zipcode = bookingJson.getString("booking_zipcode");
                String booking_status = bookingJson.getString("booking_status");
                String service_name = bookingJson.getString("service_name");
                String individual_fname = bookingJson.getString("individual_fname");
                String individual_mobile = bookingJson.getString("individual_mobile");
                // All fields are read with getString, which returns a JSON number as its text, so
                // invoice_gtotal stays a string and is never parsed as a number here.
                String invoice_gtotal = bookingJson.getString("invoice_gtotal");

                // After service_name the constructor takes booking_uid, then address, city and
                // zipcode, and finally individual_fname, individual_mobile and invoice_gtotal; new
                // fields must keep this order.
                MyHistoryData booking = new MyHistoryData(booking_id, booking_date, booking_startdate, booking_starttime, booking_stype,
                        booking_status, service_name,booking_uid,booking_address,booking_city,booking_zipcode,individual_fname,individual_mobile
                        ,invoice_gtotal);
                data_list.add(booking);
                // A new adapter is set after each added entry, so the adapter left after the loop
                // shows every entry that parsed.
                adapter = new CompletedHistoryAdapter(getActivity(), data_list);
                recyclerView.setAdapter(adapter);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }
}
