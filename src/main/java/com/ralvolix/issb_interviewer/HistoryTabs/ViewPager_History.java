/*
 * Supplies the two history tabs to a ViewPager: position 0 gets a new
 * DeputyPresident_Interview_History and any other position a new Psychology_Interview_History,
 * while titles and page count come from the constructor.
 */
package com.ralvolix.issb_interviewer.HistoryTabs;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class ViewPager_History extends FragmentStatePagerAdapter {
    CharSequence Titles[];
    int NumbOfTabs;
    public ViewPager_History(FragmentManager fm , CharSequence mTitles[], int mNumbOfTabs) {
        super(fm);
        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;
    }
    @Override
    public Fragment getItem(int position) {

        if(position == 0)
        {
            return new DeputyPresident_Interview_History();
        }
        else
        {
            return new Psychology_Interview_History();
        }
    }
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles needs at least NumbOfTabs entries, or this index throws.
        return Titles[position];
    }
    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
