/*
 * Shows the update-password help screen and sets the activity toolbar's back icon to put a new
 * PasswordManagemnt menu into the R.id.frame container.
 */
package com.velvarix.abilect.HelpCenter.passwordManagment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvarix.abilect.R;

public class PupdatePassword extends Fragment {

    View view;
    FragmentTransaction fragmentTransaction;
    /**
     * Static and therefore common to all instances; each onCreateView replaces it with the current
     * activity's support fragment manager.
     */
    static FragmentManager fmanager;
    Toolbar toolbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.pm_update_password, container, false);

        fmanager = getActivity().getSupportFragmentManager();

        // Fetched from the activity because the toolbar is shared, so the listener installed here
        // replaces the one the menu screen set before.
        toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_black_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fragmentTransaction = fmanager.beginTransaction();
                fragmentTransaction.replace(R.id.frame, new PasswordManagemnt());
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        return view;
    }
}
