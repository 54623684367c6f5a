package com.velvarix.abilect.Fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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
        View view = inflater.inflate(R.layout.booking_request, container, false);
        ViewPager pager = view.findViewById(R.id.request_pager);
        pager.setAdapter(new TabPages(getChildFragmentManager(),
                new Fragment[]{new AcceptedRequest(), new PendingRequest()},
                new String[]{getString(R.string.active), getString(R.string.pending_payment)}));
        ((TabLayout) view.findViewById(R.id.request_tabs)).setupWithViewPager(pager);
        return view;
    }
}
