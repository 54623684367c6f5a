/*
 * Drives the sign-in, log-out, profile and password screens as a user would, against the seeded
 * API server that AppTest starts. Each test builds real activities, types into their fields and
 * clicks. It then pumps the main looper until the server's answers arrive. Results are checked in
 * three places: the intent a screen starts, what SessionManagement stored, and the rows the server
 * holds.
 */
package com.velvarix.abilect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvarix.abilect.Activities.ChangePassword;
import com.velvarix.abilect.Activities.EditProfile;
import com.velvarix.abilect.Activities.HomeActivity;
import com.velvarix.abilect.Activities.LoginActivity;
import com.velvarix.abilect.SessionManager.SessionManagement;
import com.velvarix.abilect.Utils.PrefUtils;
import com.velvarix.stubserver.ApiServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

public class AccountTest extends AppTest {

    /**
     * Sets the text of the EditText with the given id; a ClassCastException follows if that view
     * is another type.
     */
    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Signs in through LoginActivity; returns the screen it opened, or null when it did not. */
    private Intent login(String email, String password, String toast) {
        // A fresh LoginActivity on each call, so two calls in one test share no screen state; only
        // the session and the server rows carry over.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_email, email);
        type(login, R.id.login_password, password);
        // Cleared so the wait below cannot be satisfied by a toast left from an earlier call.
        ShadowToast.reset();
        click(login.findViewById(R.id.login_button));
        // An expected toast means the login should fail: wait for that toast, then return whatever
        // was started, which callers assert is null.
        if (toast != null) {
            waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
            return shadowOf(login).getNextStartedActivity();
        }
        // Success shows as a started activity; peek leaves it queued so the get below still
        // returns it.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void signInStoresTheCustomerAndOpensHome() {
        Intent home = login("anna@example.com", "secret1", null);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Both flags clear the task, so back from Home does not return to the login screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        // A new SessionManagement instance reads what LoginActivity stored; every field must match
        // the seeded customer with ID 1, coordinates included as strings.
        SessionManagement session = new SessionManagement(context);
        assertTrue(session.isSignedIn());
        HashMap<String, String> user = session.getUserDetails();
        assertEquals("1", user.get("ID"));
        assertEquals("Anna", user.get("fname"));
        assertEquals("Keller", user.get("lname"));
        assertEquals("0791234567", user.get("mobile"));
        assertEquals("Bahnhofstrasse 10", user.get("address"));
        assertEquals("8001", user.get("zipcode"));
        assertEquals("Zurich", user.get("city"));
        assertEquals("Switzerland", user.get("country"));
        assertEquals("47.3769", user.get("latitude"));
        assertEquals("8.5417", user.get("longitude"));
    }

    @Test
    public void wrongPasswordOrEmptyFieldDoesNotSignIn() {
        // A wrong password and an empty one each show their own toast and start nothing, and
        // neither may leave a session behind.
        assertNull(login("anna@example.com", "wrong", "Invalid e-mail or password"));
        assertNull(login("anna@example.com", "", "Please enter your e-mail and password"));
        assertFalse(new SessionManagement(context).isSignedIn());
    }

