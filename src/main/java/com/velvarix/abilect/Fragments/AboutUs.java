/*
 * Builds a static text screen: it inflates a layout and adds five justified paragraphs, each into
 * its own LinearLayout container found by id in that layout. Each paragraph is a JustifiedTextView
 * built with the application context from AccountKitController, not the fragment's activity, and
 * gets word spacing 15. Only the first three also get line spacing 10, so the last two keep the
 * view's default. Nothing is fetched or saved, so the screen depends only on these layout ids and
 * the text written in the code.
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

public class AboutUs extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; attaching it here as well would add it twice.
        View rootView = inflater.inflate(R.layout.aboutusfragment, container, false);
        // The paragraph text is written in the code rather than in string resources, so it is the
        // same for every locale and changing it means editing this call.
        JustifiedTextView text = new JustifiedTextView(AccountKitController.getApplicationContext(),"ABILECT is Europe’s trusted and fastest growing on-demand home services provider. We are currently serving Switzerland, Germany, France. We offer services which include Plumbing, Electricians, Carpentry, Gardening, Handymen, Catering, Chauffeuring, Tutoring Lessons, Driving Lessons, Event Planners, Babysitting, Cleaning");
        text.setWordSpacing(15.0F);
        text.setLineSpacing(10.0F);
        // If the layout has no view with this id, findViewById returns null and the addView below
        // throws, so every container id used here must exist in the inflated layout.
        LinearLayout ll = rootView.findViewById(R.id.aboutuscontentView);
        ll.addView(text);


        JustifiedTextView text2 = new JustifiedTextView(AccountKitController.getApplicationContext(),"Our core objective is to provide you with the easiest and best solutions for your needs at the right time and the right price.");
        text2.setWordSpacing(15.0F);
        text2.setLineSpacing(10.0F);
        LinearLayout ll2 = rootView.findViewById(R.id.aboutuscontentView2);
        ll2.addView(text2);



        JustifiedTextView text3 = new JustifiedTextView(AccountKitController.getApplicationContext(),"Imagine this. It’s a Friday afternoon and you enter your kitchen and see a leaking tap! You need help to fix it but don’t know who to call. Sound familiar? These small interruptions in your daily busy routines need a platform that will help you organise for the help you need as soon as possible.");
        text3.setWordSpacing(15.0F);
        text3.setLineSpacing(10.0F);
        LinearLayout ll3 = rootView.findViewById(R.id.contentthree);
        ll3.addView(text3);

        JustifiedTextView text4 = new JustifiedTextView(AccountKitController.getApplicationContext(),"Enter Abilect. Forget about hunting for contact details or dealing with customer service. Login or create an account and find the best rated, closest - whatever your preference - service provider to you to address your specific needs in a timely manner. Select a time convenient for you and finish reserving your appointment through our secured booking service. Now all you have to do is wait for your selected service provider to accept your booking and arrive at your door to complete your job. With constant updates on the status of your booking, you will have to worry about nothing except making your booking with Abilect.");
        text4.setWordSpacing(15.0F);
        LinearLayout ll4 = rootView.findViewById(R.id.contentfour);
        ll4.addView(text4);

        JustifiedTextView text5 = new JustifiedTextView(AccountKitController.getApplicationContext(),"Abilect is a platform that caters to all and any of your concerns be it repair and cleaning, tutoring, babysitting or any other option from the variety of service provider industries registered on our website. You may be a homemaker, a working woman, a senior citizen, a student living on rent or a bachelor staying alone. We will help you find the best possible solution for you.");
        text5.setWordSpacing(15.0F);
        LinearLayout ll5 = rootView.findViewById(R.id.contentfive);
        ll5.addView(text5);

        // The paragraphs are created on every onCreateView call, so a recreated view gets new
        // copies rather than a second set added to the old containers.
        return rootView;
    }
}
