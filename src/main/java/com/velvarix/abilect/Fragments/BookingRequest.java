package com.velvarix.abilect.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvarix.abilect.R;

/**
 * Booking tab: the active bookings and the bookings waiting for payment, as two tabs.
 */
public class BookingRequest extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return TabPages.show(this, inflater, container, new Fragment[]{new AcceptedRequest(), new PendingRequest()},
                new int[]{R.string.active, R.string.pending_payment});
    }
}
