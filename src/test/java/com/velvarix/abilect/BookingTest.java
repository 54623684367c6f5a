/*
 * Drives booking end to end under Robolectric against the ApiServer stub. A tap on the Home
 * services grid opens a date picker, then a time picker, then a place choice, and Home starts
 * BookServiceActivity or SetAddress with the picked values as extras. The helpers run in order:
 * tapServiceAndPick works the dialogs, tapServiceAndChoose checks the started intent, and
 * confirmedBooking waits for the confirmation dialog before reading the stored row. The device's
 * location and geocoder answers come from deviceAt and the DeviceGeocoder shadow. Booking tests
 * sign in first, because a signed-out tap opens login instead.
 */
package com.velvarix.abilect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvarix.abilect.Activities.BookServiceActivity;
import com.velvarix.abilect.Activities.HomeActivity;
import com.velvarix.abilect.Activities.LoginActivity;
import com.velvarix.abilect.Activities.SetAddress;
import com.velvarix.abilect.Activities.SingleOrder;
import com.velvarix.abilect.Utils.PrefUtils;
import com.velvarix.stubserver.ApiServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Because of this shadow, every Geocoder the app builds in these tests answers with
 * DeviceGeocoder.addresses, capped at the maxResults it asks for.
 */
@Config(shadows = DeviceGeocoder.class)
public class BookingTest extends AppTest {
    /**
     * The message confirmedBooking compares exactly; if the app's wording differs, that wait is
     * never met.
     */
    private static final String DIALOG = "Your booking request for Plumbing has been received. We will notify you with a confirmation of your booking shortly";

