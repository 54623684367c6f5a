/*
 * Shows the payment policy layout and makes its "view more" text open the full payment policy
 * page. The page opens through an ACTION_VIEW intent, so whichever installed app handles that web
 * address displays it.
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

public class PaymentPolicy extends Fragment {
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.payment_policy, container, false);


        TextView viewMorePaypolicy = view.findViewById(R.id.viewMorePayPolicy);
        viewMorePaypolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment's own activity context starts the intent, so the browser or other
                // handler opens on top of the current screen.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://company.example/about/payment/?lang=en")));
            }
        });

        return view;
    }
}
