/*
 * Inflates the "What is Abilect?" help page and takes over the host activity's shared toolbar. It
 * gives the toolbar a back icon. Clicking that icon swaps a new HelpCenterFragment into the
 * container R.id.frame and records the swap on the back stack.
 */
package com.velvarix.abilect.HelpCenter.whatIsAbilect;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvarix.abilect.HelpCenter.HelpCenterFragment;
import com.velvarix.abilect.R;

/**
 * Help page "What is Abilect?": its toolbar back arrow opens the help center again.
 */
public class WhatisAbilectFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.what_is_abilect, container, false);
        // The toolbar is looked up in the activity, not in this fragment's view, so the icon and
        // listener set here remain on it after this fragment leaves, unless other code changes
        // them.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_black_back);
        // Fetched now and captured as final, so the click does not call getActivity(), which can
        // return null once the fragment is detached.
        final FragmentManager fmanager = getActivity().getSupportFragmentManager();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // addToBackStack(null) lets the back key undo the swap and return to this page.
                fmanager.beginTransaction()
                        .replace(R.id.frame, new HelpCenterFragment())
                        .addToBackStack(null)
                        .commit();
            }
        });
        return view;
    }
}
