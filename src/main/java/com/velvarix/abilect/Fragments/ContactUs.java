/*
 * Inflates the contact_us layout without attaching it to the container, because the fragment
 * manager attaches the returned view itself.
 */
package com.velvarix.abilect.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvarix.abilect.R;

/**
 * Static page telling how to reach the company.
 */
public class ContactUs extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.contact_us, container, false);
    }
}
