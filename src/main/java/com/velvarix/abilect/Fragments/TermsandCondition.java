/*
 * Shows a short terms-and-conditions notice as justified text and links to the full terms page.
 * The notice is fixed text in the code. A JustifiedTextView is built from it at run time and
 * placed into the tnc_txt container of the inflated layout.
 */
package com.velvarix.abilect.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.accountkit.internal.AccountKitController;
import com.velvarix.abilect.R;
import com.velvarix.abilect.Utils.JustifiedTextView;

public class TermsandCondition extends Fragment {
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         view = inflater.inflate(R.layout.terms_and_condition, container, false);


        // The notice is a single string, with "\n" separating its paragraphs. Changing the terms
        // here means editing this literal.
        String txt = "These Terms and Conditions contain important information regarding your legal rights and obligations in relation to your use of the Abilect Platform. Please read this document carefully as your access and use of the Platform implies that you agree to comply with and be bound by these Terms and Conditions.\n" +
                "These Terms and Conditions were last updated on the 02 July 2018. They are effective for those registering accounts with us after this date and will become effective for those with pre-existing accounts following the 31st of July, 2018. Should any further changes be effected for these terms and conditions, Abilect will notify you via the email address provided on your Abilect account.\n" +
                "Thank you for using Abilect!";
        // The view is built with the application context that AccountKitController returns, not
        // with this fragment's context. It takes its text through the constructor.
        JustifiedTextView textView = new JustifiedTextView(AccountKitController.getApplicationContext(),txt);
        LinearLayout layout = view.findViewById(R.id.tnc_txt);
        // Each onCreateView inflates a new layout before adding a new text view. Recreating the
        // fragment's view therefore never stacks duplicate notices.
        layout.addView(textView);

        TextView viewMoreTermsandCondition = view.findViewById(R.id.viewMoreTermsNconditn);
        viewMoreTermsandCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This link starts an ACTION_VIEW intent for the full terms page, the same way the
                // payment and privacy screens open theirs.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://company.example/about/terms/?lang=en")));
            }
        });
        return view;
    }
}
