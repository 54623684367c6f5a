/*
 * Shows the privacy policy layout and makes its link text open the full privacy policy page
 * through an ACTION_VIEW intent.
 */
package com.velvarix.abilect.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvarix.abilect.R;

public class PrivacyPolicy extends Fragment {
    View view;
    TextView link;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.privacy_policy_fragment,container,false);
        link =view.findViewById(R.id.privacyLink);
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handling app, usually a browser, is chosen by the system from the web
                // address. The fragment's activity only starts it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://company.example/about/privacy/?lang=en")));

            }
        });
        return view;
    }
}
