/*
 * Shows the pay_with_cash help page and makes the activity's toolbar a back arrow to the payment
 * question list, reached by pushing a new PaymentOption.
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

public class PayWithCash extends Fragment {
    View view;
    FragmentTransaction fragmentTransaction;
    /**
     * Static, so each onCreateView of this class writes it and the back arrow reads it when
     * clicked; all instances use the last value written.
     */
    static FragmentManager fmanager;
    Toolbar toolbar;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.pay_with_cash,container,false);
        fmanager= getActivity().getSupportFragmentManager();
        toolbar =  getActivity().findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_black_back);
        // Setting a listener replaces the one the previous page installed, so only the back target
        // of the most recently created page is active.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentTransaction = fmanager.beginTransaction();
                fragmentTransaction.replace(R.id.frame, new PaymentOption());
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        return view;
    }
}
