/*
 * Shows the outstanding_payments help page. Its toolbar back arrow swaps a new PaymentOption into
 * R.id.frame.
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

public class OutstandingPayments extends Fragment {
    View view;
    FragmentTransaction fragmentTransaction;
    static FragmentManager fmanager;
    Toolbar toolbar;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.outstanding_payments,container,false);
        fmanager= getActivity().getSupportFragmentManager();
        // Looked up on the activity because the view inflated above is not attached yet, so only
        // the activity's own toolbar can be found here.
        toolbar =  getActivity().findViewById(R.id.toolbar);
        // Replaces whatever icon the previous page set.
        toolbar.setNavigationIcon(R.drawable.ic_black_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentTransaction = fmanager.beginTransaction();
                fragmentTransaction.replace(R.id.frame, new PaymentOption());
                fragmentTransaction.addToBackStack(null);
                // commit is asynchronous, so the swap happens on a later main-thread pass. The
                // transaction is recorded, so the system back button undoes it.
                fragmentTransaction.commit();
            }
        });
        return view;
    }
}
