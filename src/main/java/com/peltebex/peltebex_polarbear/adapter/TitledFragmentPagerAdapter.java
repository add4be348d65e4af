/*
 * Adapts a list of fragments to a ViewPager, with optional page titles matched to the fragments by
 * index.
 */
package com.peltebex.peltebex_polarbear.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import library.listutil.CollectionUtil;

public class TitledFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Held by reference and never copied. The first constructor leaves it null until setTitles is
     * called, and getPageTitle reads entry position, so it needs at least as many entries as there
     * are fragments.
     */
    private List<String> titles;
    private List<Fragment> fragments;

    public TitledFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public TitledFragmentPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return CollectionUtil.getSize(fragments);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
