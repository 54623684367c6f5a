/*
 * Collects contact, address and description details for a service booking and posts them along
 * with the service, date and time passed in the starting intent. Name, contact, address, zip code
 * and city fields are prefilled from the stored session. A GET then fetches the country list,
 * which fills the country spinner and preselects the saved country. Each country selection posts
 * that country's id to fetch its cities, which feed both the city spinner and the free-text city
 * suggestion box. Pressing next posts the booking, and the server's reply is shown in a dialog
 * whose OK button returns to the home screen.
 */
package com.velvarix.abilect.Activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.support.v7.widget.AppCompatSpinner;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velvarix.abilect.POJO.CitiesCountries;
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

public class BookServiceActivity extends AppCompatActivity{


    /**
     * Bound in bindView; onCreate fills every one of these except the description from session
     * details.
     */
    EditText setdescription, setfname, setlname, setmobile, setemail, setaddress,setzipcode;
    AppCompatSpinner setcountry,setcity;
    Button setnextbtn;
    /**
     * Country saved under "country" in the AbilectPref preferences; null when none was saved, and
     * then no spinner entry matches it.
     */
    String countryFromSP;
    SharedPreferences prefs;
    CitiesCountries cc;
    SessionManagement session;
    /**
     * Session "ID" value, sent as booking_customer_id.
     */
    String booking_customer_id;
    /**
     * Name of the most recently selected country, used as the key into countryCity when the city
     * request body is built.
     */
    String country;
    String serviceid;
    String time;
    String date;
    String latitude;
    String longitude;
    /**
     * Country name to country_id, built from the country response; a repeated name keeps the last
     * id seen.
     */
    HashMap<String, String> countryCity;
    /**
     * City name to city_id, replaced by an empty map on each country selection.
     */
    HashMap<String, String> cityAddress;
    /**
     * Country names in response order; the spinner adapter wraps this list directly.
     */
    ArrayList<String> countryList;
    /**
     * City names for the current country; a new list per selection, which is how stale city
     * replies are recognised.
     */
    ArrayList<String> cityList;
    /**
     * Suggestion box whose typed text, not the city spinner's choice, is sent as booking_city.
     */
    AppCompatAutoCompleteTextView cityS;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_service);

        // Must run before the prefills below, which write into the bound views.
        bindView();

        session = new SessionManagement(BookServiceActivity.this);

        prefs = getSharedPreferences("AbilectPref", Context.MODE_PRIVATE);

        countryFromSP = prefs.getString("country", null);
        // Until the country list arrives, the booking goes out with this saved country, the one
        // that the spinner preselects.
        cc = new CitiesCountries();
        cc.setCountry(countryFromSP);

        countryCity = new HashMap<>();
        countryList = new ArrayList<>();
        
        cityS.setText(session.getUserDetails().get("city"));
        setzipcode.setText(session.getUserDetails().get("zipcode"));
        booking_customer_id = session.getUserDetails().get("ID");

        // Name, mobile and email are shown here, but submitdate does not send them.
        setfname.setText(session.getUserDetails().get("fname"));
        setlname.setText(session.getUserDetails().get("lname"));
        setmobile.setText(session.getUserDetails().get("mobile"));
        setemail.setText(session.getUserDetails().get("email"));
        setaddress.setText(session.getUserDetails().get("address"));

        // Without a connection the country list is never requested, so the spinner stays empty and
        // the booking keeps the saved country.
        if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
            GetCountry();
        }else{
            Toast.makeText(BookServiceActivity.this, R.string.network,Toast.LENGTH_SHORT).show();
        }


        // Coordinates come from stored preferences rather than a fresh location fix and are sent
        // unchanged.
        latitude = PrefUtils.getInstance(this).getLatitude();
        longitude = PrefUtils.getInstance(this).getLong_key();

       // Booking identity comes from the intent; an absent extra yields null.
       serviceid = getIntent().getStringExtra("serviceid");

       time = getIntent().getStringExtra("bookingtime");
       date = getIntent().getStringExtra("bookingdate");


        setnextbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The connection is checked on every press, so a booking can be retried once the
                // network returns.
                if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
                    submitdate();
                }else{
                    Toast.makeText(BookServiceActivity.this, R.string.network,Toast.LENGTH_SHORT).show();
                }
            }
        });
        ((TextView)findViewById(R.id.text_title)).setText("Book service");
    }


    /**
     * Fetches the country list with a GET; each entry in the "country" array adds its name to
     * countryList and its country_id to countryCity under that name. For example,
     * [{"country_name":"India","country_id":"7"}] gives countryList [India] and countryCity
     * {India=7}. A parse failure or network error shows a toast, and the spinner is then never
     * given an adapter.
     */
    private void GetCountry() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, ApisList.CountryUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responsejson = new JSONObject(response);
                    JSONArray coun = responsejson.getJSONArray("country");
                    for (int i = 0; i < coun.length(); i++) {
                        JSONObject json_data = coun.getJSONObject(i);
                        countryCity.put(json_data.getString("country_name"), json_data.getString("country_id"));
                        countryList.add(json_data.getString("country_name"));
                    }
                    Log.d("EPJson", "size:" + countryList.size());
                    if (!countryList.isEmpty()) {
                        Log.d("EPJSON", "" + countryList.get(0));
                    }
                    setCountryAdapter(countryList);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(BookServiceActivity.this, "Error Connecting to Server", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("EditProfileActivity", error.toString());
                Toast.makeText(BookServiceActivity.this, "Error Connecting to Server", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };

        // Volley delivers the listeners' callbacks later on the main thread, after onCreate has
        // returned.
        SingletonVolley.getInstance(BookServiceActivity.this).addToRequestQueue(stringRequest);

    }

    /**
     * Shows the country names in the spinner, preselects the saved country and attaches the
     * listener that loads cities.
     */
    private void setCountryAdapter(ArrayList<String> countryList1) {
        Log.d("CountryAdapter", ""+countryList1.size());
        Log.d("HAshMAp Size", ""+countryCity.size());
        ArrayAdapter<String> countryAdapter = new ArrayAdapter<String>(BookServiceActivity.this,R.layout.spinner_item,countryList1) {
        };

        setcountry.setAdapter(countryAdapter);

        // Every entry is compared with no early exit, so with a repeated name the last match is
        // selected; a null saved country matches nothing, and position 0 stays selected.
        for (int i=0;i<countryList1.size();i++) {
            if (countryList1.get(i).equals(countryFromSP)) {
                setcountry.setSelection(i);
            }
        }

        // From here on, the country sent with the booking is the spinner's selection.
        cc = new CitiesCountries();
        setcountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                setcountry.getSelectedItemPosition();
                country = (String) parent.getItemAtPosition(position);
                Log.d("country",country);
                cc.setCountry(country);

                // Replacing both containers instead of clearing them gives each selection its own
                // list, which the reply check below compares against.
                cityAddress = new HashMap<>();
                cityList = new ArrayList<>();
                final ArrayList<String> selectionCities = cityList;

                StringRequest stringRequest = new StringRequest(Request.Method.POST, ApisList.CityUrl, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // An answer for an earlier selection is dropped: its list has been replaced.
                        if (selectionCities != cityList) return;
                        try {
                            JSONObject responsejson = new JSONObject(response);
                            JSONArray coun = responsejson.getJSONArray("city");
                            for (int i = 0; i < coun.length(); i++) {
                                JSONObject json_data = coun.getJSONObject(i);
                                cityAddress.put(json_data.getString("city_name"), json_data.getString("city_id"));
                                cityList.add(json_data.getString("city_name"));
                            }

                            // Reached only for the current selection's reply, so the adapters show
                            // the latest country's cities.
                            setCityAdapter(cityList);

                        } catch (JSONException e) {
                            // A malformed city reply is only logged; the adapters keep showing the
                            // previous country's cities.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed city request also leaves the previous cities in place.
                        Toast.makeText(BookServiceActivity.this, "Error Connecting to Server", Toast.LENGTH_SHORT).show();
                    }
                }) {

                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        HashMap<String, String> params1 = new HashMap<>();
                        // Read when Volley builds the body, so it uses whatever country is current
                        // at that moment; the name comes from the spinner, whose entries are all
                        // keys of countryCity.
                        params1.put("country_id", countryCity.get(country));
                        Log.d("asds", ""+countryCity.get(country));
                        return params1;
                    }

                    @Override
                    public String getBodyContentType() {
                        return "application/x-www-form-urlencoded; charset=UTF-8";
                    }
                };

                SingletonVolley.getInstance(BookServiceActivity.this).addToRequestQueue(stringRequest);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Log.d("Not Selected  Country", "no country");
            }

        });
    }


    /**
     * Separate adapters keep the suggestion box's filtering from changing what the spinner shows,
     * since ArrayAdapter filtering swaps its backing items; both wrap the same cityList.
     */
    private void setCityAdapter(ArrayList<String> cityList1) {
       ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(BookServiceActivity.this, R.layout.spinner_item, cityList1){
        };
        cityAdapter.notifyDataSetChanged();
        ArrayAdapter<String> citysAdapter = new ArrayAdapter<String>(BookServiceActivity.this, R.layout.spinner_item, cityList1){
        };
         setcity.setAdapter(cityAdapter);
         cityS.setAdapter(citysAdapter);
    }

    /**
     * Posts the booking form. getParams runs when Volley sends the request, so it reads the field
     * text at that moment rather than at the button press. Any successful reply opens the
     * confirmation dialog, and an error response shows a location toast instead.
     */
    private void submitdate() {
        try {
            StringRequest sr = new StringRequest(Request.Method.POST, ApisList.serviceBooking, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    Log.d("getresponse", "" + response);
                    // The raw reply text is placed into the dialog message unchanged.
                    showAlertOk(response);

                    try {

                        new JSONObject(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(BookServiceActivity.this, "Service not available at this location", Toast.LENGTH_LONG).show();
                        }
                    }) {

                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> paramV = new HashMap<>();
                    // Description, address and zip code are trimmed; the city text below is sent
                    // untrimmed.
                    paramV.put("booking_comment", setdescription.getText().toString().trim());
                    paramV.put("booking_customer_id", booking_customer_id);
                    paramV.put("booking_address", setaddress.getText().toString().trim());
                    // The last country chosen in the spinner, or the saved one before the list.
                    paramV.put("booking_country", cc.getCountry());
                    paramV.put("booking_zipcode", setzipcode.getText().toString().trim());
                    paramV.put("booking_city", cityS.getText().toString());
                    paramV.put("latitude", latitude);
                    paramV.put("longitude", longitude);

                    paramV.put("service_id", serviceid);
                    paramV.put("bookingtime", time);
                    paramV.put("bookingdate", date);
                    Log.d("getParams: ", "" +paramV.toString());
                    return paramV;

                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    return params;
                }

            };
            // Empties the cache of the shared queue, which every request using that queue relies
            // on, before the booking is queued.
            SingletonVolley.getInstance(BookServiceActivity.this).getRequestQueue().getCache().clear();

            SingletonVolley.getInstance(BookServiceActivity.this).addToRequestQueue(sr);

        } catch (Exception e) {
            e.printStackTrace();


        }
    }

    /**
     * Wraps the server reply in a fixed confirmation sentence. The dialog cannot be cancelled with
     * back or an outside tap, so OK is the only way out.
     */
    private void showAlertOk(String sv) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

                // Setting Dialog Title
                alertDialog.setTitle("Abilect");


                //Setting the icon to dialog
                alertDialog.setIcon(R.drawable.ic_app);

                alertDialog.setCancelable(false);

                StringBuilder alert = new StringBuilder();
                        alert.append("Your booking request for");
                        alert.append(sv);
                        alert.append("has been received. We will notify you with a confirmation of your booking shortly");

                alertDialog.setMessage(alert.toString());
                // Setting OK Button
                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Opening home and finishing this activity means back does not return to
                        // the filled-in form.
                        Intent intent = new Intent(BookServiceActivity.this, HomeActivity.class);
                        startActivity(intent);

                        finish();

                    }
                });

                // Showing Alert Message
                alertDialog.show();
            }


    /**
     * Must be called after setContentView, since findViewById searches the inflated layout.
     */
    private void bindView() {
        setdescription = findViewById(R.id.bkdescription);
        setfname = findViewById(R.id.fname);
        setlname = findViewById(R.id.lname);
        setmobile = findViewById(R.id.bkmobile);
        setemail = findViewById(R.id.bk_email);
        setaddress = findViewById(R.id.bkaddress);
        setcountry = findViewById(R.id.bkcountry);
        setcity = findViewById(R.id.bkcity);
        setzipcode = findViewById(R.id.bkzipcode);
        setnextbtn = findViewById(R.id.next_btn_book);
        cityS = findViewById(R.id.suggestBox);
    }
    
    /**
     * Closes the screen without sending a booking.
     */
    public void onBack(View view){
        finish();
    }
}
