// Stand-in for the Places GeoDataApi: suggestions are android.location.Geocoder's matches for the
// typed text, each kept under a place id so that getPlaceById can give its coordinates.
package com.google.android.gms.location.places;

import android.location.Address;
import android.location.Geocoder;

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

public class GeoDataApi {
    private final Map<String, Address> found = new ConcurrentHashMap<>();

    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(final GoogleApiClient client, final String query,
            final LatLngBounds bounds, AutocompleteFilter filter) {
        return new PendingResult<>(new Callable<AutocompletePredictionBuffer>() {
            @Override
            public AutocompletePredictionBuffer call() {
                List<AutocompletePrediction> predictions = new ArrayList<>();
                try {
                    List<Address> addresses = bounds == null
                            ? new Geocoder(client.getContext()).getFromLocationName(query, 5)
                            : new Geocoder(client.getContext()).getFromLocationName(query, 5, bounds.southwest.latitude,
                            bounds.southwest.longitude, bounds.northeast.latitude, bounds.northeast.longitude);
                    for (Address address : addresses) {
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

    private static String describe(Address address) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (i > 0) text.append(", ");
            text.append(address.getAddressLine(i));
        }
        return text.length() > 0 ? text.toString() : address.getFeatureName();
    }
}
