/*
 * Lets the user confirm a service booking's address and contact details and posts the booking to
 * the server. The intent extra "status" picks one of three setups: the address and coordinates
 * come from the caller's intent and PrefUtils, from the stored session, or from what the user
 * types and picks. In all three, the country list is fetched into countryCity and countryList, the
 * spinner is filled, and each country selection fetches that country's cities into the city
 * suggestions. Choosing a place suggestion looks up its coordinates through the Places API and
 * stores them in PrefUtils. The button sends the booking with submit or submitnew, and a server
 * reply opens a dialog that leads back to HomeActivity.
 */
package com.velvarix.abilect.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.support.v7.widget.AppCompatSpinner;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.velvarix.abilect.Adapter.PlaceArrayAdapter;
import com.velvarix.abilect.POJO.CitiesCountries;
import com.velvarix.abilect.POJO.LatLong;
import com.velvarix.abilect.R;
import com.velvarix.abilect.SessionManager.SessionManagement;
import com.velvarix.abilect.Utils.ApisList;
import com.velvarix.abilect.Utils.CheckConnection;
import com.velvarix.abilect.Utils.PrefUtils;
import com.velvarix.abilect.Utils.SingletonVolley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity to show the address of the user which
 * is fetched from the sharedpreference and user can
 * edit the address
 */
