/*
 * Shows a banner pager and a services grid that starts empty and is filled by ServicesTask when a
 * connection is present. Tapping a service sends a signed-out user to LoginActivity. Otherwise
 * locate stores the current position, and then a date picker, a time picker and a four-choice
 * dialog run in turn, each opened from the previous one's callback. The last step starts
 * SetAddress or BookServiceActivity with the service id, date, time and choice.
 */
package com.velvarix.abilect.Fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.velvarix.abilect.Activities.BookServiceActivity;
import com.velvarix.abilect.Activities.LoginActivity;
import com.velvarix.abilect.Activities.SetAddress;
import com.velvarix.abilect.Adapter.AndroidImageAdapter;
import com.velvarix.abilect.Adapter.ServicesAdapter;
import com.velvarix.abilect.JSONS.ServicesJson;
import com.velvarix.abilect.POJO.Services;
import com.velvarix.abilect.R;
import com.velvarix.abilect.SessionManager.SessionManagement;
import com.velvarix.abilect.Utils.CheckConnection;
import com.velvarix.abilect.Utils.NetworkUtility;
import com.velvarix.abilect.Utils.PrefUtils;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Home tab: a banner pager and the grid of services from the server. Tapping a service asks the
 * booking date, time and place, then opens the screen that takes the booking.
 */
public class Home extends Fragment {
    /**
     * Shared by the grid, which shows it, and by ServicesTask, which fills it after the fetch.
     */
    private ServicesAdapter adapter;
    private SessionManagement session;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        session = new SessionManagement(getActivity());
        ((ViewPager) view.findViewById(R.id.banner)).setAdapter(new AndroidImageAdapter(getActivity()));

        GridView grid = view.findViewById(R.id.services_grid);
        adapter = new ServicesAdapter(getActivity(), R.layout.single_service_card, new ArrayList<Services>());
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                book((Services) adapter.getItem(position));
            }
        });

        // The list is fetched once, when the view is created; without a connection it stays empty
        // until the view is made again.
        if (CheckConnection.haveNetworkConnection(getContext())) {
            new ServicesTask().execute(NetworkUtility.buildUrl());
        } else {
            Toast.makeText(getContext(), R.string.network, Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    /**
     * Fetches the service categories off the main thread and adds them to the grid.
     */
    private class ServicesTask extends AsyncTask<URL, Void, String> {
        @Override
        protected String doInBackground(URL... urls) {
            try {
                // This runs off the main thread, and any failure becomes null so that
                // onPostExecute can tell it apart from a reply.
                return NetworkUtility.getResponseFromHttpUrl(urls[0]);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            if (response != null) {
                // ServicesJson.getData receives the adapter itself to add the parsed services to,
                // and the grid is then told to redraw.
                ServicesJson.getData(response, adapter);
                adapter.notifyDataSetChanged();
            } else if (getContext() != null) {
                // Reached only while the fragment is attached, since getContext returns null after
                // it leaves.
                Toast.makeText(getContext(), "Error Connecting to Server", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void book(final Services service) {
        // A signed-out user is sent to sign in and must tap the service again afterwards; the
        // chosen service is not kept.
        if (!session.isSignedIn()) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }
        // Every way to book sends the stored coordinates, the booking form included; the address
        // line serves the current-location choice.
        final String address = locate();
        Calendar now = Calendar.getInstance();
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int month, int day) {
                // DatePicker months start at 0, hence month + 1; the parts are zero-padded to
                // four, two and two digits.
                final String date = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
                Calendar now = Calendar.getInstance();
                new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker picker, int hour, int minute) {
                        // The time is 24-hour and zero-padded, e.g. hour 9 and minute 5 give
                        // 09:05.
                        chooseAddress(service, date, String.format(Locale.US, "%02d:%02d", hour, minute), address);
                    }
                }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void chooseAddress(final Services service, final String date, final String time, final String address) {
        // Each choice's position is the which value tested below: 0 current location, 1 saved
        // address, 2 new address, 3 booking form. Reordering this array changes what each choice
        // does.
        String[] choices = {getString(R.string.current_location), getString(R.string.saved_address),
                getString(R.string.new_address), getString(R.string.booking_form)};
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.where)
                .setItems(choices, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the booking form choice opens BookServiceActivity; the three
                        // address choices go to SetAddress.
                        Intent intent = new Intent(getActivity(), which == 3 ? BookServiceActivity.class : SetAddress.class);
                        intent.putExtra("serviceid", service.getServiceId());
                        intent.putExtra("bookingdate", date);
                        intent.putExtra("bookingtime", time);
                        intent.putExtra("comment", "");
                        if (which == 0) {
                            // With no known location nothing opens, so SetAddress never gets
                            // currentlocation without an address line.
                            if (address == null) {
                                Toast.makeText(getContext(), "Current location not available", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            intent.putExtra("status", "currentlocation");
                            intent.putExtra("Location", address);
                        } else if (which == 1) {
                            intent.putExtra("status", "savedlocation");
                        } else if (which == 2) {
                            intent.putExtra("status", "newlocation");
                        }
                        // The booking form choice reaches this point with no status extra.
                        startActivity(intent);
                    }
                })
                .show();
    }

    /**
     * Stores the city, zip code and coordinates of the device's last known location where
     * SetAddress and BookServiceActivity read them, and returns its address line; null when there
     * is none.
     */
    private String locate() {
        // getProviders(true) lists only enabled providers; of their last fixes, the one with the
        // latest timestamp is used.
        LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
            // With no fix from any provider the result is null, and the stored values stay as they
            // were.
            if (last == null) return null;
            List<Address> addresses = new Geocoder(getActivity(), Locale.getDefault())
                    .getFromLocation(last.getLatitude(), last.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) return null;
            Address address = addresses.get(0);
            PrefUtils prefs = PrefUtils.getInstance(getActivity());
            // Locality and postal code may be null and are stored as returned.
            prefs.setCurrentCity(address.getLocality());
            prefs.setCurrentZipCode(address.getPostalCode());
            // Coordinates are stored as decimal text, e.g. 12.5 becomes "12.5".
            prefs.setLatitude(String.valueOf(last.getLatitude()));
            prefs.setLong_key(String.valueOf(last.getLongitude()));
            return address.getAddressLine(0);
        } catch (SecurityException | IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
