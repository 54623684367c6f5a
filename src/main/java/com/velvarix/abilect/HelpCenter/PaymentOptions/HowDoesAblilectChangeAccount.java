/*
 * Shows the how_does_ablilect_change_account help page and sets the activity's shared toolbar to
 * lead back to PaymentOption.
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

public class HowDoesAblilectChangeAccount extends Fragment {
    View view;
    FragmentTransaction fragmentTransaction;
    /**
     * Shared by all instances of this class. onCreateView stores the activity's support fragment
     * manager here for the back listener.
     */
    static FragmentManager fmanager;
    Toolbar toolbar;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.how_does_ablilect_change_account,container,false);
        fmanager= getActivity().getSupportFragmentManager();
        toolbar =  getActivity().findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_black_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentTransaction = fmanager.beginTransaction();
                fragmentTransaction.replace(R.id.frame, new PaymentOption());
                // The back stack grows with each toolbar back press. PaymentOption, then this
                // page, then a new PaymentOption makes three entries, and the system back button
                // pops to this page again.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        return view;
    }
}
