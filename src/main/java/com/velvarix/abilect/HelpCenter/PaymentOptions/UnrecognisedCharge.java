/*
 * Shows the unrecognised-charge help screen and wires the activity toolbar's navigation icon to go
 * back to a new PaymentOption in the R.id.frame container.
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

public class UnrecognisedCharge extends Fragment {

    View view;
    FragmentTransaction fragmentTransaction;
    /**
     * Shared across all instances because it is static; it is reassigned from the current activity
     * every time a view is created.
     */
    static FragmentManager fmanager;
    Toolbar toolbar;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.unrecognised_charge,container, false);

        fmanager =getActivity().getSupportFragmentManager();

        toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_black_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Because the replace is added to the back stack, the system back key undoes it
                // and brings this screen back.
                fragmentTransaction=fmanager.beginTransaction();
                fragmentTransaction.replace(R.id.frame,new PaymentOption());
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        return view;
    }
}
