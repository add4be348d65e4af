/*
 * Feeds a ViewPager fragments and tab titles from two parallel lists, where titles entry i labels
 * fragments entry i.
 */
package com.peltebex.invitation_card.activity.setting.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import library.listutil.CollectionUtil;

import java.util.List;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

    private List<String> titles;

    private List<Fragment> fragments;

    public TabPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }



    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }


    @Override
    public int getCount() {
        // The count comes from the fragments list alone, so titles needs at least as many entries
        // or getPageTitle goes out of range.
        return CollectionUtil.getSize(fragments);
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
