/*
 * onCreateView wires the edit, change-password and sign-in links once. onResume then fills the
 * text fields and decides which links show from the session's signed-in state. Both steps search
 * the stored root view.
 */
package com.velvarix.abilect.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvarix.abilect.Activities.ChangePassword;
import com.velvarix.abilect.Activities.EditProfile;
import com.velvarix.abilect.Activities.LoginActivity;
import com.velvarix.abilect.R;
import com.velvarix.abilect.SessionManager.SessionManagement;

import java.util.HashMap;

/**
 * Profile tab: the signed-in customer's details with links to edit them and to change the
 * password; signed out, a link to sign in.
 */
public class UserFragment extends Fragment {
    /**
     * The root view from onCreateView, kept for open and onResume, which look up the links and
     * fields in it.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_user, container, false);
        open(R.id.user_edit, EditProfile.class);
        open(R.id.user_change_password, ChangePassword.class);
        open(R.id.user_login, LoginActivity.class);
        return view;
    }

    /**
     * Makes the view with this id start the given screen when tapped.
     */
    private void open(int id, final Class<?> screen) {
        view.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), screen));
            }
        });
    }

    /**
     * Shown again on every resume, so an edited profile or a new sign-in appears at once.
     */
    @Override
    public void onResume() {
        super.onResume();
        SessionManagement session = new SessionManagement(getActivity());
        boolean signedIn = session.isSignedIn();
        // The details are read either way but shown only when signed in; signed out, each field is
        // set empty, which clears anything an earlier session left.
        HashMap<String, String> user = session.getUserDetails();
        ((TextView) view.findViewById(R.id.user_name)).setText(signedIn ? user.get("fname") + " " + user.get("lname") : "");
        ((TextView) view.findViewById(R.id.user_email)).setText(signedIn ? user.get("email") : "");
        ((TextView) view.findViewById(R.id.user_mobile)).setText(signedIn ? user.get("mobile") : "");
        ((TextView) view.findViewById(R.id.user_address)).setText(signedIn ? user.get("address") : "");
        // Edit and change-password show only when signed in, and the sign-in link only when signed
        // out; GONE also frees their space in the layout.
        view.findViewById(R.id.user_edit).setVisibility(signedIn ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.user_change_password).setVisibility(signedIn ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.user_login).setVisibility(signedIn ? View.GONE : View.VISIBLE);
    }
}
