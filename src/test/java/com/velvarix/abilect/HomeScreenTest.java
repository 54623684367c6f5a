/*
 * Checks the Home screen's chrome and its services grid. It covers the four bottom tabs, whose
 * label colour and icon change with selection, and a drawer item that hides the tabs and shows its
 * page in the frame. It also checks that the grid and the banner load from the server. The last
 * test drives ServicesAdapter and ServicesJson without an activity, including a failed server
 * answer.
 */
package com.velvarix.abilect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvarix.abilect.Activities.HomeActivity;
import com.velvarix.abilect.Adapter.ServicesAdapter;
import com.velvarix.abilect.Fragments.AboutUs;
import com.velvarix.abilect.JSONS.ServicesJson;
import com.velvarix.abilect.POJO.Services;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;

public class HomeScreenTest extends AppTest {
    /**
     * Icon resources indexed by tab position. assertTab takes from active for the selected tab and
     * from inactive otherwise, so both arrays follow the order Home, Booking, History, Profile.
     */
    private final int[] active = {R.drawable.ic_home_active, R.drawable.ic_booking_active, R.drawable.ic_history_active, R.drawable.ic_profile_active};
    private final int[] inactive = {R.drawable.ic_home_inactive, R.drawable.ic_booking_inactive, R.drawable.ic_history_inactive, R.drawable.ic_profile_inactive};

    private void assertTab(TabLayout tabs, int position, String label, boolean selected) {
        View tab = tabs.getTabAt(position).getCustomView();
        TextView text = tab.findViewById(R.id.nav_label);
        assertEquals(label, text.getText().toString());
        // A selected label must have the colour red_web and any other label inactivetext, compared
        // as resolved colour values.
        assertEquals(context.getResources().getColor(selected ? R.color.red_web : R.color.inactivetext), text.getCurrentTextColor());
        ImageView icon = tab.findViewById(R.id.nav_icon);
        // Compares the resource id the drawable was created from, as Robolectric's drawable shadow
        // records it, not its pixels.
        assertEquals((selected ? active : inactive)[position], shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void fourTabsWithLabelsAndActiveIcons() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TabLayout tabs = home.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        String[] labels = {"Home", "Booking", "History", "Profile"};
        // Only tab 0 is selected after setup.
        for (int i = 0; i < 4; i++) assertTab(tabs, i, labels[i], i == 0);

        tabs.getTabAt(2).select();
        // Idling the main looper runs the queued work for the selection before both tabs are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTab(tabs, 0, "Home", false);
        assertTab(tabs, 2, "History", true);
    }

    @Test
    public void drawerItemOpensItsPageInTheFrame() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavigationView nav = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.about_us));
        // Advances the main looper by 100 ms so the page is in the frame before the checks.
        // toolbar is read as a static field of HomeActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, home.findViewById(R.id.frame).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tabs).getVisibility());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof AboutUs);
        assertEquals("About us", HomeActivity.toolbar.getTitle().toString());
    }

    @Test
    public void homeTabFillsTheServicesGridFromTheServer() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final GridView grid = home.findViewById(R.id.services_grid);
        waitFor(() -> grid.getAdapter().getCount() == 6);
        Services first = (Services) grid.getAdapter().getItem(0);
        assertEquals("Plumbing", first.getServiceName());
        assertEquals("1", first.getServiceId());
        // Image URLs begin with the base URL that the test run passes in the abilect.baseUrl
        // system property.
        assertTrue(first.getServiceImgUrl().startsWith(System.getProperty("abilect.baseUrl")));
        assertEquals(2, ((android.support.v4.view.ViewPager) home.findViewById(R.id.banner)).getAdapter().getCount());
    }

    @Test
    public void servicesGridFollowsItsDataAndAFailedAnswerParsesAsFailed() {
        ServicesAdapter adapter = new ServicesAdapter(context, R.layout.single_service_card, new ArrayList<Services>());
        ArrayList<Services> services = new ArrayList<>();
        services.add(new Services("Plumbing", "", "Plomberie", "Sanitär", "1"));
        services.add(new Services("Cleaning", "", "Nettoyage", "Reinigung", "2"));
        // setGridData swaps in the given list; assertSame shows the items are kept by reference.
        adapter.setGridData(services);
        assertEquals(2, adapter.getCount());
        assertSame(services.get(1), adapter.getItem(1));
        // An answer with status false makes getData return false and leaves the adapter's two
        // items in place.
        assertFalse(ServicesJson.getData("{\"status\":false,\"message\":\"Unavailable\"}", adapter));
        assertEquals(2, adapter.getCount());
    }
}
