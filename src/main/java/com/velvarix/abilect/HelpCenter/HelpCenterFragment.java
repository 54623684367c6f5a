/*
 * Shows the help center menu with five entries. Each entry swaps a new help page into R.id.frame
 * and records the swap on the back stack. onCreateView binds the entries from help_center, takes
 * the drawer from HomeActivity and runs getToolbar, which titles the activity's toolbar and puts a
 * drawer toggle on it. onResume runs getToolbar again, and onDestroyView takes the toggle off. The
 * drawer must be set before getToolbar runs, since the toggle is built on it.
 */
package com.velvarix.abilect.HelpCenter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvarix.abilect.Activities.HomeActivity;
import com.velvarix.abilect.HelpCenter.PaymentOptions.PaymentOption;
import com.velvarix.abilect.HelpCenter.passwordManagment.PasswordManagemnt;
import com.velvarix.abilect.HelpCenter.whatIsAbilect.WhatisAbilectFragment;
import com.velvarix.abilect.R;

public class HelpCenterFragment extends Fragment {

     TextView mablilect,mforget,mCannotSign,mPayment,mHowtoUpdate;
    View view;
    /**
     * Each instance holds its own activity's drawer and toolbar, so none outlives its activity.
     */
    DrawerLayout drawer;
    Toolbar toolbar;
    /** The toggle that this instance put on the drawer, taken off again with the view. */
    ActionBarDrawerToggle toggle;
    FragmentTransaction fragmentTransaction;
    /**
     * Static, so every instance shares it; each click listener reassigns it just before using it.
     */
    static FragmentManager fmanager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
     view=inflater.inflate(R.layout.help_center,container,false);
     // Must run before the listeners below are set, because it fills the TextView fields they
     // attach to. It also sets drawer and toolbar from this layout.
     bindView(view);
    // Replaces the drawer that bindView just looked up in help_center, so getToolbar builds the
    // toggle on HomeActivity's drawer.
    drawer= HomeActivity.drawer;
    getToolbar();
        // Each of the five listeners takes the same steps: replace R.id.frame with a new page and
        // add the transaction to the back stack, so the system back button returns here. For
        // example, opening Payment and then one of its questions adds two entries, and two back
        // presses come back to this menu.
        mablilect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WhatisAbilectFragment whatisAbilectFragment=new WhatisAbilectFragment();
                fmanager=getFragmentManager();
                fragmentTransaction=fmanager.beginTransaction();
                fragmentTransaction.replace(R.id.frame,whatisAbilectFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        mforget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PasswordManagemnt passwordManagemnt=new PasswordManagemnt();
                fmanager=getFragmentManager();
                fragmentTransaction=fmanager.beginTransaction();
                fragmentTransaction.replace(R.id.frame,passwordManagemnt);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        mCannotSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CannotSignIn cannotSignIn= new CannotSignIn();
                fmanager=getFragmentManager();
                fragmentTransaction=fmanager.beginTransaction();
                fragmentTransaction.replace(R.id.frame,cannotSignIn);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

            }
        });
        mPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PaymentOption paymentOption=new PaymentOption();
                fmanager=getFragmentManager();
                fragmentTransaction=fmanager.beginTransaction();
                fragmentTransaction.replace(R.id.frame,paymentOption);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        mHowtoUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                UpdateAccountSettings accountSettings = new UpdateAccountSettings();
                fmanager=getFragmentManager();
                fragmentTransaction=fmanager.beginTransaction();
                fragmentTransaction.replace(R.id.frame,accountSettings);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Retries the toolbar setup when onCreateView found HomeActivity.toolbar still null. Once
        // toolbar is set, this call does nothing.
        getToolbar();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes this instance's toggle from the shared drawer, so toggles do not pile up when
        // the view is rebuilt. toggle is null when getToolbar never found a toolbar.
        if (toggle != null) drawer.removeDrawerListener(toggle);
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
    /**
     * Setup runs only while the toolbar is null. bindView resets it from help_center on every
     * onCreateView, so without R.id.toolbar in that layout it runs each time the view is built.
     */
    private void getToolbar() {
        if (toolbar == null) {
            toolbar = HomeActivity.toolbar;
            if (toolbar != null) {
                ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
                toolbar.setTitle("HELP CENTER");
                toolbar.setTitleTextColor(Color.BLACK);
                toggle = new ActionBarDrawerToggle(
                        getActivity(), drawer, toolbar, R.string.navigation_drawer_open,
                        R.string.navigation_drawer_close);
                drawer.addDrawerListener(toggle);
                // Sets the icon to match whether the drawer is open at this moment.
                toggle.syncState();
            }
        }
    }
    private void bindView(View view) {
        mablilect=view.findViewById(R.id.hAbilect);
        mforget=view.findViewById(R.id.h_forget);
        mCannotSign=view.findViewById(R.id.h_cannot_signin);
        mPayment=view.findViewById(R.id.h_payment);
        mHowtoUpdate=view.findViewById(R.id.h_update_account);
        drawer = view.findViewById(R.id.drawer_layout);
        toolbar = view.findViewById(R.id.toolbar);
    }
}
