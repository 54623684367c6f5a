/*
 * Shows two pages through TabPages: CompletedHistory under the completed title and
 * CanceledBookingList under cancelled. The two arrays are matched by index, so their order sets
 * the tab order.
 */
package com.velvarix.abilect.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
        return TabPages.show(this, inflater, container, new Fragment[]{new CompletedHistory(), new CanceledBookingList()},
                new int[]{R.string.completed, R.string.cancelled});
    }
}
