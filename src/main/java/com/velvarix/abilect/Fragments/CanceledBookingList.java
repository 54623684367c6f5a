/*
 * Fetches entries from ApisList.cancelHistoryList with a form POST and shows them through
 * CanceledBookingAdapter; the request is sent once per view creation, not on resume. onCreateView
 * binds the views and then checks the session. A signed-in user gets an empty adapter and, when
 * online, a call to loadBookings; otherwise the list is hidden and tvDummyS becomes a link to
 * LoginActivity. The response listener passes a non-empty "bookingdetail" array to getData.
 * getData builds a fresh list of MyCancelBookingData from thirteen keys per entry plus an empty
 * final argument, and installs a new adapter for it.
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
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velvarix.abilect.Activities.LoginActivity;
import com.velvarix.abilect.Adapter.CanceledBookingAdapter;
import com.velvarix.abilect.POJO.MyCancelBookingData;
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

public class CanceledBookingList extends Fragment {
    private View view;
    private TextView tvDummy, tvDummyS;
    private SessionManagement session;
    private RecyclerView recyclerView;
    static FragmentManager fmanager;
    private LinearLayoutManager layoutManager;
    private CanceledBookingAdapter adapter;
    private ArrayList<MyCancelBookingData> data_list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.cancled_booking_list, container, false);

        // bindView must run first, because both branches below use recyclerView and the
        // placeholder texts that it assigns.
        bindView(view);
        session = new SessionManagement(getActivity());
        if (session.isSignedIn()) {
            layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            data_list = new ArrayList<>();
            adapter = new CanceledBookingAdapter(getActivity(), data_list);
            recyclerView.setAdapter(adapter);
            // The request is sent only here, once per view creation; when offline a toast appears
            // and the list stays empty until the view is created again.
            if (CheckConnection.haveNetworkConnection(getContext())) {
                loadBookings();
            } else {
                Toast.makeText(getContext(), R.string.network, Toast.LENGTH_SHORT).show();
            }
        } else {
            // Signed-out state: the list is hidden, and tvDummyS, not tvDummy, becomes the login
            // link.
            recyclerView.setVisibility(View.GONE);
            tvDummyS.setVisibility(View.VISIBLE);
            tvDummy.setVisibility(View.GONE);
            tvDummyS.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            });
        }


        return view;
    }

    private void loadBookings() {
        try {
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    ApisList.cancelHistoryList, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject responseObj = new JSONObject(response);
                        // Parsing json object response
                        if (TextUtils.equals(responseObj.getString("status"), "true")) {
                            JSONArray jsonArray = responseObj.getJSONArray("bookingdetail");

                            // With entries, the list is shown and getData fills it; with none,
                            // both the list and tvDummyS are hidden, and tvDummy keeps the
                            // visibility the layout gives it.
                            if (jsonArray.length() > 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                getData(jsonArray);
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                tvDummyS.setVisibility(View.GONE);

                            }
                        }

                    } catch (Exception e) {
                        // A body that is not JSON, or that lacks "status" or "bookingdetail", ends
                        // here and shows the same message as a network failure.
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
                    // Volley builds the form-encoded POST body from this map; its only pair is
                    // customer_id, taken from the session's "ID" entry.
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


        // Each call starts a new list, so entries from an earlier response never carry over.
        data_list = new ArrayList<>();
        for (int i = 0; i < j.length(); i++) {
            // Each entry has its own try, so an entry missing any of the thirteen keys is skipped.
            // For example, four entries where one lacks "booking_comment" give three rows.
            try {
                JSONObject bookingJson = j.getJSONObject(i);
                String booking_id = bookingJson.getString("booking_id");
                String booking_uid = bookingJson.getString("booking_uid");
                String booking_date = bookingJson.getString("booking_date");
                String booking_startdate = bookingJson.getString("booking_startdate");
                String booking_starttime = bookingJson.getString("booking_starttime");
                String booking_stype = bookingJson.getString("booking_stype");
                String booking_city = bookingJson.getString("booking_city");
                String booking_country = bookingJson.getString("booking_country");
                String booking_address = bookingJson.getString("booking_address");
                String booking_zipcode = bookingJson.getString("booking_zipcode");
                String booking_comment = bookingJson.getString("booking_comment");
                String booking_status = bookingJson.getString("booking_status");
                String service_name = bookingJson.getString("service_name");

                // The argument order differs from the read order: booking_uid comes after
                // service_name, then address, city, zipcode, country and comment, with an empty
                // string last.
                MyCancelBookingData booking = new MyCancelBookingData(booking_id, booking_date, booking_startdate, booking_starttime,
                        booking_stype, booking_status, service_name, booking_uid,booking_address,booking_city,booking_zipcode,booking_country,booking_comment,"");
                data_list.add(booking);
                // A new adapter is set after every added entry, so the one left after the loop
                // covers all entries that parsed.
                adapter = new CanceledBookingAdapter(getActivity(), data_list);
                recyclerView.setAdapter(adapter);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Looks up the list and both placeholder texts in the inflated view; onCreateView calls this
     * before anything uses these fields.
     */
    private void bindView(View view) {
        tvDummy = view.findViewById(R.id.tvCancel);
        tvDummyS = view.findViewById(R.id.tvCancel_);
        recyclerView = view.findViewById(R.id.listCancleHistory);
    }
}
