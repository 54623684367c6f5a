/*
 * Shows one booking's details. onCreate binds the views and reads the booking identifiers from the
 * launching Intent. When a network is present, Getvalues posts them to the single-order endpoint.
 * Its reply fills the text views and puts a marker on the map through initilizeMap. The booking
 * status decides which action is offered: a message button that opens TicketActivity when the
 * status is "Task Assigned", otherwise a cancel button that calls cancelBooking. cancelBooking
 * posts the cancellation, and showAlertOk shows the server's reply and closes the screen once the
 * user taps OK.
 */
package com.velvarix.abilect.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.velvarix.abilect.R;
import com.velvarix.abilect.SessionManager.SessionManagement;
import com.velvarix.abilect.Utils.ApisList;
import com.velvarix.abilect.Utils.CheckConnection;
import com.velvarix.abilect.Utils.PrefUtils;
import com.velvarix.abilect.Utils.SingletonVolley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SingleOrder extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * These fields are static, so every instance shares one pair of coordinates, holding whatever
     * the last parsed booking set. Getvalues writes dlat and dlon and then passes them into
     * initilizeMap.
     */
    public static double  dlat, dlon;
    public static String lat, lon;
    /**
     * uid is shown as the booking id and is posted as booking_id both when loading and when
     * cancelling. id is only forwarded to TicketActivity as its "Id" extra.
     */
    String uid, id;
    TextView s_status, s_type, s_address, s_date, s_time, sup_name, title, s_bookid;
    String order;
    LinearLayout supplierDetail;
    SessionManagement session;
    /**
     * Getvalues shows or hides these two buttons according to the booking status.
     */
    Button cancle,sendMsg;
    /**
     * This field is assigned in initilizeMap rather than in bindView, so it stays null until a
     * booking reply has been parsed.
     */
    private SupportMapFragment mMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_order);
        // This has to come before the lines below, because title and s_bookid are null until they
        // are bound.
        bindView();
        order = getIntent().getStringExtra("activityname");
        uid = getIntent().getStringExtra("uid");
        id = getIntent().getStringExtra("id");
        title.setText("Booking Details");
        s_bookid.setText(uid);
        // The session must exist before the request is queued, because getParams reads the
        // customer id from it when Volley builds the body.
        session = new SessionManagement(this);
        Log.d("getActivity","" + getIntent().getStringExtra("activityname"));
         // Without a connection only a toast appears, the detail fields keep their layout
         // defaults, and nothing retries.
         if (CheckConnection.haveNetworkConnection(SingleOrder.this)) {
            Getvalues();
        } else {
            Toast.makeText(SingleOrder.this, R.string.network, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * initilizeMap registers this alongside an anonymous callback. It does no work, so all map
     * setup happens in the anonymous callback.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
    }
    /**
     * The parameters are final so the anonymous callback can capture them, and they shadow the
     * static fields of the same name. If the layout has no fragment with id gmap, findFragmentById
     * returns null and the next line throws; the callers' try blocks catch and print that.
     */
    private void initilizeMap(final double dlat ,final double dlon) {
        Log.d("mapready", "initilizeMap: "+dlat+dlon);
        mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.gmap));
        mMap.getMapAsync(this);
          mMap.getMapAsync(new OnMapReadyCallback() {
              @Override
              public void onMapReady(GoogleMap googleMap) {
                  // Once the map is ready, this switches to terrain tiles, adds a red marker
                  // titled "Service Location" at the booking coordinates, and animates the camera
                  // there at zoom level 15.
                  googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                  googleMap.addMarker(new MarkerOptions()
                          .position(new LatLng(dlat, dlon)).title("Service Location")
                          .icon(BitmapDescriptorFactory
                                  .defaultMarker(BitmapDescriptorFactory.HUE_RED)));
                  googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(dlat, dlon)).zoom(15).build()));
              }
          });

    }

    /**
     * Posts customer_id and booking_id to the single-order endpoint. Only a reply whose status is
     * the string "true" and whose bookingdetail array is non-empty changes the screen. Any other
     * status, an empty array, or a body that is not JSON leaves the view as it was; in the last
     * case the catch at the end prints the stack trace.
     */
    private void Getvalues() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApisList.Singleorder, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jobj = new JSONObject(response);
                    String success = jobj.getString("status");
                    if (TextUtils.equals(success, "true")) {
                        JSONArray jarr = jobj.getJSONArray("bookingdetail");
                        if (jarr.length() > 0) {
                            // Only the first booking in the array is read; any further entries are
                            // ignored.
                            JSONObject obj = jarr.getJSONObject(0);

                            String status = obj.getString("booking_status");
                            // This is an exact, case-sensitive match, so any other status text
                            // takes the cancel branch.
                            if (status.equals("Task Assigned")){
                                // The buttons are switched before any field is parsed. If a later
                                // getString or parseDouble throws, the buttons have already
                                // changed but the text fields stay empty.
                                cancle.setVisibility(View.GONE);
                                sendMsg.setVisibility(View.VISIBLE);
                                String supplierid = obj.getString("booking_supplier_id");
                                String date = obj.getString("booking_startdate");
                                String time = obj.getString("booking_starttime");
                                String service = obj.getString("service_name");
                                String address = obj.getString("booking_address");
                                String city = obj.getString("booking_city");
                                String zip = obj.getString("booking_zipcode");
                                // Coordinates arrive as strings; for example "12.5" becomes 12.5.
                                // A non-numeric value throws NumberFormatException, which the
                                // outer catch prints, and the rest of this branch is skipped.
                                dlat=Double.parseDouble(obj.getString("latitude"));
                                dlon=Double.parseDouble(obj.getString("longitude"));
                                // Hands the assigned supplier's id to PrefUtils, which stores it
                                // for use outside this screen.
                                PrefUtils.getInstance(SingleOrder.this).setSupplierId(supplierid);
                                // A map failure is caught here so that the text fields below are
                                // still filled.
                                try {
                                    initilizeMap(dlat,dlon);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                Log.i("LATLON",lat+"    "+lon);
                                String phn = obj.getString("individual_mobile");
                                String names = obj.getString("individual_fname");
                                s_type.setText(service);
                                // Date and time are joined with ", " here, so a start date D and
                                // time T show as "D, T"; the cancel branch uses a bare comma
                                // instead.
                                s_date.setText(date + ", " + time );
                                s_address.setText(address + ", " + city + ", " + zip);
                                s_status.setText(status);
                                // The supplier block appears only in this branch, showing the
                                // supplier's first name and mobile number as "name, number".
                                supplierDetail.setVisibility(View.VISIBLE);
                                sup_name.setText(names+", "+phn);
                                // The click listener below captures this value and passes it to
                                // TicketActivity as reportTime, where it is shown as the ticket
                                // date.
                                final String dateTime = date+","+time;

                                sendMsg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // Passes id as "Id", which TicketActivity uses as
                                        // booking_id for its messages. It also passes uid as "Uid"
                                        // and the joined date and time as "reportTime".
                                        Intent intent=new Intent(SingleOrder.this,TicketActivity.class);
                                        intent.putExtra("Id",id);
                                        intent.putExtra("Uid",uid);
                                        intent.putExtra("reportTime",dateTime);
                                        startActivity(intent);
                                    }
                                });

                            }else {
                                // Every status other than "Task Assigned" offers cancellation. In
                                // this branch no supplier block is shown, and sendMsg keeps
                                // whatever visibility the layout gives it.
                                cancle.setVisibility(View.VISIBLE);
                                String date = obj.getString("booking_startdate");
                                String time = obj.getString("booking_starttime");
                                String service = obj.getString("service_name");
                                String address = obj.getString("booking_address");
                                String city = obj.getString("booking_city");
                                String zip = obj.getString("booking_zipcode");
                                // The same parsing as above: a bad value throws and leaves the
                                // fields below unset.
                                dlat=Double.parseDouble(obj.getString("latitude"));
                                dlon=Double.parseDouble(obj.getString("longitude"));
                                try {
                                    initilizeMap(dlat,dlon);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                Log.i("LATLON",lat+"    "+lon);
                                s_type.setText(service);
                                s_date.setText(date + "," + time);
                                s_address.setText(address + ", " + city + ", " + zip);
                                s_status.setText(status);

                                cancle.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Cancels using the uid field, the same value that was
                                        // sent as booking_id when loading.
                                        cancelBooking(uid);
                                    }
                                });
                            }

                        }
                    } else if (TextUtils.equals(success, "false")) {

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Any Volley failure, such as no network, a timeout or an error HTTP status, ends
                // up here. Only a toast is shown, and the screen stays unfilled.
                Toast.makeText(SingleOrder.this, "Error Connecting to Server", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("customer_id", session.getUserDetails().get("ID"));
                params.put("booking_id", uid);
                Log.d("sads","" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // No extra headers are added to the request.
                return new HashMap<String, String>();
            }

        };
        // This empties the whole cache of the shared queue before queuing, which affects every
        // request that uses that queue, not only this one.
        SingletonVolley.getInstance(this).getRequestQueue().getCache().clear();
        SingletonVolley.getInstance(SingleOrder.this).addToRequestQueue(stringRequest);


    }

    /**
     * Posts only booking_id to the cancel endpoint. Whatever body the server returns, success or
     * not, is shown word for word by showAlertOk. A Volley error gives no feedback at all.
     */
    private void cancelBooking(final String id) {
        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, ApisList.ActiveBookingCancel,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            showAlertOk(response);

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("booking_id",id);
                    return params;
                }

            };
            SingletonVolley.getInstance(SingleOrder.this).getRequestQueue().getCache().clear();
            SingletonVolley.getInstance(SingleOrder.this).addToRequestQueue(stringRequest);
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * The dialog can't be dismissed with back or an outside tap, so OK is the only way out. OK
     * always finishes this activity, returning to the previous screen.
     */
    private void showAlertOk(String text){
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SingleOrder.this);
        alertDialogBuilder.setTitle("Abilect");
        alertDialogBuilder.setIcon(R.drawable.ic_app);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage(text);
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alertDialogBuilder.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Looks up each view by id. It must run after setContentView, or every lookup returns null.
     */
    private void bindView() {
        cancle = findViewById(R.id.cancleRequest);
        supplierDetail= findViewById(R.id.supplierDetail);
        title = findViewById(R.id.text_title);
        s_type = findViewById(R.id.s_servicetype);
        s_date = findViewById(R.id.sodate);
        s_time = findViewById(R.id.sotime);
        s_address = findViewById(R.id.so_loc);
        s_status = findViewById(R.id.so_status);
        sup_name= findViewById(R.id.supName);
        sendMsg= findViewById(R.id.sendMsg);
        s_bookid= findViewById(R.id.so_booking_id);

    }

    /**
     * Being public with a single View parameter, the method has the signature of a click handler
     * declared in the layout.
     */
    public void onBack(View view) {
        finish();
    }


}
