/*
 * Displays the update-payment-method help screen and sets the activity toolbar's back icon so that
 * tapping it swaps R.id.frame to a newly built PaymentOption screen.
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

public class UpdatePaymentMethod extends Fragment {
    View view;
    FragmentTransaction fragmentTransaction;
    /**
     * Static field, shared by every instance and refreshed in onCreateView; the click listener
     * reads it only when the icon is tapped.
     */
    static FragmentManager fmanager;
    Toolbar toolbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.update_payment_method, container, false);

        fmanager = getActivity().getSupportFragmentManager();

        // The lookup goes through the activity, so it finds the one toolbar all these help screens
        // reuse; the last screen created owns its click listener.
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
