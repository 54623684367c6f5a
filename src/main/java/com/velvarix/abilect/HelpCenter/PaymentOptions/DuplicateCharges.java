/*
 * Shows the duplicate_charges help page and points the activity's shared toolbar back at the
 * payment question list. The toolbar listener reads the static fmanager when clicked and replaces
 * R.id.frame with a new PaymentOption.
 */
package com.velvarix.abilect.HelpCenter.PaymentOptions;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvarix.abilect.R;

public class DuplicateCharges extends Fragment {
    View view;
    FragmentTransaction fragmentTransaction;
    static FragmentManager fmanager;
    Toolbar toolbar;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.duplicate_charges,container,false);
        fmanager= getActivity().getSupportFragmentManager();
        toolbar =  getActivity().findViewById(R.id.toolbar);
        // Every page uses the activity's one toolbar, so this icon and the listener below stay on
        // it after this page is gone, until another page sets its own.
        toolbar.setNavigationIcon(R.drawable.ic_black_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentTransaction = fmanager.beginTransaction();
                fragmentTransaction.replace(R.id.frame, new PaymentOption());
                // Pushes rather than pops, so the system back button then returns to this page.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        return view;
    }
}