public class SetAddress extends AppCompatActivity implements
        GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks {
    /**
     * Log tag used by the place suggestion handlers, next to TAG, which the Places connection
     * callbacks and the place lookup use.
     */
    private static String tag = "Abliect";
    EditText setfname, setmobile, setemail, setaddress, setzipcode;
    AppCompatSpinner setcountry;
    AppCompatAutoCompleteTextView cityS;
    private AutoCompleteTextView etpickup;
    Button setnextbtn;
    /**
     * Booking values copied from the intent or session in onCreate and read later by the button
     * handlers; comment defaults to an empty string but is overwritten by the intent extra in
     * every branch.
     */
    String booking_customer_id, comment = "", time, date;
    SessionManagement session;
    CitiesCountries cc;
    /**
     * Country name saved under "country" in the "AbilectPref" preferences; null when nothing was
     * saved. It seeds cc in onCreate and chooses the spinner's first selection once the country
     * list arrives.
     */
    String countryFromSP;
    String status = "";
    SharedPreferences prefs;
    /**
     * Receives the coordinates of the most recently picked place suggestion, as strings.
     */
    LatLong pickedLatLong = new LatLong();
    String country, serviceid,pickedPlaceId,latitude,longitude,Address = "";
    /**
     * Maps each country name from the server to its country_id, so the chosen spinner name can be
     * turned into the id sent in the city request.
     */
    HashMap<String, String> countryCity;
    ArrayList<String> countryList, cityList;
    /**
     * Maps city names to city ids for the current country selection; a fresh map replaces it on
     * each selection.
     */
    HashMap<String, String> cityAddress;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Rectangle passed to PlaceArrayAdapter as the bounds for its suggestion queries.
     */
    private static final LatLngBounds BOUNDS_MOUNTAIN_VIEW = new LatLngBounds(
            new LatLng(37.398160, -122.180831), new LatLng(37.430610, -121.972090));
    private PlaceArrayAdapter mPlaceArrayAdapter;
    /**
     * Client id given to enableAutoManage, which connects the client when the activity starts and
     * disconnects it when it stops.
     */
    private static final int GOOGLE_API_CLIENT_ID = 0;

    /**
     * Coordinates of the last place resolved by mUpdatePlaceDetailsCallback; null until a
     * suggestion is picked.
     */
    private Double currentLatitude;
    private Double currentLongitude;
    private String TAG = "BookNowActivity";


    /**
     * @param savedInstanceState
     * this function helps to fetch the data from previous
     * activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_address_screen);

        // Views must be bound before any branch below fills them or attaches listeners.
        bindView();
        session = new SessionManagement(SetAddress.this);
        // Chooses the setup below; with any value other than the three handled ones, no branch
        // runs and no listener is attached to the button here.
        status = getIntent().getStringExtra("status");


        // Current location: city, zip code and coordinates come from PrefUtils, and the address
        // text comes from the intent's "Location" extra.
        if (status.equalsIgnoreCase("currentlocation")) {
            prefs = getSharedPreferences("AbilectPref", MODE_PRIVATE);
            countryFromSP = prefs.getString("country", null);
            // The map and list must exist before GetCountry runs, because its response adds to
            // them.
            countryCity = new HashMap<>();
            countryList = new ArrayList<>();
            cityS.setText(PrefUtils.getInstance(getApplicationContext()).getCurrentCity());
            setzipcode.setText(PrefUtils.getInstance(getApplicationContext()).getCurrentZipCode());
            booking_customer_id=session.getUserDetails().get("ID");
            setfname.setText(session.getUserDetails().get("fname"));
            setmobile.setText(session.getUserDetails().get("mobile"));
            setemail.setText(session.getUserDetails().get("email"));
            if (CheckConnection.haveNetworkConnection(getApplicationContext()))
                GetCountry();
            else
                Toast.makeText(this, R.string.network, Toast.LENGTH_SHORT).show();
            // Coordinates are read once here and passed unchanged to submit.
            latitude= PrefUtils.getInstance(this).getLatitude();
            longitude= PrefUtils.getInstance(this).getLong_key();
            serviceid=getIntent().getStringExtra("serviceid");
            comment = getIntent().getStringExtra("comment");
            time = getIntent().getStringExtra("bookingtime");
            date = getIntent().getStringExtra("bookingdate");
            Address=getIntent().getStringExtra("Location");

            etpickup.setText(getIntent().getStringExtra("Location"));
            // The Places client feeds both the suggestion adapter (once onConnected hands it over)
            // and the place lookup in mAutocompleteClickListener.
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(Places.GEO_DATA_API)
                    .enableAutoManage(this, GOOGLE_API_CLIENT_ID, this)
                    .addConnectionCallbacks(this)
                    .build();
            etpickup.setOnItemClickListener(mAutocompleteClickListener);
            // Suggestions for the address field come from this adapter; until onConnected gives it
            // the client, it has no client to query.
            mPlaceArrayAdapter = new PlaceArrayAdapter(this, android.R.layout.simple_list_item_1, BOUNDS_MOUNTAIN_VIEW, null);
            etpickup.setAdapter(mPlaceArrayAdapter);

            setnextbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
                        // cc holds the saved country until the country list arrives, and the
                        // spinner's choice after that. The address, latitude and longitude were
                        // fixed in onCreate. Picking another suggestion later changes the stored
                        // coordinates but not the values sent here.
                        submit(comment, booking_customer_id, Address, cc.getCountry(), setzipcode,
                                cityS.getText().toString(), serviceid, time, date,latitude,longitude);
                    } else {
                        Toast.makeText(SetAddress.this, getString(R.string.network), Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }

        else if(status.equalsIgnoreCase("savedlocation")){
            // Saved location: address, city, zip code and coordinates all come from the stored
            // session user details.
            prefs = getSharedPreferences("AbilectPref", MODE_PRIVATE);
            countryFromSP = prefs.getString("country", null);
            countryCity = new HashMap<>();
            countryList = new ArrayList<>();
            cityS.setText(session.getUserDetails().get("city"));
            setzipcode.setText(session.getUserDetails().get("zipcode"));
            booking_customer_id=session.getUserDetails().get("ID");
            setfname.setText(session.getUserDetails().get("fname"));
            setmobile.setText(session.getUserDetails().get("mobile"));
            setemail.setText(session.getUserDetails().get("email"));
            if (CheckConnection.haveNetworkConnection(getApplicationContext()))
                GetCountry();
            else
                Toast.makeText(this, R.string.network, Toast.LENGTH_SHORT).show();
            comment = getIntent().getStringExtra("comment");
            serviceid=getIntent().getStringExtra("serviceid");
            time = getIntent().getStringExtra("bookingtime");
            date = getIntent().getStringExtra("bookingdate");
            // The address sent is the stored one, even if the user edits the text field
            // afterwards.
            Address=session.getUserDetails().get("address");
            latitude=session.getUserDetails().get("latitude");
            longitude=session.getUserDetails().get("longitude");
            // The two coordinate strings are logged joined together, with no separator.
            Log.d("loc___",latitude+longitude);
            etpickup.setText(session.getUserDetails().get("address"));

            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(Places.GEO_DATA_API)
                    .enableAutoManage(this, GOOGLE_API_CLIENT_ID, this)
                    .addConnectionCallbacks(this)
                    .build();
            etpickup.setOnItemClickListener(mAutocompleteClickListener);
            mPlaceArrayAdapter = new PlaceArrayAdapter(this, android.R.layout.simple_list_item_1, BOUNDS_MOUNTAIN_VIEW, null);
            etpickup.setAdapter(mPlaceArrayAdapter);

            setnextbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
                        submit(comment, booking_customer_id, Address, cc.getCountry(), setzipcode,
                                cityS.getText().toString(), serviceid, time, date,latitude,longitude);
                    } else {
                        Toast.makeText(SetAddress.this, getString(R.string.network), Toast.LENGTH_SHORT).show();
                    }

                }
            });

        }
        else if(status.equalsIgnoreCase("newlocation")){

            // New location: the address field starts empty, and city and zip code are left for the
            // user to fill in.
            prefs = getSharedPreferences("AbilectPref", MODE_PRIVATE);
            countryFromSP = prefs.getString("country", null);
            countryCity = new HashMap<>();
            countryList = new ArrayList<>();
            booking_customer_id=session.getUserDetails().get("ID");
            setfname.setText(session.getUserDetails().get("fname"));
            setmobile.setText(session.getUserDetails().get("mobile"));
            setemail.setText(session.getUserDetails().get("email"));
            if (CheckConnection.haveNetworkConnection(getApplicationContext()))
                GetCountry();
            else
                Toast.makeText(this, R.string.network, Toast.LENGTH_SHORT).show();
            comment = getIntent().getStringExtra("comment");
            serviceid=getIntent().getStringExtra("serviceid");
            time = getIntent().getStringExtra("bookingtime");
            date = getIntent().getStringExtra("bookingdate");

            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(Places.GEO_DATA_API)
                    .enableAutoManage(this, GOOGLE_API_CLIENT_ID, this)
                    .addConnectionCallbacks(this)
                    .build();
            etpickup.setOnItemClickListener(mAutocompleteClickListener);
            mPlaceArrayAdapter = new PlaceArrayAdapter(this, android.R.layout.simple_list_item_1, BOUNDS_MOUNTAIN_VIEW, null);
            etpickup.setAdapter(mPlaceArrayAdapter);
            setnextbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
                        // The address is read from the field at click time, so typed text counts
                        // even when no suggestion was picked.
                        submitnew(comment, booking_customer_id, etpickup.getText().toString(),cc.getCountry(),serviceid,time,date);
                    } else {
                        Toast.makeText(SetAddress.this, getString(R.string.network), Toast.LENGTH_SHORT).show();
                    }

                }
            });

        }


        // Until the country list arrives, a booking goes out with the saved country, the one that
        // the spinner preselects.
        cc = new CitiesCountries();
        cc.setCountry(countryFromSP);

        TextView tv = findViewById(R.id.text_title);

        // The screen title is set in code for all three setups.
        tv.setText("Add Address");
    }

    // Submit Data of New Location  Service to Server
    private void submitnew(final String comment, final String booking_customer_id, final String address, final String country, final String serviceid, final String time, final String date) {
        // Posts a booking whose zip code, city and coordinates are read only when Volley builds
        // the request body, not when this method is called.
        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    ApisList.serviceBooking, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("getresponse", "" + response);

                    // The dialog is shown for any successful HTTP reply, whatever its content.
                    showAlertOk(response);

                    try {
                        // The parsed object is discarded; a reply that is not JSON only prints a
                        // stack trace after the dialog is already shown.
                        new JSONObject(response);

                    } catch (Exception e) {

                        e.printStackTrace();

                    }


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Every Volley failure, whether no connection or a server error status, gives
                    // this same message.
                    Toast.makeText(SetAddress.this, "Service not available at this location", Toast.LENGTH_LONG).show();

                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    //Creating parameters
                    Map<String, String> params = new HashMap<String, String>();
                    //Adding parameters

                    params.put("booking_comment", comment);
                    params.put("booking_customer_id", booking_customer_id);
                    params.put("booking_address", address);
                    params.put("booking_country", country);
                    // Zip code and city are taken from the fields as they are when the request is
                    // sent.
                    params.put("booking_zipcode", setzipcode.getText().toString());
                    params.put("booking_city", cityS.getText().toString());
                    // Coordinates come from PrefUtils, where mUpdatePlaceDetailsCallback writes
                    // each picked place's position, so the last pick before sending is the one
                    // posted.
                    params.put("latitude", PrefUtils.getInstance(getApplicationContext()).getLatitude());
                    params.put("longitude", PrefUtils.getInstance(getApplicationContext()).getLong_key());
                    params.put("service_id", serviceid);
                    params.put("bookingtime", time);
                    params.put("bookingdate", date);



                    Log.d("getParams: ", "" + params.toString());
                    //Returning parameters
                    return params;
                }

                //This is for Headers If You Needed
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // No extra headers are added to the request.
                    Map<String, String> params = new HashMap<String, String>();
                    return params;
                }

            };



            // The shared queue's cache is cleared before every booking post.
            SingletonVolley.getInstance(this).getRequestQueue().getCache().clear();
            //Adding the string request to the queue
            SingletonVolley.getInstance(this).addToRequestQueue(stringRequest);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @param comment
     * @param booking_customer_id
     * @param address
     * @param country
     * @param setzipcode
     * @param city
     * @param serviceid
     * @param time
     * @param date
     * @param latitude
     * @param longitude
     *  Submit Data of Saved / CurrentLocation  Booking to Server
     */
    private void submit(final String comment, final String booking_customer_id, final String address, final String country, final EditText setzipcode, final String city, final String serviceid, final String time, final String date, final String latitude, final String longitude) {
        // Same request as submitnew, except that city and coordinates arrive as arguments fixed by
        // the caller, and only the zip code is read from its field at send time.
        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    ApisList.serviceBooking, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("getresponse", "" + response);

                    // As in submitnew, any successful reply opens the confirmation dialog.
                    showAlertOk(response);

                    try {
                        new JSONObject(response);

                    } catch (Exception e) {

                        e.printStackTrace();

                    }


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(SetAddress.this, "Service not available at this location", Toast.LENGTH_LONG).show();

                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    //Creating parameters
                    Map<String, String> params = new HashMap<String, String>();
                    //Adding parameters

                    params.put("booking_comment", comment);
                    params.put("booking_customer_id", booking_customer_id);
                    params.put("booking_address", address);
                    params.put("booking_country", country);
                    params.put("booking_zipcode", setzipcode.getText().toString());
                    params.put("booking_city", city);
                    // These are the values captured in onCreate, not the ones stored by a later
                    // place pick.
                    params.put("latitude", latitude);
                    params.put("longitude", longitude);
                    params.put("service_id", serviceid);
                    params.put("bookingtime", time);
                    params.put("bookingdate", date);


                    Log.d("getParams: ", "" + params.toString());
                    //Returning parameters
                    return params;
                }

                //This is for Headers If You Needed
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    return params;
                }

            };


            // Clears the shared cache, then queues the post on the app-wide Volley queue.
            SingletonVolley.getInstance(this).getRequestQueue().getCache().clear();
            //Adding the string request to the queue
            SingletonVolley.getInstance(this).addToRequestQueue(stringRequest);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @param response
     * this function show the Alert Dialog after getting the response from API
     */
    private void showAlertOk(String response) {


        // The raw server reply is inserted into the confirmation message.
        AlertDialog.Builder builder = new AlertDialog.Builder(SetAddress.this);
        builder.setTitle("Abilect");
        builder.setIcon(R.drawable.ic_app);
        // Not cancelable, so OK is the only way to close the dialog and leave the screen.
        builder.setCancelable(false);
        builder.setMessage("Your booking request for" + response + "has been received. We will notify you with a confirmation of your booking shortly");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Going to HomeActivity and finishing this activity removes the address screen
                // from the back stack.
                Intent i = new Intent(SetAddress.this, HomeActivity.class);
                startActivity(i);
                finish();

            }
        });
        builder.show();


    }

    /**
     * function to get Country through API
     */
    private void GetCountry() {
        // GET request for the country list; the listener fills countryCity and countryList, then
        // builds the spinner.
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                ApisList.CountryUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            // Expects an object whose "country" array holds objects with
                            // "country_name" and "country_id"; a missing key stops parsing at that
                            // entry, and the JSONException catch below only prints it.
                            JSONObject obj = new JSONObject(response);

                            JSONArray country = obj.getJSONArray("country");
                            for (int i = 0; i < country.length(); i++) {
                                JSONObject countryObject = country.getJSONObject(i);
                                // A repeated country name overwrites its id in the map but is
                                // still added to the list again, so the spinner can show it twice.
                                countryCity.put(countryObject.getString("country_name"), countryObject.getString("country_id"));
                                countryList.add(countryObject.getString("country_name"));
                            }
                            ;
                            Log.d("EPJson", "size:" + countryList.size());
                            Log.d("EPJSON", "" + countryList.get(0));
                            // The spinner is filled only after the whole array has been read.
                            setCountryAdapter(countryList);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Log.d("EditProfileActivity", error.toString());

                        Toast.makeText(SetAddress.this, "Error Connecting to Server", Toast.LENGTH_SHORT).show();

                    }
                }) {
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }


        };
        // Country loading uses the shared singleton queue, as bookings do.
        SingletonVolley.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * @param countryList its a list of country which is fetched from the
     *                    API and is inserted into the arraylist
     */
    private void setCountryAdapter(ArrayList<String> countryList) {
        Log.d("CountryAdapter", "" + countryList.size());
        Log.d("HAshMAp Size", "" + countryCity.size());

        // Spinner items keep the server's order, so a spinner position is also an index into
        // countryList.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, countryList) {

        };
        setcountry.setAdapter(adapter);
        // Selects the last entry equal to the saved name; with no match, or a null saved name, the
        // spinner stays at position 0.
        for (int i = 0; i < countryList.size(); i++) {
            if (countryList.get(i).equals(countryFromSP))
                setcountry.setSelection(i);
        }
        // A new holder replaces the one from onCreate; its country is set by onItemSelected, which
        // the spinner calls for its current selection after the adapter is attached.
        cc = new CitiesCountries();
        setcountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                setcountry.getSelectedItemPosition();

                // The selected name is stored in both the country field, which getParams below
                // uses to look up the id, and cc, which the booking handlers read.
                country = (String) parent.getItemAtPosition(position);
                Log.d("country", country);
                cc.setCountry(country);

                // Each selection starts with an empty city map and list; the reference kept in
                // selectionCities lets the response check that it still belongs to the latest
                // selection.
                cityAddress = new HashMap<>();
                cityList = new ArrayList<>();
                final ArrayList<String> selectionCities = cityList;
                StringRequest stringRequest = new StringRequest(Request.Method.POST,
                        ApisList.CityUrl,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // An answer for an earlier selection is dropped: its list has
                                // been replaced.
                                if (selectionCities != cityList) return;
                                try {

                                    // Expects a "city" array of objects with "city_name" and
                                    // "city_id"; parse errors are printed and leave the
                                    // suggestions as they were.
                                    JSONObject obj = new JSONObject(response);

                                    JSONArray city = obj.getJSONArray("city");
                                    for (int i = 0; i < city.length(); i++) {
                                        JSONObject cityObject = city.getJSONObject(i);
                                        // Entries go into the current selection's map and list.
                                        cityAddress.put(cityObject.getString("city_name"), cityObject.getString("city_id"));
                                        cityList.add(cityObject.getString("city_name"));
                                    }

                                    // Suggestions are replaced only after the whole array has been
                                    // read.
                                    setCityAdapter(cityList);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                                Toast.makeText(SetAddress.this, "Error Connecting to Server", Toast.LENGTH_SHORT).show();

                            }
                        }) {

                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        // The id is looked up when the body is built, from the name in the country
                        // field; an unknown name puts a null value here.
                        params.put("country_id", countryCity.get(country));
                        Log.d("asds", "" + countryCity.get(country));

                        return params;
                    }

                    @Override
                    public String getBodyContentType() {
                        return "application/x-www-form-urlencoded; charset=UTF-8";
                    }

                };
                SingletonVolley.getInstance(SetAddress.this).addToRequestQueue(stringRequest);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

                Log.d("Not Selected  Country", "no country");
            }
        });
    }

    /**
     * @param cityList list of cities fetched from the server for the
     *                 selected country, shown as suggestions in the city field
     */
    private void setCityAdapter(ArrayList<String> cityList) {
        // The city field takes its suggestions from the given list, and typing in the field
        // filters them.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, cityList) {

        };
        adapter.notifyDataSetChanged();
        final ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, cityList) {

        };

        // Attaching a new adapter replaces the previous country's suggestions.
        cityS.setAdapter(cityAdapter);

    }

    /**
     * function to bind view
     */
    private void bindView() {
        // Every id here must exist in add_address_screen, since the fields are used without null
        // checks.
        setfname = findViewById(R.id.addSname);
        setmobile = findViewById(R.id.AddsMobile);
        setemail = findViewById(R.id.addsEmail);
        setcountry = findViewById(R.id.AddsCountry);
        etpickup = findViewById(R.id.addSAddress);
        setzipcode = findViewById(R.id.addSzipCODE);
        setnextbtn = findViewById(R.id.addSBookService);
        cityS = findViewById(R.id.addSCity);
    }

    private AdapterView.OnItemClickListener mAutocompleteClickListener
            = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The chosen row's place id starts an asynchronous details lookup; the coordinates
            // arrive later in mUpdatePlaceDetailsCallback.
            final PlaceArrayAdapter.PlaceAutocomplete item = mPlaceArrayAdapter.getItem(position);
            final String placeId = String.valueOf(item.placeId);
            // The last picked place id is kept in pickedPlaceId.
            pickedPlaceId=placeId;
            Log.d(tag, placeId);

            Log.i(TAG, "Selected: " + item.description);
            // Uses the auto-managed client; the result callback runs when the lookup completes.
            PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi.getPlaceById(mGoogleApiClient, placeId);
            placeResult.setResultCallback(mUpdatePlaceDetailsCallback);
            Log.i(TAG, "Fetching details for ID: " + item.placeId);

        }
    };

    private ResultCallback<PlaceBuffer> mUpdatePlaceDetailsCallback
            = new ResultCallback<PlaceBuffer>() {
        @Override
        public void onResult(PlaceBuffer places) {
            // On failure the buffer is released and the coordinates from any earlier pick stay in
            // place.
            if (!places.getStatus().isSuccess()) {
                Log.e(TAG, "Place query did not complete. Error: " + places.getStatus().toString());
                places.release();
                return;
            }
            // Only the first place in the buffer is used.
            final Place place = places.get(0);

            LatLng myloc = place.getLatLng();
            currentLatitude = myloc.latitude;
            currentLongitude = myloc.longitude;
            // Doubles become strings, for example 37.4 gives "37.4", because the booking requests
            // send text values.
            pickedLatLong.setLatitude(currentLatitude.toString());
            pickedLatLong.setLongitude(currentLongitude.toString());
            // Storing in PrefUtils is what submitnew later reads; submit does not see this update.
            PrefUtils.getInstance(SetAddress.this).setLatitude(currentLatitude.toString());
            PrefUtils.getInstance(SetAddress.this).setLong_key(currentLongitude.toString());

            Log.d(tag, "" + currentLongitude);

            // The buffer must be released once the place data has been copied out of it.
            places.release();

        }
    }
    ;


    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Gives the adapter the connected client so it can fetch suggestions.
        mPlaceArrayAdapter.setGoogleApiClient(mGoogleApiClient);
        Log.i(TAG, "Google Places API connected.");

    }

    @Override
    public void onConnectionSuspended(int i) {
        // Clearing the client keeps the adapter from querying while the connection is suspended.
        mPlaceArrayAdapter.setGoogleApiClient(null);
        Log.e(TAG, "Google Places API connection suspended.");
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Only the error code is logged; the Places features stay inactive until a connection
        // succeeds.
        Log.e(TAG, "Google Places API connection failed with error code: "
                + connectionResult.getErrorCode());

    }

    /**
     * @param v
     * onclick of the button user finished this activity
     * and go to the previous activity
     */
    public void onBack(View v) {


        // Closes this screen without sending anything, so the previous activity shows again.
        finish();
    }

}
