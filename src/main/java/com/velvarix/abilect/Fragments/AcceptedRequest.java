/*
 * Shows the customer's bookings, fetched by a form POST to ApisList.allBooking and requested again
 * each time the fragment resumes. onCreateView picks the layout from the session: signed-in users
 * get an empty BookingAdapter on a vertical list, and others get a placeholder whose login text
 * opens LoginActivity. onResume checks connectivity and calls loadBookings. Its listener passes a
 * non-empty "bookingdetail" array to getData, or, for an empty one, shows a placeholder whose text
 * opens HomeActivity. getData rebuilds data_list from scratch, so each load replaces the shown
 * entries rather than adding to them.
 */
package com.velvarix.abilect.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.velvarix.abilect.Activities.HomeActivity;
import com.velvarix.abilect.Activities.LoginActivity;
import com.velvarix.abilect.Adapter.BookingAdapter;
import com.velvarix.abilect.POJO.MyBookingData;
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

public class AcceptedRequest extends Fragment {

    private RecyclerView.LayoutManager layoutManager_;
    /**
     * getData replaces this list on every successful load; the adapter set in onCreateView keeps
     * its reference to the first, empty list.
     */
    private ArrayList<MyBookingData> data_list;
    View view;
    TextView dummyService,dummyLogin;
    private RecyclerView recyclerView;
    private BookingAdapter adapter;
    RelativeLayout mdummy;
    SessionManagement session;
    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.acceptedbooking_request, container, false);
        session = new SessionManagement(getActivity());
        recyclerView = view.findViewById(R.id.list);
        dummyService=view.findViewById(R.id.dummybook_service);
        dummyLogin=view.findViewById(R.id.dummybook_login);
        mdummy=view.findViewById(R.id.dummy_booking);
        // The sign-in check runs only when the view is created; the views chosen here stay until a
        // later response changes them or the view is created again.
        if (session.isSignedIn()){
            layoutManager_ = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager_);
            data_list = new ArrayList<>();
            adapter = new BookingAdapter(getActivity(), data_list);
            recyclerView.setAdapter(adapter);
        }
        else{
            // Signed-out state: the shared placeholder container shows only the login prompt,
            // while the service prompt is kept for the empty-result branch in the response
            // listener.
            recyclerView.setVisibility(View.GONE);
            mdummy.setVisibility(View.VISIBLE);
            dummyLogin.setVisibility(View.VISIBLE);
            dummyService.setVisibility(View.GONE);
            dummyLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            });

        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so coming back from LoginActivity or HomeActivity sends a
        // fresh request; when offline only a toast appears and the current list stays.
        if (CheckConnection.haveNetworkConnection(getContext())) {
            loadBookings();
        } else {
            Toast.makeText(getContext(), R.string.network, Toast.LENGTH_SHORT).show();
        }
    }
    private void loadBookings() {
        try {
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    ApisList.allBooking, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d(VolleyLog.TAG, "onResponse: " + response);
                    try {
                        JSONObject responseObj = new JSONObject(response);
                        // Parsing json object response
                        if (TextUtils.equals(responseObj.getString("status"), "true")) {
                            JSONArray jsonArray = responseObj.getJSONArray("bookingdetail");
                            // For example, two entries show the list and hide the placeholder,
                            // while zero entries hide the list and show the placeholder with the
                            // service prompt in place of the login prompt.
                            if (jsonArray.length() > 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                mdummy.setVisibility(View.GONE);
                                getData(jsonArray);
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                mdummy.setVisibility(View.VISIBLE);
                                dummyLogin.setVisibility(View.GONE);
                                dummyService.setVisibility(View.VISIBLE);
                                dummyService.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent a = new Intent(getActivity(), HomeActivity.class);
                                        startActivity(a);
                                    }
                                });
                            }
                        }

                    } catch (Exception e) {
                        // Malformed JSON or a missing key is only logged; unlike the error
                        // listener, this path shows no toast.
                        e.printStackTrace();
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
                    // Volley calls getParams when it builds the POST body and sends these pairs
                    // form-encoded; the customer id comes from the session's "ID" entry.
                    params.put("customer_id", session.getUserDetails().get("ID"));
                    return params;
                }


            };
            // This clears the cache of SingletonVolley's queue, which carries the request.
            SingletonVolley.getInstance(getActivity()).getRequestQueue().getCache().clear();
            SingletonVolley.getInstance(getActivity()).addToRequestQueue(strReq);
        } catch (Exception e) {
            // Failures while building or queuing the request are only logged, so the screen keeps
            // its previous state.
            e.printStackTrace();
        }

    }

    /**
     * Each entry is parsed in its own try, so one bad entry is skipped and the rest are kept. With
     * three entries where the second lacks "service_name", the list ends up with the first and
     * third.
     */
    private void getData(JSONArray j) {

        data_list = new ArrayList<>();
        for (int i = 0; i < j.length(); i++) {
            try {
                JSONObject bookingJson = j.getJSONObject(i);
                String booking_id = bookingJson.getString("booking_id");
                String booking_uid=bookingJson.getString("booking_uid");

                String booking_date = bookingJson.getString("booking_date");
                String booking_startdate = bookingJson.getString("booking_startdate");
                String booking_starttime = bookingJson.getString("booking_starttime");

                String booking_stype = bookingJson.getString("booking_stype");
                String booking_status = bookingJson.getString("booking_status");
                String service_name = bookingJson.getString("service_name");

                // The constructor takes booking_uid last, not in the order the fields were read,
                // so any new field must follow this argument order.
                MyBookingData booking = new MyBookingData(booking_id, booking_date, booking_startdate, booking_starttime,
                        booking_stype, booking_status, service_name,booking_uid);

                data_list.add(booking);
                // A fresh adapter is set after each added item, so the adapter left in place after
                // the loop holds every entry that parsed.
                adapter = new BookingAdapter(getActivity(), data_list);
                recyclerView.setAdapter(adapter);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }


}