    @Test
    public void logOutFromTheDrawerClearsTheSessionAndOpensLogin() {
        // signIn writes the session directly, so Home opens signed in without going through the
        // login screen.
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavigationView nav = home.findViewById(R.id.nav_view);
        // Another drawer item is selected first and the looper run for 100 ms, so the log-out
        // checks start from the screen that item left rather than the tabs.
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.about_us));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        MenuItem logOut = nav.getMenu().findItem(R.id.logOut);
        // While signed in, this item must clear the session and start LoginActivity.
        home.onNavigationItemSelected(logOut);
        assertFalse(new SessionManagement(context).isSignedIn());
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, login.getFlags());
        // Back on Home, the tabs show again and the drawer offers to log in.
        assertEquals(View.VISIBLE, home.findViewById(R.id.tabs).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.frame_).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.frame).getVisibility());
        // The same item stays visible but is retitled; selecting it again now opens the login
        // screen instead of logging out.
        assertTrue(logOut.isVisible());
        assertEquals("LOG IN", logOut.getTitle().toString());
        home.onNavigationItemSelected(logOut);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Selects the tab at index 3 and runs pending main-thread work so its content is attached; the
     * root view is returned so later lookups search the whole window.
     */
    private View profileTab(HomeActivity home) {
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        return home.findViewById(R.id.user_name).getRootView();
    }

    @Test
    public void profileTabShowsTheCustomerOrAWayToSignIn() {
        // Signed out: edit is hidden and the login link must open LoginActivity.
        HomeActivity signedOut = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View profile = profileTab(signedOut);
        assertEquals(View.GONE, profile.findViewById(R.id.user_edit).getVisibility());
        click(profile.findViewById(R.id.user_login));
        assertEquals(LoginActivity.class.getName(), shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());

        // A new HomeActivity is needed after signIn because the first one was built signed out.
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        profile = profileTab(home);
        // First and last name are joined by one space.
        assertEquals("Anna Keller", ((TextView) profile.findViewById(R.id.user_name)).getText().toString());
        assertEquals("anna@example.com", ((TextView) profile.findViewById(R.id.user_email)).getText().toString());
        assertEquals("0791234567", ((TextView) profile.findViewById(R.id.user_mobile)).getText().toString());
        assertEquals("Bahnhofstrasse 10", ((TextView) profile.findViewById(R.id.user_address)).getText().toString());
        assertEquals(View.GONE, profile.findViewById(R.id.user_login).getVisibility());
        click(profile.findViewById(R.id.user_edit));
        assertEquals(EditProfile.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        click(profile.findViewById(R.id.user_change_password));
        assertEquals(ChangePassword.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editProfileLoadsTheAddressChainAndPostsTheChanges() {
        signIn();
        EditProfile edit = Robolectric.buildActivity(EditProfile.class).setup().get();
        Spinner countries = edit.findViewById(R.id.edit_country);
        // The country spinner fills asynchronously; 3 entries are expected, and the session's
        // country must be preselected.
        waitFor(() -> countries.getAdapter() != null && countries.getAdapter().getCount() == 3);
        assertEquals("Switzerland", countries.getSelectedItem());
        AutoCompleteTextView city = edit.findViewById(R.id.city_e);
        // The city list loads after the country; exactly 2 entries shows it belongs to the
        // preselected country.
        waitFor(() -> city.getAdapter() != null && city.getAdapter().getCount() == 2);
        assertEquals("Geneva", city.getAdapter().getItem(1));
        // The stored city in PrefUtils changes asynchronously; waiting for it marks the load as
        // finished before the address field is read.
        waitFor(() -> "Zurich".equals(PrefUtils.getInstance(context).getKeyCity()));
        assertEquals("Bahnhofstrasse 10", address(edit));

        // A country chosen after typing the address keeps the typed address.
        type(edit, R.id.edit_address, "Place Bellecour 1");
        // Index 2 picks another country, which reloads the cities; the wait also needs the loading
        // dialog to be closed before the typed address is checked.
        countries.setSelection(2);
        waitFor(() -> "Paris".equals(city.getAdapter().getItem(0)) && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Place Bellecour 1", address(edit));
        type(edit, R.id.edit_fname, "Annabel");
        type(edit, R.id.edit_mob, "0790000000");
        type(edit, R.id.edit_about, "Moved to Lyon");
        type(edit, R.id.city_e, "Lyon");
        type(edit, R.id.edit_zipcode, "69002");
        click(edit.findViewById(R.id.edit_submit));
        // Finishing is taken as the sign that the post completed; only then are the server row and
        // the session checked.
        waitFor(edit::isFinishing);

        // Row 0 of customers is the seeded customer; address fields use the custad_ prefix, and
        // the country comes from the spinner, not from a typed field.
        Map<String, String> anna = ApiServer.rows("customers").get(0);
        assertEquals("Annabel", anna.get("customer_fname"));
        assertEquals("0790000000", anna.get("customer_mobile"));
        assertEquals("Moved to Lyon", anna.get("customer_about"));
        assertEquals("Place Bellecour 1", anna.get("custad_address"));
        assertEquals("Lyon", anna.get("custad_city"));
        assertEquals("69002", anna.get("custad_zipcode"));
        assertEquals("France", anna.get("custad_country"));
        HashMap<String, String> user = new SessionManagement(context).getUserDetails();
        assertEquals("Annabel", user.get("fname"));
        assertEquals("Place Bellecour 1", user.get("address"));
        assertEquals("Lyon", user.get("city"));
        assertEquals("69002", user.get("zipcode"));
        assertEquals("France", user.get("country"));

        // Opened again, the screen shows the address as it was sent.
        EditProfile again = Robolectric.buildActivity(EditProfile.class).setup().get();
        // Waiting for the stored city to become the new one marks this screen's load as done, so
        // the address read next is the one it loaded.
        waitFor(() -> "Lyon".equals(PrefUtils.getInstance(context).getKeyCity()));
        assertEquals("Place Bellecour 1", address(again));
    }

    private static String address(EditProfile edit) {
        return ((EditText) edit.findViewById(R.id.edit_address)).getText().toString();
    }

    @Test
    public void editProfileBeforeTheCountriesArriveAsksForTheFields() {
        signIn();
        EditProfile edit;
        // While the test holds the server's lock, the country list cannot arrive.
        synchronized (ApiServer.class) {
            edit = Robolectric.buildActivity(EditProfile.class).setup().get();
            type(edit, R.id.edit_about, "Lives in the old town");
            type(edit, R.id.edit_address, "Bahnhofstrasse 10");
            click(edit.findViewById(R.id.edit_submit));
            // With no country or city chosen, the screen itself must refuse and stay open.
            assertEquals("Please enter all the fields", ShadowToast.getTextOfLatestToast());
            assertFalse(edit.isFinishing());
        }
        // Once the lock is released the delayed load completes; waiting lets it finish before the
        // @After check and the next test.
        waitFor(() -> "Zurich".equals(PrefUtils.getInstance(context).getKeyCity()));
    }

    @Test
    public void changePasswordChecksTheConfirmationAndTheNewOneSignsIn() {
        signIn();
        ChangePassword change = Robolectric.buildActivity(ChangePassword.class).setup().get();
        type(change, R.id.olPassword, "secret1");
        type(change, R.id.newPassword, "lake2027");
        // The confirmation differs by one character: the screen must refuse, and the server's
        // stored password must stay the old one.
        type(change, R.id.cnewPassword, "lake2028");
        click(change.findViewById(R.id.btn_reset));
        assertEquals("Passwords do not match", ShadowToast.getTextOfLatestToast());
        assertEquals("secret1", ApiServer.rows("customers").get(0).get("customer_password"));

        type(change, R.id.cnewPassword, "lake2027");
        click(change.findViewById(R.id.btn_reset));
        // Success shows as the screen starting LoginActivity.
        waitFor(() -> shadowOf(change).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Password Changed.", ShadowToast.getTextOfLatestToast());

        // Logging in again proves the server changed the password: the old one fails, the new one
        // opens Home.
        assertNull(login("anna@example.com", "secret1", "Invalid e-mail or password"));
        assertEquals(HomeActivity.class.getName(), login("anna@example.com", "lake2027", null).getComponent().getClassName());
    }
}
