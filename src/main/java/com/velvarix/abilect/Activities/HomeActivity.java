/*
 * Runs the app's main screen: a tab bar over a pager of four fragments, plus a navigation drawer
 * whose items swap other fragments into a separate frame. onCreate binds the views, builds the
 * pager only when a network connection exists, and gives each tab a custom icon-and-label view
 * that a tab listener recolours as the selection moves. A drawer pick hides the tabs and pager,
 * shows the frame, retitles the toolbar and hands the new fragment to changeFragment, which swaps
 * it in after a short delay. onResume rebuilds the toolbar and drawer toggle, and the back key
 * closes the drawer, finishes the activity or pops the fragment back stack.
 */
package com.velvarix.abilect.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvarix.abilect.Fragments.AboutUs;
import com.velvarix.abilect.Fragments.BookingRequest;
import com.velvarix.abilect.Fragments.Careers;
import com.velvarix.abilect.Fragments.ContactUs;
import com.velvarix.abilect.Fragments.HistoryFragment;
import com.velvarix.abilect.Fragments.Home;
import com.velvarix.abilect.Fragments.PaymentPolicy;
import com.velvarix.abilect.Fragments.PrivacyPolicy;
import com.velvarix.abilect.Fragments.TermsandCondition;
import com.velvarix.abilect.Fragments.UserFragment;
import com.velvarix.abilect.HelpCenter.HelpCenterFragment;
import com.velvarix.abilect.R;
import com.velvarix.abilect.SessionManager.SessionManagement;
import com.velvarix.abilect.Utils.CheckConnection;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Static, so drawer and toolbar outlive this instance; getToolbar only builds a toolbar while
     * the static toolbar is still null.
     */
    public static DrawerLayout drawer;
    public static Toolbar toolbar;


    LinearLayout layout;
    /**
     * Static as well; onResume stores the support fragment manager here on each resume.
     */
    static FragmentManager fmanager;
    FragmentTransaction fragmentTransaction;
    FrameLayout frameLayout;
    SessionManagement session;
    NavigationView navigationView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /** The toggle that the last resume put on the drawer. */
    private ActionBarDrawerToggle toggle;

    /**
     * Indexed by tab position, so each of the three icon and label arrays needs an entry for every
     * pager page: four pages, four entries each.
     */
    private int[] navIcons = {
            R.drawable.ic_home_inactive,
            R.drawable.ic_booking_inactive,
            R.drawable.ic_history_inactive,
            R.drawable.ic_profile_inactive
    };
    private int[] navLabels = {
            R.string.home,
            R.string.booking,
            R.string.history,
            R.string.profile
    };

    /**
     * Swapped in for the matching inactive icon when a tab is selected, and swapped back out when
     * it is unselected.
     */
    private int[] navIconsActive = {
            R.drawable.ic_home_active,
            R.drawable.ic_booking_active,
            R.drawable.ic_history_active,
            R.drawable.ic_profile_active
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homescreen);

        bindView();
        session = new SessionManagement(this);

        getToolbar();

        // Without a connection no adapter is set, so setupWithViewPager creates no tabs,
        // getTabCount is 0 and the custom-view loop below does nothing.
        if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
            setupViewPager(viewPager);

        }
        tabLayout.setupWithViewPager(viewPager);
        // With four pages the limit is 3, so every tab fragment stays alive while the others are
        // shown.
        viewPager.setOffscreenPageLimit(tabLayout.getTabCount()-1);

        navigationView.setNavigationItemSelectedListener(this);

        // This listener is registered after setupWithViewPager, so it never sees the first
        // selection of tab 0; the loop below styles that tab by hand. It also relies on every tab
        // having the custom view that the loop sets.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                TextView label = customView.findViewById(R.id.nav_label);
                ImageView icon = customView.findViewById(R.id.nav_icon);

                label.setTextColor(getResources().getColor(R.color.red_web));
                icon.setImageResource(navIconsActive[tab.getPosition()]);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                TextView label = customView.findViewById(R.id.nav_label);
                ImageView icon = customView.findViewById(R.id.nav_icon);

                label.setTextColor(getResources().getColor(R.color.inactivetext));
                icon.setImageResource(navIcons[tab.getPosition()]);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Inflates one custom view per tab and takes its label and icon from the arrays by index.
        // Only tab 0 gets the active colour; the other labels keep the colour from the layout.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            Log.d("value", "" + i);
            LinearLayout tab = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
            TextView label = tab.findViewById(R.id.nav_label);
            ImageView icon = tab.findViewById(R.id.nav_icon);

            label.setText(getResources().getString(navLabels[i]));
            if(i == 0){
                label.setTextColor(getResources().getColor(R.color.red_web));
                icon.setImageResource(navIconsActive[i]);
            } else {
                icon.setImageResource(navIcons[i]);
            }

            tabLayout.getTabAt(i).setCustomView(tab);
        }
    }

    /**
     * The order of the addFrag calls sets the tab order, and that order must match the order of
     * the icon and label arrays.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new Home(), "Home");
        adapter.addFrag(new BookingRequest(), "Booking");
        adapter.addFrag(new HistoryFragment(), "History");
        adapter.addFrag(new UserFragment(), "Profile");

        viewPager.setAdapter(adapter);
    }

    /**
     * Both lists are filled only through addFrag, so they always hold the same number of entries.
     * Position n therefore gives both the fragment and the title of page n.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Adds to both lists together; adding to only one would let getPageTitle and getItem point
         * at different pages.
         */
        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }


    /**
     * Does nothing once the static toolbar is set. When it does run, it sets the toolbar as the
     * action bar with a logo and no title, then ties the drawer to it through a local toggle.
     * Nothing keeps that toggle, so onResume cannot remove it later.
     */
    private void getToolbar() {
        if (toolbar == null) {
            toolbar = findViewById(R.id.toolbar);

            if (toolbar != null) {
                toolbar = findViewById(R.id.toolbar);
                setSupportActionBar(toolbar);
                getSupportActionBar().setTitle(null);
                toolbar.setLogo(R.drawable.logoabilect);

                ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                        this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
                drawer.addDrawerListener(toggle);
                toggle.syncState();
            }
        }


    }


    /**
     * By now onResume has usually set the static toolbar, so this call to getToolbar normally
     * returns at once.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.i("On Pause", "On Pause Called");
        getToolbar();
    }

    /**
     * Must run before getToolbar and onResume, because both use the static drawer that is found
     * here.
     */
    private void bindView() {
        viewPager = findViewById(R.id.frame_);
        tabLayout  = findViewById(R.id.tabs);
        frameLayout = findViewById(R.id.frame);
        drawer = findViewById(R.id.drawer_layout);

        navigationView = findViewById(R.id.nav_view);

        MenuItem item = (MenuItem) findViewById(R.id.logOut);

        session = new SessionManagement(this);

    }

    /**
     * A back press first closes an open drawer. Each drawer pick adds a back stack entry, so after
     * one pick the count is 1 and back finishes the activity instead of going back to the tabs.
     * After two picks the count is 2 and back pops to the first picked screen.
     */
    @Override
    public void onBackPressed() {
        getFragmentManager();
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The toolbar and drawer toggle are rebuilt on every resume, whatever getToolbar did. The
        // toggle of the previous resume stops listening to the drawer.
        toolbar =findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        toolbar.setLogo(R.drawable.logoabilect);
        if (toggle != null) drawer.removeDrawerListener(toggle);
        toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        fmanager = getSupportFragmentManager();
        Log.i("On Resume", "On Resume Called");


    }

    /**
     * Every informational item has the same steps: hide the tabs and pager, show the frame, turn
     * the title on and the logo off, then load the new fragment into the frame.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        switch (id) {
            case R.id.about_us:
                tabLayout.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                frameLayout.setVisibility(View.VISIBLE);

                getSupportActionBar().setDisplayShowTitleEnabled(true);
                getSupportActionBar().setDisplayUseLogoEnabled(false);
                toolbar.setTitleTextColor(Color.BLACK);
                toolbar.setTitle(getString(R.string.aboutus));
                changeFragment(new AboutUs(), getString(R.string.aboutus));
                break;
            case R.id.careers:
                tabLayout.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                frameLayout.setVisibility(View.VISIBLE);
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                getSupportActionBar().setDisplayUseLogoEnabled(false);
                toolbar.setTitleTextColor(Color.BLACK);
                toolbar.setTitle(getString(R.string.careers));
                changeFragment(new Careers(), getString(R.string.careers));
                break;
            case R.id.contact_us:
                tabLayout.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                frameLayout.setVisibility(View.VISIBLE);
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                getSupportActionBar().setDisplayUseLogoEnabled(false);
                toolbar.setTitleTextColor(Color.BLACK);
                toolbar.setTitle(getString(R.string.contactus));
                changeFragment(new ContactUs(), getString(R.string.contactus));
                break;
            // No title is set here, so the toolbar keeps whatever title it showed last.
            case R.id.help_center:
                tabLayout.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                frameLayout.setVisibility(View.VISIBLE);
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                getSupportActionBar().setDisplayUseLogoEnabled(false);
                toolbar.setTitleTextColor(Color.BLACK);
                changeFragment(new HelpCenterFragment(), "Help Center");
                break;
            // Turns the tabs, pager and logo back on and hides the frame. The Home fragment placed
            // into the frame stays hidden while the pager shows its own pages.
            case R.id.home:
                tabLayout.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.VISIBLE);
                frameLayout.setVisibility(View.GONE);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                getSupportActionBar().setDisplayUseLogoEnabled(true);
                toolbar.setLogo(R.drawable.logoabilect);
                changeFragment(new Home(), getString(R.string.home));
                break;

                // When signed in, the session is ended and the item offers to log in again.
                // Otherwise LoginActivity is started. Both branches hide the frame and show the
                // tabs and pager again.
                case R.id.logOut:
                tabLayout.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.VISIBLE);
                if(session.isSignedIn()) {
                    item.setTitle("LOG IN");
                    session.logoutUser();

                    frameLayout.setVisibility(View.GONE);
                }else {
                    item.setTitle("LOG IN");
                    frameLayout.setVisibility(View.GONE);
                    Intent i = new Intent(this, LoginActivity.class);
                    startActivity(i);
                }
                break;
            case R.id.paymentpolicy:
                tabLayout.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                frameLayout.setVisibility(View.VISIBLE);
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                getSupportActionBar().setDisplayUseLogoEnabled(false);
                toolbar.setTitleTextColor(Color.BLACK);
                toolbar.setTitle(getString(R.string.paymentpolicy));
                changeFragment(new PaymentPolicy(), getString(R.string.paymentpolicy));
                break;
            case R.id.privacypolicy:
                tabLayout.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                frameLayout.setVisibility(View.VISIBLE);
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                getSupportActionBar().setDisplayUseLogoEnabled(false);
                toolbar.setTitleTextColor(Color.BLACK);
                toolbar.setTitle(getString(R.string.privacypolicy));
                changeFragment(new PrivacyPolicy(), getString(R.string.privacypolicy));
                break;
            case R.id.tnc:
                tabLayout.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                frameLayout.setVisibility(View.VISIBLE);
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                getSupportActionBar().setDisplayUseLogoEnabled(false);
                toolbar.setTitleTextColor(Color.BLACK);
                toolbar.setTitle(getString(R.string.termsncondition));
                changeFragment(new TermsandCondition(), getString(R.string.termsncondition));
                break;


        }

        // Marks the picked item in the drawer, and returning true tells the NavigationView to show
        // it as selected.
        item.setChecked(true);
        return true;
    }

    /**
     * The tag passed in is the screen's title, so getSupportFragmentManager().findFragmentByTag
     * with that title finds the fragment currently in the frame.
     */
    public void changeFragment(final Fragment fragment, final String fragmenttag) {
        try {

            Handler handler = new Handler();

            // The Runnable runs after 50 ms on the looper of the calling thread, which is the UI
            // thread for drawer clicks. The drawer is closed inside the Runnable, just before the
            // fragment transaction.
            handler.postDelayed(new Runnable() {

                public void run() {
                    drawer.closeDrawer(GravityCompat.START);
                    // Replaces whatever fragment the frame held. Because the transaction is added
                    // to the back stack before commit, each call adds one entry, and onBackPressed
                    // counts those entries.
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().addToBackStack(null);
                    transaction.replace(R.id.frame, fragment, fragmenttag);
                    transaction.commit();
                    transaction.addToBackStack(null);
                }
            }, 50);
        } catch (Exception e) {

        }

    }

}
