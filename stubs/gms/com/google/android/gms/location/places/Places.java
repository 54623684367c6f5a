// Stand-in for the Google Places API of Play services (play-services-places is not served):
// GeoDataApi answers from android.location.Geocoder.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;

public final class Places {
    public static final Api<Void> GEO_DATA_API = new Api<>();
    public static final GeoDataApi GeoDataApi = new GeoDataApi();

    private Places() {
    }
}
