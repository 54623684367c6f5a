/*
 * A FragmentPagerAdapter over fixed arrays of pages and titles that are matched by index; show
 * builds the pager and its tabs for a host fragment.
 */
package com.velvarix.abilect.Fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvarix.abilect.R;

/**
 * Titled pages under tabs, for the tab fragments (BookingRequest, HistoryFragment).
 */
class TabPages extends FragmentPagerAdapter {
    private final Fragment[] pages;
    private final String[] titles;

    TabPages(FragmentManager manager, Fragment[] pages, String[] titles) {
        super(manager);
        this.pages = pages;
        this.titles = titles;
    }

    /**
     * Inflates the tabs and pager for a host fragment and fills them with its pages.
     */
    static View show(Fragment host, LayoutInflater inflater, ViewGroup container, Fragment[] pages, int[] titles) {
        // Both host fragments use the booking_request layout for the pager and tabs.
        View view = inflater.inflate(R.layout.booking_request, container, false);
        String[] names = new String[titles.length];
        // Title resource ids are turned into text here, so names[i] labels pages[i]; the two
        // arrays must have the same length.
        for (int i = 0; i < titles.length; i++) names[i] = host.getString(titles[i]);
        ViewPager pager = view.findViewById(R.id.request_pager);
        // The host's child fragment manager holds the pages, since they live inside that fragment.
        pager.setAdapter(new TabPages(host.getChildFragmentManager(), pages, names));
        ((TabLayout) view.findViewById(R.id.request_tabs)).setupWithViewPager(pager);
        return view;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the instance the host made; FragmentPagerAdapter asks for it only when the
        // manager has no fragment for that position yet.
        return pages[position];
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
