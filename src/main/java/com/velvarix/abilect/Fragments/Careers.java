/*
 * Shows a short text screen by inflating a layout and adding two justified paragraphs to
 * containers found by id.
 */
package com.velvarix.abilect.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.accountkit.internal.AccountKitController;
import com.velvarix.abilect.R;
import com.velvarix.abilect.Utils.JustifiedTextView;

public class Careers extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.careesfragment, container, false);


        // Only word spacing 15 is set, so this paragraph uses JustifiedTextView's default line
        // spacing.
        JustifiedTextView text = new JustifiedTextView(AccountKitController.getApplicationContext(),"We are a fast-growing, highly motivated team and we would love your help in making Abilect truly special. Come join us!");
        text.setWordSpacing(15.0F);
        LinearLayout ll = rootView.findViewById(R.id.careerscontect);
        ll.addView(text);

        JustifiedTextView text2 = new JustifiedTextView(AccountKitController.getApplicationContext(),"For more information or to find out about current opportunities at ABILECT, please email us at careers@company.example");
        // This paragraph has wider word spacing (25) and its own line spacing (5); each paragraph
        // sits in a separate container, so their spacing settings do not affect each other.
        text2.setWordSpacing(25.0F);
        text2.setLineSpacing(5.0F);
        LinearLayout ll2 = rootView.findViewById(R.id.text2);
        ll2.addView(text2);
        return rootView;
    }
}
