/*
 * Keeps two parallel lists, pages and their titles, which addFragment keeps in step, and answers
 * position lookups from them.
 */
package com.ZALBERIO.punchcard_release;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The login screen's pages, in the order they are added, each with its title.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    /**
     * Index i here matches index i in titles; addFragment is the only writer.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private final ArrayList<String> titles = new ArrayList<>();

    public MainPagerAdapter(FragmentManager fm) {
        // Only the page on screen is resumed; the other pages stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
