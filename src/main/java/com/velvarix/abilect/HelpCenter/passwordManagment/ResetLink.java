/*
 * Displays the reset-link help screen and makes the activity toolbar's back icon return the
 * R.id.frame container to a freshly created PasswordManagemnt menu.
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

public class ResetLink extends Fragment {
    View view;
    FragmentTransaction fragmentTransaction;
    /**
     * One static manager serves every instance; it is reassigned from the host activity each time
     * this screen's view is created.
     */
    static FragmentManager fmanager;
    Toolbar toolbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.reset_link, container, false);

        fmanager = getActivity().getSupportFragmentManager();

        toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_black_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fragmentTransaction = fmanager.beginTransaction();
                // Swapping in a new menu instead of popping the back stack adds another entry, so
                // the system back key walks back through this screen too.
                fragmentTransaction.replace(R.id.frame, new PasswordManagemnt());
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        return view;
    }
}
