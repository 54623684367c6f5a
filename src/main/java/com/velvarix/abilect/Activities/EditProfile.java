/*
 * Loads and saves the signed-in user's profile through a chain of requests that share this
 * activity's fields. onCreate fills the form from the session and calls getCountry, which fills
 * the country spinner. Selecting a country fetches its cities as autocomplete hints. The first
 * city list that parses triggers setAddressFromJson, which loads the stored address and
 * coordinates and writes them to the session and PrefUtils. On submit, editProfile posts the form
 * with the country's ID looked up by name, rewrites the session and closes the screen.
 */
package com.velvarix.abilect.Activities;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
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

public class EditProfile extends AppCompatActivity {

    TextView textView;
    EditText edit_fname,edit_lname,edit_mob,edit_email,edit_about,edit_zipcode,edit_address;
    Spinner edit_country,edit_city;
    Button edit_submit;
    SessionManagement session;
    private ProgressDialog loading;
    /**
     * Maps each country name to its country_id from the country list. With duplicate names, the
     * later id overwrites the earlier one. editProfile and the city request look up the id by the
     * selected name.
     */
    HashMap<String,String> countryCity;
    /**
     * City name to city_id for the current country, rebuilt on each country selection.
     */
    HashMap<String,String> cityAddress;
    /**
     * City from the stored address, set by setAddressFromJson. The local variable of the same name
     * in onCreate shadows it there.
     */
    String city = "";
    /**
     * Country name saved in the "AbilectPref" preferences. It is null when none is stored, and
     * then no spinner item matches it.
     */
    String countryFromSP = "";
    AutoCompleteTextView eCity;

    ArrayList<String> countryList;
    /**
     * Replaced with a new list on each country selection. Its identity tells a city reply whether
     * it still belongs to the current selection.
     */
    ArrayList<String> cityList;
    /**
     * Name of the country currently chosen in the spinner. It stays null until the first selection
     * event.
     */
    String country;
    String getCountry;
    String getCity;
    String getAddress;
    /**
     * Records the selected country name. It is created in setCountryAdapter, so editProfile needs
     * the country list loaded first; the submit check's non-null spinner item ensures that.
     */
    CitiesCountries cc ;
    /**
     * Null until the stored address parses. It doubles as the flag that runs setAddressFromJson
     * only once. If parsing fails, it stays null and the next city reply asks again.
     */
    String custad_address;

