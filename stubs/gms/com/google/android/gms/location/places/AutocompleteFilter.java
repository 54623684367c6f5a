// Stand-in for the Places suggestion filter; the Geocoder stand-in filters nothing.
package com.google.android.gms.location.places;

public class AutocompleteFilter {
}
