/*
 * Filtering runs in two halves. performFiltering runs on the Filter's worker thread and calls
 * getPredictions, which blocks on the Places request for up to 60 seconds. publishResults runs on
 * the main thread, swaps in the new list and notifies the view. getCount and getItem read
 * mResultList rather than ArrayAdapter's own storage.
 */
package com.velvarix.abilect.Adapter;

import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Address suggestions for an AutoCompleteTextView, asked of the Places API for the typed text.
 * Until a connected client is set, no suggestion is given.
 */
public class PlaceArrayAdapter extends ArrayAdapter<PlaceArrayAdapter.PlaceAutocomplete> implements Filterable {
    private static final String TAG = "PlaceArrayAdapter";
    /**
     * Null until setGoogleApiClient is called; getPredictions checks it on every query.
     */
    private GoogleApiClient mGoogleApiClient;
    private final LatLngBounds mBounds;
    private final AutocompleteFilter mPlaceFilter;
    /**
     * Replaced as a whole in publishResults, never edited in place.
     */
    private List<PlaceAutocomplete> mResultList = new ArrayList<>();

    public PlaceArrayAdapter(Context context, int resource, LatLngBounds bounds, AutocompleteFilter filter) {
        super(context, resource);
        mBounds = bounds;
        mPlaceFilter = filter;
    }

    public void setGoogleApiClient(GoogleApiClient googleApiClient) {
        mGoogleApiClient = googleApiClient;
    }

    @Override
    public int getCount() {
        return mResultList.size();
    }

    @Override
    public PlaceAutocomplete getItem(int position) {
        return mResultList.get(position);
    }

    private List<PlaceAutocomplete> getPredictions(CharSequence constraint) {
        List<PlaceAutocomplete> list = new ArrayList<>();
        // Without a client the query yields an empty list, which publishResults treats as no
        // results.
        if (mGoogleApiClient == null) {
            Log.e(TAG, "Google API client is not connected.");
            return list;
        }
        // await blocks the calling thread, which here is the filter's worker thread and not the UI
        // thread.
        AutocompletePredictionBuffer buffer = Places.GeoDataApi
                .getAutocompletePredictions(mGoogleApiClient, constraint.toString(), mBounds, mPlaceFilter)
                .await(60, TimeUnit.SECONDS);
        // A failed or timed-out request also gives an empty list.
        if (!buffer.getStatus().isSuccess()) {
            Log.e(TAG, "Error getting place predictions: " + buffer.getStatus());
            return list;
        }
        for (AutocompletePrediction prediction : buffer) {
            // getFullText(null) returns the text without style spans.
            list.add(new PlaceAutocomplete(prediction.getPlaceId(), prediction.getFullText(null)));
        }
        return list;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null constraint, such as a cleared field, leaves count at 0.
                if (constraint != null) {
                    List<PlaceAutocomplete> found = getPredictions(constraint);
                    results.values = found;
                    results.count = found.size();
                }
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // On zero results mResultList keeps its previous entries, and the view is only
                // told the data is invalid.
                if (results != null && results.count > 0) {
                    mResultList = (List<PlaceAutocomplete>) results.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    /**
     * One suggestion: the place id to look up and the text shown.
     */
    public class PlaceAutocomplete {
        public CharSequence placeId;
        public CharSequence description;

        PlaceAutocomplete(CharSequence placeId, CharSequence description) {
            this.placeId = placeId;
            this.description = description;
        }

        /**
         * Filter's default convertResultToString and ArrayAdapter's default row view both use
         * this, so the description is what the list shows and what the field gets when a row is
         * picked.
         */
        @Override
        public String toString() {
            return description.toString();
        }
    }
}
