/*
 * Shows the password help menu and routes taps. The toolbar back icon returns R.id.frame to a new
 * HelpCenterFragment, while the three sections open LostPassword, ResetLink or PupdatePassword.
 * Every switch is a replace added to the back stack, so the system back key retraces it. bindView
 * must run before the listeners are attached, since it fills the section fields they use.
 */
package com.velvarix.abilect.HelpCenter.passwordManagment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velvarix.abilect.HelpCenter.HelpCenterFragment;
import com.velvarix.abilect.R;

public class PasswordManagemnt extends Fragment {
    FragmentTransaction fragmentTransaction;
    DrawerLayout drawer;
    View view;
    /**
     * Static and shared by all instances. It is set to the activity's support manager here, then
     * overwritten by whichever section is tapped, and the back listener uses whatever value it
     * holds at click time.
     */
    static FragmentManager fmanager;
    Toolbar toolbar;
    LinearLayout fsection1, fsection2, fsection3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.password_managemnt, container, false);


        // Has to come before the setOnClickListener calls below, otherwise fsection1 to fsection3
        // are still null.
        bindView(view);

        toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_black_back);

        fmanager = getActivity().getSupportFragmentManager();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fragmentTransaction = fmanager.beginTransaction();
                fragmentTransaction.replace(R.id.frame, new HelpCenterFragment());
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        fsection1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LostPassword lPassword = new LostPassword();
                // Uses the manager this fragment is attached to rather than the activity's, and
                // stores it in the shared static field.
                fmanager = getFragmentManager();
                fragmentTransaction = fmanager.beginTransaction();
                fragmentTransaction.replace(R.id.frame, lPassword);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        fsection2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ResetLink resetLink = new ResetLink();
                // Same pattern as the first section: the attached manager replaces the frame
                // contents with a new ResetLink and records the step on the back stack.
                fmanager = getFragmentManager();
                fragmentTransaction = fmanager.beginTransaction();
                fragmentTransaction.replace(R.id.frame, resetLink);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        fsection3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PupdatePassword updatePassword = new PupdatePassword();
                fmanager = getFragmentManager();
                fragmentTransaction = fmanager.beginTransaction();
                fragmentTransaction.replace(R.id.frame, updatePassword);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        return view;

    }

    /**
     * Looks up the three tappable rows in the freshly inflated layout; an id absent from that
     * layout leaves its field null.
     */
    private void bindView(View view) {
        fsection1 = view.findViewById(R.id.fp_quesOne);
        fsection2 = view.findViewById(R.id.fp_quesTwo);
        fsection3 = view.findViewById(R.id.fp_quesThree);
    }


}
