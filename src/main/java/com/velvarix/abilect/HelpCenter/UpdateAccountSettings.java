/*
 * Shows the update_account_settings help page and turns the activity's shared toolbar into a back
 * arrow to the help center menu.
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

public class UpdateAccountSettings extends Fragment {
    LinearLayout wt_section1,wt_section2,wt_section3,wt_section4,wt_section5;
    DrawerLayout drawer;
    Toolbar toolbar;
    View view;

    FragmentTransaction fragmentTransaction;
    /**
     * Static across instances. It is set from the activity's support fragment manager in
     * onCreateView and read when the arrow is clicked.
     */
    static FragmentManager fmanager;

    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.update_account_settings,container,false);

        toolbar = getActivity().findViewById(R.id.toolbar);
        // The toolbar is shared, so this icon and the listener below stay after the page closes,
        // until another page overwrites them.
        toolbar.setNavigationIcon(R.drawable.ic_black_back);
        fmanager= getActivity().getSupportFragmentManager();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentTransaction = fmanager.beginTransaction();
                // Pushes a fresh HelpCenterFragment, whose toolbar setup can put a drawer toggle
                // back on the same toolbar and so replace this back arrow.
                fragmentTransaction.replace(R.id.frame, new HelpCenterFragment());
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        return view;
    }
}
