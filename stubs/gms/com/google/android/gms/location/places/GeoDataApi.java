// Stand-in for the Places GeoDataApi: suggestions are android.location.Geocoder's matches for the
// typed text (the bounds are not used), each kept under a place id so that getPlaceById can give its coordinates.
package com.google.android.gms.location.places;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The real GeoDataApi is an interface answered by the Places service; here it is a class whose
 * matches stay in memory.
 */
public class GeoDataApi {
    private final Map<String, Address> found = new ConcurrentHashMap<>();

    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(final GoogleApiClient client, final String query,
            final LatLngBounds bounds, AutocompleteFilter filter) {
        return new PendingResult<>(new Callable<AutocompletePredictionBuffer>() {
            @Override
            public AutocompletePredictionBuffer call() {
                List<AutocompletePrediction> predictions = new ArrayList<>();
                try {
                    for (Address address : lookUp(client.getContext(), query)) {
                        // Place ids here are the match's latitude and longitude joined by a comma,
                        // not Places ids, so getPlaceById finds only ids this object handed out.
                        String placeId = address.getLatitude() + "," + address.getLongitude();
                        found.put(placeId, address);
                        predictions.add(new AutocompletePrediction(placeId, describe(address)));
                    }
                    return new AutocompletePredictionBuffer(new Status(0), predictions);
                } catch (IOException e) {
                    return new AutocompletePredictionBuffer(new Status(7, e.getMessage()), predictions);
                }
            }
        });
    }

    public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, final String... placeIds) {
        return new PendingResult<>(new Callable<PlaceBuffer>() {
            @Override
            public PlaceBuffer call() {
                List<Place> places = new ArrayList<>();
                for (String placeId : placeIds) {
                    Address address = found.get(placeId);
                    if (address != null) {
                        places.add(new Place(new LatLng(address.getLatitude(), address.getLongitude())));
                    }
                }
                return new PlaceBuffer(new Status(places.isEmpty() ? 13 : 0), places);
            }
        });
    }

    /** Geocoder's matches for a place name; from Android 13 through its listener. Bounds are not used. */
    private static List<Address> lookUp(Context context, String query) throws IOException {
        Geocoder geocoder = new Geocoder(context);
        if (Build.VERSION.SDK_INT < 33) {
            return geocoder.getFromLocationName(query, 5);
        }
        final List<Address> found = new ArrayList<>();
        final String[] error = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        geocoder.getFromLocationName(query, 5, new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(List<Address> addresses) {
                found.addAll(addresses);
                done.countDown();
            }

            @Override
            public void onError(String message) {
                error[0] = String.valueOf(message);
                done.countDown();
            }
        });
        try {
            if (!done.await(30, TimeUnit.SECONDS)) throw new IOException("Geocoder timed out");
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        if (error[0] != null) throw new IOException(error[0]);
        return found;
    }

    private static String describe(Address address) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (i > 0) text.append(", ");
            text.append(address.getAddressLine(i));
        }
        return text.length() > 0 ? text.toString() : address.getFeatureName();
    }
}
