/*
 * Lists the signed-in customer's bookings that are waiting for payment. onCreateView chooses among
 * three paths. A signed-in user with a network connection triggers loadBookingsPending. A
 * signed-in user without a connection gets only a toast. A signed-out user sees the list hidden
 * and the login prompt wired to open LoginActivity. loadBookingsPending posts the customer ID to
 * the acceptedBooking endpoint. A non-empty "bookingpaymentpendingdetail" array in the reply goes
 * to getPendingData, which turns it into MyPendingData rows for PendingBookingAdapter. An empty
 * array swaps the list for a prompt that opens HomeActivity.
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
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velvarix.abilect.Activities.HomeActivity;
import com.velvarix.abilect.Activities.LoginActivity;
import com.velvarix.abilect.Adapter.PendingBookingAdapter;
import com.velvarix.abilect.POJO.MyPendingData;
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

public class PendingRequest extends Fragment {
    View view;
    SessionManagement session;
    /**
     * The rows shown by the adapter. It is replaced with a new list at the start of each load and
     * again for each reply, so rows never pile up across loads.
     */
    private ArrayList<MyPendingData> dataList;
    private RecyclerView recyclerView;
    private PendingBookingAdapter Padapter;
    private RecyclerView.LayoutManager layoutManager_;
    /**
     * The login prompt. It gets a click action only when signed out, and it is hidden when a
     * signed-in user has no pending bookings.
     */
    private TextView dummy;
    /**
     * The empty-state text, made visible only when the server returns an empty array.
     */
    private TextView dummyService;

    public PendingRequest() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(
                R.layout.pending_request, container, false);
        recyclerView = view.findViewById(R.id.pendinglist);
        dummy=view.findViewById(R.id.pending_login);
        dummyService=view.findViewById(R.id.dText);

        session = new SessionManagement(getActivity());
        // The layout manager is set only on this branch. The signed-out branch hides the
        // RecyclerView, so it never lays out rows.
        if (session.isSignedIn()) {
            layoutManager_ = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager_);
            // Without a connection no request is queued, and the list keeps whatever visibility
            // the layout gives it.
            if (CheckConnection.haveNetworkConnection(getContext())){
                loadBookingsPending();
            }else {
                Toast.makeText(getContext(), R.string.network, Toast.LENGTH_SHORT).show();
            }
        }
        else {
            // The login prompt keeps its visibility from the layout. Only its click action is
            // added here.
            recyclerView.setVisibility(View.GONE);
            dummy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));

                }
            });
        }
        return view;
    }
    private void loadBookingsPending() {
        dataList=new ArrayList<>();
        try {
            StringRequest postRequest = new StringRequest(Request.Method.POST, ApisList.acceptedBooking,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String res = jsonObject.getString("status");
                                // Any status other than "true" leaves the screen unchanged, with
                                // no toast and no empty-state text.
                                if (TextUtils.equals(res, "true")) {
                                    JSONArray array = jsonObject.getJSONArray("bookingpaymentpendingdetail");
                                    // For example, an array of three bookings makes the list
                                    // visible, and getPendingData fills it with up to three rows.
                                    if (array.length() > 0) {
                                        recyclerView.setVisibility(View.VISIBLE);
                                        getPendingData(array);
                                    } else{
                                        recyclerView.setVisibility(View.GONE);
                                        dummy.setVisibility(View.GONE);
                                        dummyService.setVisibility(View.VISIBLE);
                                        dummyService.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startActivity(new Intent(getActivity(), HomeActivity.class));
                                            }
                                        });
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // The reply can arrive after the fragment has detached, when
                                // getContext returns null. The check keeps the toast from being
                                // built without a context.
                                if (getContext() != null) Toast.makeText(getContext(), "Connecting to server failed", Toast.LENGTH_SHORT).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        // Network failures are ignored here, so the screen keeps its current
                        // state.
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("customer_id", session.getUserDetails().get("ID"));
                    // Logs the same customer ID that is sent.
                    Log.d("dsaasweee",""+session.getUserDetails().get("ID"));
                    return params;
                }
            };
            // This clears the cache of SingletonVolley's queue, which carries the request.
            SingletonVolley.getInstance(getContext()).getRequestQueue().getCache().clear();
            SingletonVolley.getInstance(getContext()).addToRequestQueue(postRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void getPendingData(JSONArray array) {
        // Starts a fresh list for this reply. Rows from an earlier load are dropped.
        dataList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            try {
                String bookingId;
                String bookingUID;
                String bookingDate;
                String bookingStartDate;
                String bookingStartT;
                String ServiceType;
                String bookingStatus;
                String serviceName;
                String invoicePrice;
                String invoiceDuration;
                String invoicetotal;
                String invoiceGtotal;
                // Every element must carry all twelve keys. getString throws on a missing one, and
                // the empty catch then skips that element. For example, three bookings where the
                // second lacks "invoice_total" produce two rows.
                JSONObject object = array.getJSONObject(i);
                bookingId = object.getString("booking_id");
                bookingUID = object.getString("booking_uid");
                bookingDate = object.getString("booking_date");
                bookingStartDate = object.getString("booking_startdate");
                bookingStartT = object.getString("booking_starttime");
                ServiceType = object.getString("booking_stype");
                bookingStatus = object.getString("booking_status");
                serviceName = object.getString("service_name");
                invoicePrice = object.getString("invoice_price");
                invoiceDuration = object.getString("invoice_duration");
                invoicetotal = object.getString("invoice_total");
                invoiceGtotal = object.getString("invoice_gtotal");

                // The arguments are not in extraction order. bookingUID follows serviceName, and
                // the invoice fields come as duration, grand total, price and total. Any edit must
                // keep the order of the MyPendingData constructor.
                MyPendingData myBookingData = new MyPendingData(bookingId, bookingDate, bookingStartDate, bookingStartT,
                         ServiceType,bookingStatus,serviceName, bookingUID, invoiceDuration,invoiceGtotal,invoicePrice,invoicetotal);
                dataList.add(myBookingData);
                // A new adapter is built and set after each added row, always over the same
                // dataList. The adapter left at the end shows every row that parsed, even if the
                // last element failed. If all elements fail, no adapter is set.
                Padapter = new PendingBookingAdapter(getActivity(), dataList);
                recyclerView.setAdapter(Padapter);
            } catch (Exception e) {

            }
        }
    }
}