    /**
     * Start with the session's values and are replaced by the stored address. editProfile writes
     * them back unchanged.
     */
    private String cust_latitude,cust_longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_profile);

        edit_fname = findViewById(R.id.edit_fname);
        edit_lname = findViewById(R.id.edit_lname);
        edit_mob = findViewById(R.id.edit_mob);
        edit_email = findViewById(R.id.edit_email);
        // Email is shown but cannot be typed into. It is still sent and saved exactly as loaded.
        edit_email.setFocusable(false);
        edit_about = findViewById(R.id.edit_about);
        edit_zipcode = findViewById(R.id.edit_zipcode);
        edit_address = findViewById(R.id.edit_address);
        edit_country = findViewById(R.id.edit_country);
        edit_city = findViewById(R.id.edit_city);
        edit_submit = findViewById(R.id.edit_submit);
        eCity = findViewById(R.id.city_e);
        session = new SessionManagement(EditProfile.this);
        countryCity = new HashMap<String, String>();

        countryList = new ArrayList<>();


        textView = findViewById(R.id.text_title);
        textView.setText("Edit Profile");

        SharedPreferences prefs = getSharedPreferences("AbilectPref", MODE_PRIVATE);

        // Read once here. setCountryAdapter uses it to preselect the user's country when the list
        // arrives.
        countryFromSP = prefs.getString("country",null);

        // Get User data from Session Manager
        HashMap<String, String> user = session.getUserDetails();
        // get user first name
        String fname = user.get("fname");
        String lname = user.get("lname");
        String zipcode = user.get("zipcode");
        String mobile = user.get("mobile");
        String city = user.get("city");
        String email = user.get("email");
        String about = user.get("about");
        // The session's coordinates stand until the stored address brings the server's.
        cust_latitude = user.get("latitude");
        cust_longitude = user.get("longitude");
        edit_fname.setText(fname);
        edit_lname.setText(lname);
        edit_zipcode.setText(zipcode);
        edit_mob.setText(mobile);
        eCity.setText(city);
        edit_email.setText(email);
        edit_about.setText(about);

        Log.d("EP","size:"+countryList.size());

        // Starts the load chain. The country spinner stays empty, and submit is refused, until
        // this reply arrives.
        getCountry();

        edit_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (CheckConnection.haveNetworkConnection(getApplicationContext())){
                    // City and zipcode are not among the required fields. The country check reads
                    // the spinner's current item, which is missing until the country list loads.
                    if (!edit_fname.getText().toString().trim().equals("")
                            && !edit_lname.getText().toString().trim().equals("")
                            && !edit_mob.getText().toString().trim().equals("")
                            && !edit_email.getText().toString().trim().equals("")
                            && edit_country.getSelectedItem() != null
                            && !edit_country.getSelectedItem().toString().trim().equals("")
                            && !edit_about.getText().toString().trim().equals("")
                            && !edit_address.getText().toString().trim().equals("")){
                        editProfile();
                    }
                    else {
                        Toast.makeText(getApplicationContext(),"Please enter all the fields",Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(getApplicationContext(),R.string.network,Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private void getCountry(){
        // Non-cancelable dialog; both listeners dismiss it.
        loading = ProgressDialog.show(this, "", "Loading Country", false, false);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, ApisList.CountryUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("country");
                    // Each entry adds its name to the spinner list and its id to countryCity,
                    // keeping the order of the reply.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        countryCity.put(jsonObject1.getString("country_name"), jsonObject1.getString("country_id"));
                        countryList.add(jsonObject1.getString("country_name"));
                    }
                    Log.d("EPJson","size:"+countryList.size());
                    Log.d("EPJSON",""+countryList.get(0));
                    // Building the adapter also selects the stored country and attaches the
                    // listener that fetches cities.
                    setCountryAdapter(countryList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();

                Log.d("EditProfileActivity",error.toString());
                Toast.makeText(EditProfile.this,"Unable to load countries. Please check you Internet Connection",Toast.LENGTH_SHORT).show();
            }
        }) {
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        SingletonVolley.getInstance(this).addToRequestQueue(stringRequest);
    }

    public void setAddressFromJson(){
        loading = ProgressDialog.show(this, "", "", false, false);

        StringRequest request = new StringRequest(Request.Method.POST, ApisList.AddressUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("responseaddress",""+response);
                loading.dismiss();

                String uid = session.getUserDetails().get("ID");
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray customersArray = jsonObject.getJSONArray("customer");
                    // Only the first customer entry is read. An empty array throws a
                    // JSONException, caught below, which leaves custad_address null so the next
                    // city reply retries.
                    JSONObject object = customersArray.getJSONObject(0);
                    custad_address = object.getString("custad_address");
                    String country = object.getString("custad_country");
                    String city  = object.getString("custad_city");
                    cust_latitude = object.getString("custad_latitude");
                    cust_longitude = object.getString("custad_longitude");
                    // Keeps the server's city in the field; editProfile writes the typed city.
                    EditProfile.this.city = city;
                    Log.d("displayaddress",""+custad_address);
                    // The address saved in a signed-in session is shown in preference to the
                    // server's. The server's address appears only when no session is signed in.
                    if (session.isSignedIn()) {
                        // get user data from session
                        HashMap<String, String> user = session.getUserDetails();
                        String address = user.get("address");
                        edit_address.setText(address);
                    } else {
                        edit_address.setText(custad_address);
                    }
                    // The server's city, country and address go to PrefUtils whichever address the
                    // field shows.
                    PrefUtils.getInstance(getApplicationContext()).setKeyCity(city);
                    PrefUtils.getInstance(getApplicationContext()).setKeyCountry(country);
                    PrefUtils.getInstance(getApplicationContext()).setAddress(custad_address);
                    // The session is rebuilt from the current field texts plus the server's city
                    // and coordinates. The country stored is the spinner's name, not the server's
                    // custad_country.
                    session.createLoginSession(""+edit_fname.getText().toString(),""+edit_lname.getText().toString(),""+edit_email.getText().toString(),
                            ""+edit_mob.getText().toString(),""+uid,""+edit_address.getText().toString(),""+edit_zipcode.getText().toString(),""+city ,""+EditProfile.this.country,""+cust_latitude,""+cust_longitude);

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Log.d("EditProfile",error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String,String> map = new HashMap<>();
                // Asks for the stored address of the session's customer ID.
                map.put("customer_id", session.getUserDetails().get("ID"));

                return map;
            }
            public String getBodyContentType()
            {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };



        SingletonVolley.getInstance(this).addToRequestQueue(request);
    }

    public void editProfile(){

        loading = ProgressDialog.show(this, "Please wait...", "Connecting...", false, false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApisList.editProfileURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("sss",""+response);
                loading.dismiss();

                // The ID is re-read from the session because createLoginSession below rewrites the
                // whole session and must keep it.
                String uid = session.getUserDetails().get("ID");
                PrefUtils.getInstance(getApplicationContext()).setAddress(edit_address.getText().toString());
                // The address argument is the street address alone, as sign-in stores it: the
                // field reloads it from the session, so it must hold what was sent. City here is
                // the typed text in eCity, the city that was sent.
                session.createLoginSession(""+edit_fname.getText().toString(),""+edit_lname.getText().toString(),""+edit_email.getText().toString(),
                        ""+edit_mob.getText().toString(),""+uid,""+edit_address.getText().toString(),""+edit_zipcode.getText().toString(),""+eCity.getText().toString(),""+country,""+cust_latitude,""+cust_longitude);
                Log.d("EditProfile",response);
                // The screen closes only on success. After an error the entries stay for another
                // try.
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(EditProfile.this,"Error Connecting to Server",Toast.LENGTH_SHORT).show();

                Log.d("EditProfile",error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                
                Map<String,String> params = new HashMap<>();
                params.put("customer_fname",edit_fname.getText().toString());
                params.put("customer_lname",edit_lname.getText().toString());
                params.put("customer_mobile",edit_mob.getText().toString());
                params.put("customer_email",edit_email.getText().toString());
                params.put("customer_about",edit_about.getText().toString());
                params.put("customer_id",session.getUserDetails().get("ID"));
                // Sends the country ID, not its name: the name held in cc is looked up in
                // countryCity. For example, if the list mapped a name to "7", selecting that name
                // sends "7".
                params.put("custad_country",countryCity.get(cc.getCountry()));
                // City is free text from the autocomplete field, so it can be a name absent from
                // the loaded city list.
                params.put("custad_city",eCity.getText().toString());
                params.put("custad_address",edit_address.getText().toString());
                params.put("custad_zipcode",edit_zipcode.getText().toString());


                return params;
            }
            public String getBodyContentType()
            {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

        };
        SingletonVolley.getInstance(this).addToRequestQueue(stringRequest);
    }


    public void setCityAdapter(ArrayList<String> cityList){

        // The list only offers suggestions for eCity. Typing is not limited to these names.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, cityList) {

        };
        arrayAdapter.notifyDataSetChanged();

        eCity.setAdapter(arrayAdapter);
    }

    public void setCountryAdapter(ArrayList<String> countryList){
        Log.d("CountryAdapter",""+countryList.size());
        Log.d("HAshMAp Size",""+countryCity.size());

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,R.layout.spinner_item , countryList) {

        };

        edit_country.setAdapter(arrayAdapter);

        // Selects the stored country. No match, including a null stored name, leaves the first
        // item selected. With duplicate names the last match wins.
        for (int i=0; i<countryList.size(); i++){
            if (countryList.get(i).equals(countryFromSP)){
                edit_country.setSelection(i);
            }
        }

        // Created before the listener is attached so every selection has an object to record into.
        cc = new CitiesCountries();

        // A spinner reports its initial selection after layout, so this listener also runs once
        // without user action and starts the first city load.
        edit_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                edit_country.getSelectedItemPosition();
                country = parent.getItemAtPosition(position).toString();
                Log.d("country",country);
                cc.setCountry(country);
                // A fresh map and list per selection. A reply for an earlier selection then fails
                // the identity check below and is dropped.
                cityAddress = new HashMap<>();
                cityList = new ArrayList<>();
                final ArrayList<String> selectionCities = cityList;
                loading = ProgressDialog.show(EditProfile.this, "", "Loading Cities", false, false);
                StringRequest stringRequest = new StringRequest(Request.Method.POST, ApisList.CityUrl, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        // An answer for an earlier selection is dropped: its list has been replaced.
                        if (selectionCities != cityList) return;

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("city");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                cityAddress.put(jsonObject1.getString("city_name"), jsonObject1.getString("city_id"));
                                cityList.add(jsonObject1.getString("city_name"));
                            }
                            // Suggestions refresh only after the whole reply parses. A parse error
                            // leaves the previous hints in place.
                            setCityAdapter(cityList);
                            // The stored address loads once, after the first city list parses, so
                            // a later country change keeps the address the user typed.
                            if (custad_address == null) setAddressFromJson();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Toast.makeText(EditProfile.this,"Unable to load cities. Please check you Internet Connection",Toast.LENGTH_SHORT).show();
                        Log.d("EditProfileActivity",error.toString());
                    }
                }) {

                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {

                        Map<String,String> map = new HashMap<>();
                        // country is read when Volley builds the body, which happens after this
                        // selection event has returned.
                        map.put("country_id",countryCity.get(country));
                        return map;
                    }

                    public String getBodyContentType()
                    {
                        return "application/x-www-form-urlencoded; charset=UTF-8";
                    }
                };

                SingletonVolley.getInstance(EditProfile.this).addToRequestQueue(stringRequest);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Nothing is reset when the selection clears, so country and cc keep their last
                // values.
                Log.d("Not Selected  Country","no country");
            }
        });
    }


    /**
     * Closes without saving. Nothing typed is sent or stored.
     */
    public void onBack(View v) {
        finish();
    }
}