    /** Taps Plumbing on the Home tab, picks 15 Jan 2027 at 09:30, then the place choice. */
    private HomeActivity tapServiceAndPick(int choice) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        GridView grid = home.findViewById(R.id.services_grid);
        // The grid fills from the server after setup, so the tap waits for all six services. Item
        // 0 is Plumbing, whose service id "1" the checks below expect.
        waitFor(() -> grid.getAdapter().getCount() == 6);
        grid.performItemClick(null, 0, 0);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so 0 is January; tapServiceAndChoose expects this
        // date as "2027-01-15".
        date.updateDate(2027, 0, 15);
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        // The time dialog exists only once the date dialog's positive button has been clicked, so
        // it is fetched as the latest dialog after that click.
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 30);
        click(time.getButton(DialogInterface.BUTTON_POSITIVE));
        // Place choices by index, as the tests assert through the started intent: 0 current
        // location, 1 saved address, 2 new address, 3 the booking form.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
        return home;
    }

    /**
     * Checks the extras that every place choice carries: service id, the date as yyyy-MM-dd, the
     * time as HH:mm, and an empty comment.
     */
    private Intent tapServiceAndChoose(int choice) {
        // The next started activity is null when the choice opened nothing, so the no-location
        // case calls tapServiceAndPick directly instead of this helper.
        Intent intent = shadowOf(tapServiceAndPick(choice)).getNextStartedActivity();
        assertEquals("1", intent.getStringExtra("serviceid"));
        assertEquals("2027-01-15", intent.getStringExtra("bookingdate"));
        assertEquals("09:30", intent.getStringExtra("bookingtime"));
        assertEquals("", intent.getStringExtra("comment"));
        return intent;
    }

    private static String text(AppCompatActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The booking the server stored last, after the confirmation dialog showed. */
    private Map<String, String> confirmedBooking() {
        // The dialog appears only after the server answers. Checking that it is showing and
        // carries DIALOG keeps earlier alert dialogs, such as the place picker, from matching.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && DIALOG.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        List<Map<String, String>> bookings = ApiServer.rows("bookings");
        // The stub holds five bookings before each test, as the refusal test asserts, so six rows
        // means exactly one was added and index 5 is that row.
        assertEquals(6, bookings.size());
        Map<String, String> booking = bookings.get(5);
        assertEquals("1", booking.get("booking_customer_id"));
        assertEquals("1", booking.get("service_id"));
        assertEquals("2027-01-15", booking.get("booking_startdate"));
        assertEquals("09:30", booking.get("booking_starttime"));
        assertEquals("Pending", booking.get("booking_status"));
        // The country is Switzerland on every path, including screens opened offline where no
        // country list was ever loaded.
        assertEquals("Switzerland", booking.get("booking_country"));
        return booking;
    }

    private static void waitForCountries(AppCompatActivity activity, int spinner) {
        Spinner countries = activity.findViewById(spinner);
        // The adapter is null until the country answer arrives, so it is null-checked before its
        // count is compared with the stub's three countries.
        waitFor(() -> countries.getAdapter() != null && countries.getAdapter().getCount() == 3);
    }

    @Test
    public void signedOutServiceTapOpensLogin() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        GridView grid = home.findViewById(R.id.services_grid);
        waitFor(() -> grid.getAdapter().getCount() == 6);
        grid.performItemClick(null, 0, 0);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** The device's last known location, and what the geocoder answers for it. */
    private void deviceAt(double latitude, double longitude, Address address) {
        // A granted permission, an enabled GPS provider and a last known fix are all set, so a
        // read of the last known GPS location returns this point.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) context.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // A single address answers every query, reverse lookups included.
        DeviceGeocoder.addresses = Collections.singletonList(address);
    }

    @Test
    public void bookWithTheFormLoadingCountriesAndCities() {
        signIn();
        // The Address has no fields set; the form's coordinates come from the fix 47.3717, 8.5423,
        // which the stored booking echoes as the strings "47.3717" and "8.5423".
        deviceAt(47.3717, 8.5423, new Address(Locale.US));
        Intent intent = tapServiceAndChoose(3);
        assertEquals(BookServiceActivity.class.getName(), intent.getComponent().getClassName());
        BookServiceActivity form = Robolectric.buildActivity(BookServiceActivity.class, intent).setup().get();
        waitForCountries(form, R.id.bkcountry);
        Spinner countries = form.findViewById(R.id.bkcountry);
        // Switzerland starts selected once the countries load, and its city list, with Zurich
        // first, loads after it.
        assertEquals("Switzerland", countries.getSelectedItem());
        AutoCompleteTextView city = form.findViewById(R.id.suggestBox);
        waitFor(() -> city.getAdapter() != null && city.getAdapter().getCount() == 2);
        assertEquals("Zurich", city.getAdapter().getItem(0));

        // Changing the country reloads the city suggestions: index 1 gives two entries headed by
        // Berlin, and going back to 0 brings back Zurich. The city box is never typed into, yet
        // the stored booking has Zurich as its city.
        countries.setSelection(1);
        waitFor(() -> city.getAdapter().getCount() == 2 && "Berlin".equals(city.getAdapter().getItem(0)));
        countries.setSelection(0);
        waitFor(() -> "Zurich".equals(city.getAdapter().getItem(0)));

        ((EditText) form.findViewById(R.id.bkaddress)).setText("Limmatquai 1");
        ((EditText) form.findViewById(R.id.bkzipcode)).setText("8001");
        ((EditText) form.findViewById(R.id.bkdescription)).setText("Blocked drain");
        click(form.findViewById(R.id.next_btn_book));
        Map<String, String> booking = confirmedBooking();
        assertEquals("Limmatquai 1", booking.get("booking_address"));
        assertEquals("Zurich", booking.get("booking_city"));
        assertEquals("8001", booking.get("booking_zipcode"));
        assertEquals("Blocked drain", booking.get("booking_comment"));
        assertEquals("47.3717", booking.get("latitude"));
        assertEquals("8.5423", booking.get("longitude"));
        // The new booking is the sixth row, so it opens as number ABL0006 with id "6". The order
        // screen joins address, city and zip with ", " and places its first map marker at the
        // stored latitude.
        SingleOrder order = openBooking("ABL0006", "6");
        assertEquals("Limmatquai 1, Zurich, 8001", text(order, R.id.so_loc));
        assertEquals(47.3717, map(order).markers.get(0).getPosition().latitude, 0);
    }

    @Test
    public void currentLocationIsNotOfferedWithoutADeviceLocation() {
        signIn();
        // deviceAt is not called here, so there is no fix. Choice 0 then shows a toast and starts
        // nothing, so there is no intent to check.
        HomeActivity home = tapServiceAndPick(0);
        assertEquals("Current location not available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void bookAtTheCurrentLocation() {
        signIn();
        Address address = new Address(Locale.US);
        // The geocoder's reverse answer for the fix: the address line travels as the "Location"
        // extra, while locality and postal code fill SetAddress's city and zip boxes.
        address.setAddressLine(0, "Bundesplatz 3, 3005 Bern");
        address.setLocality("Bern");
        address.setPostalCode("3005");
        deviceAt(46.948, 7.4474, address);

        Intent intent = tapServiceAndChoose(0);
        assertEquals(SetAddress.class.getName(), intent.getComponent().getClassName());
        assertEquals("currentlocation", intent.getStringExtra("status"));
        assertEquals("Bundesplatz 3, 3005 Bern", intent.getStringExtra("Location"));
        SetAddress screen = Robolectric.buildActivity(SetAddress.class, intent).setup().get();
        assertEquals("Bern", text(screen, R.id.addSCity));
        assertEquals("3005", text(screen, R.id.addSzipCODE));
        // SetAddress also loads the country list; the helper waits for it before the book tap.
        waitForCountries(screen, R.id.AddsCountry);
        click(screen.findViewById(R.id.addSBookService));
        Map<String, String> booking = confirmedBooking();
        assertEquals("Bundesplatz 3, 3005 Bern", booking.get("booking_address"));
        assertEquals("Bern", booking.get("booking_city"));
        assertEquals("3005", booking.get("booking_zipcode"));
        // These coordinates are the device fix; the Address has no latitude or longitude set.
        assertEquals("46.948", booking.get("latitude"));
        assertEquals("7.4474", booking.get("longitude"));
    }

    @Test
    public void bookAtTheSavedAddress() {
        signIn();
        // No fix and no geocoder address are set here, so the address and coordinates asserted
        // below don't come from the device.
        Intent intent = tapServiceAndChoose(1);
        assertEquals("savedlocation", intent.getStringExtra("status"));
        SetAddress screen = Robolectric.buildActivity(SetAddress.class, intent).setup().get();
        assertEquals("Bahnhofstrasse 10", text(screen, R.id.addSAddress));
        waitForCountries(screen, R.id.AddsCountry);
        click(screen.findViewById(R.id.addSBookService));
        Map<String, String> booking = confirmedBooking();
        // Only the address box is checked on screen, yet the stored booking also carries the city,
        // zip and coordinates.
        assertEquals("Bahnhofstrasse 10", booking.get("booking_address"));
        assertEquals("Zurich", booking.get("booking_city"));
        assertEquals("8001", booking.get("booking_zipcode"));
        assertEquals("47.3769", booking.get("latitude"));
        assertEquals("8.5417", booking.get("longitude"));
    }

    @Test
    public void bookAtANewAddressPickedFromSuggestions() {
        signIn();
        Address geneva = new Address(Locale.US);
        geneva.setAddressLine(0, "Rue du Rhone 5, 1204 Geneve");
        geneva.setLatitude(46.2044);
        geneva.setLongitude(6.1432);
        // Set without deviceAt: a new address needs no fix, only the name lookup that fills the
        // suggestions.
        DeviceGeocoder.addresses = Collections.singletonList(geneva);

        Intent intent = tapServiceAndChoose(2);
        assertEquals("newlocation", intent.getStringExtra("status"));
        SetAddress screen = Robolectric.buildActivity(SetAddress.class, intent).setup().get();
        waitForCountries(screen, R.id.AddsCountry);
        AutoCompleteTextView pickup = screen.findViewById(R.id.addSAddress);
        pickup.setText("Rue du Rhone");
        // Typing starts a name lookup. DeviceGeocoder answers the listener form from API 33 with
        // this one address, so it becomes the only suggestion.
        waitFor(() -> pickup.getAdapter().getCount() == 1);
        assertEquals("Rue du Rhone 5, 1204 Geneve", pickup.getAdapter().getItem(0).toString());
        // Calls the item listener directly to pick suggestion 0. The pick stores the suggestion's
        // coordinates in PrefUtils, and the booking later sends them.
        pickup.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals("46.2044", PrefUtils.getInstance(context).getLatitude());
        // The box is set to the full line after the pick. The Address has no locality or postal
        // code set, so city and zip are typed in by hand.
        pickup.setText("Rue du Rhone 5, 1204 Geneve");
        ((EditText) screen.findViewById(R.id.addSCity)).setText("Geneva");
        ((EditText) screen.findViewById(R.id.addSzipCODE)).setText("1204");
        click(screen.findViewById(R.id.addSBookService));
        Map<String, String> booking = confirmedBooking();
        assertEquals("Rue du Rhone 5, 1204 Geneve", booking.get("booking_address"));
        assertEquals("Geneva", booking.get("booking_city"));
        assertEquals("1204", booking.get("booking_zipcode"));
        assertEquals("46.2044", booking.get("latitude"));
        assertEquals("6.1432", booking.get("longitude"));
    }

    /** Booking intents as Home makes them; the screen opens offline, so no country list comes. */
    private <T extends AppCompatActivity> T openedOffline(Class<T> screen, String status) {
        // Carries the same extras Home puts on after a tap; status may be null, as it is for the
        // form.
        Intent intent = new Intent(context, screen).putExtra("status", status).putExtra("serviceid", "1")
                .putExtra("bookingdate", "2027-01-15").putExtra("bookingtime", "09:30").putExtra("comment", "");
        // The activity is offline only while it is built and set up, so no country list is fetched
        // at start. It is back online before returning, so the later booking request reaches the
        // stub.
        setOnline(false);
        T opened = Robolectric.buildActivity(screen, intent).setup().get();
        setOnline(true);
        return opened;
    }

    @Test
    public void theFormOpenedOfflineBooksWithTheSavedCountry() {
        signIn();
        BookServiceActivity form = openedOffline(BookServiceActivity.class, null);
        // The adapter is absent rather than empty, because the list never loaded. The booking
        // still stores Switzerland, which confirmedBooking checks.
        assertNull(((Spinner) form.findViewById(R.id.bkcountry)).getAdapter());
        click(form.findViewById(R.id.next_btn_book));
        // Nothing is typed, yet the stored address is Bahnhofstrasse 10, the same one the
        // saved-address path uses.
        assertEquals("Bahnhofstrasse 10", confirmedBooking().get("booking_address"));
    }

    @Test
    public void theSavedAddressOpenedOfflineBooksWithTheSavedCountry() {
        signIn();
        SetAddress screen = openedOffline(SetAddress.class, "savedlocation");
        click(screen.findViewById(R.id.addSBookService));
        assertEquals("Bahnhofstrasse 10", confirmedBooking().get("booking_address"));
    }

    @Test
    public void refusedBookingShowsServiceNotAvailable() {
        // Builds a session directly instead of calling signIn; the stub refuses a booking for it.
        // This intent also carries no comment extra.
        new com.velvarix.abilect.SessionManager.SessionManagement(context).createLoginSession("Nobody", "Known", "x@example.com",
                "0", "99", "Nowhere 1", "0000", "Zurich", "Switzerland", "0", "0");
        Intent intent = new Intent(context, BookServiceActivity.class).putExtra("serviceid", "1")
                .putExtra("bookingdate", "2027-01-15").putExtra("bookingtime", "09:30");
        BookServiceActivity form = Robolectric.buildActivity(BookServiceActivity.class, intent).setup().get();
        waitForCountries(form, R.id.bkcountry);
        click(form.findViewById(R.id.next_btn_book));
        waitFor(() -> "Service not available at this location".equals(ShadowToast.getTextOfLatestToast()));
        // A refusal leaves the stub's five rows unchanged.
        assertEquals(5, ApiServer.rows("bookings").size());
        // Passes when no alert dialog exists or the latest one is hidden.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null || !ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
