/*
 * Shows the cannot_sign_in help page and turns the activity's shared toolbar into a back arrow
 * that leads to the help center menu. onCreateView inflates the layout, sets the toolbar's icon
 * and listener, and stores the activity's fragment manager in a static field that the listener
 * reads when clicked.
 */
package com.velvarix.abilect.HelpCenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velvarix.abilect.R;

public class CannotSignIn extends Fragment {
    LinearLayout wt_section1,wt_section2,wt_section3,wt_section4,wt_section5;
    DrawerLayout drawer;
    Toolbar toolbar;
    View view;

    FragmentTransaction fragmentTransaction;
    /**
     * Static, so all CannotSignIn instances share it, and the last onCreateView to run sets the
     * manager the back listener uses.
     */
    static FragmentManager fmanager;

    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      view=inflater.inflate(R.layout.cannot_sign_in,container,false);

        toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_black_back);
        fmanager= getActivity().getSupportFragmentManager();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pushes a new HelpCenterFragment rather than popping, so the system back button
                // afterwards returns to this page.
                fragmentTransaction = fmanager.beginTransaction();
                fragmentTransaction.replace(R.id.frame, new HelpCenterFragment());
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        return view;
    }
}
