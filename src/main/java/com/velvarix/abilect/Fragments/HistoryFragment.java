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
 * History tab: the completed and the cancelled bookings, as two tabs.
 */
public class HistoryFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.booking_request, container, false);
        ViewPager pager = view.findViewById(R.id.request_pager);
        pager.setAdapter(new TabPages(getChildFragmentManager(),
                new Fragment[]{new CompletedHistory(), new CanceledBookingList()},
                new String[]{getString(R.string.completed), getString(R.string.cancelled)}));
        ((TabLayout) view.findViewById(R.id.request_tabs)).setupWithViewPager(pager);
        return view;
    }
}
