/*
 * Shows the review-account help screen and turns the activity's shared toolbar into a back button.
 * The button replaces whatever sits in the R.id.frame container with a fresh PaymentOption screen.
 */
package com.velvarix.abilect.HelpCenter.PaymentOptions;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvarix.abilect.R;

public class ReviewAccount extends Fragment {
    View view;
    FragmentTransaction fragmentTransaction;
    /**
     * Static, so one value is shared by every instance of this class; each onCreateView overwrites
     * it with the host activity's support manager.
     */
    static FragmentManager fmanager;
    Toolbar toolbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.review_account, container, false);

        fmanager = getActivity().getSupportFragmentManager();

        // The toolbar belongs to the activity, not this layout, so the icon and listener set here
        // replace whatever an earlier screen installed on it.
        toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_black_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fragmentTransaction = fmanager.beginTransaction();
                fragmentTransaction.replace(R.id.frame, new PaymentOption());
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        return view;
    }
}
