/*
 * Presents the updated-receipt help screen and makes the activity toolbar's back icon replace the
 * R.id.frame contents with a new PaymentOption screen.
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

public class UpdatedReceipt extends Fragment {
    View view;
    FragmentTransaction fragmentTransaction;
    /**
     * Being static, this single manager is shared by all instances and is reset from the host
     * activity whenever a view is inflated.
     */
    static FragmentManager fmanager;
    Toolbar toolbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the container only supplies layout parameters, and the
        // fragment manager adds the returned view itself.
        view = inflater.inflate(R.layout.updated_receipt, container, false);

        fmanager = getActivity().getSupportFragmentManager();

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
