/*
 * Pager adapter that serves fragments and their tab titles from two parallel lists passed to the
 * constructor; the fields refer to the caller's lists, so later changes to them show through.
 */
package com.peltebex.peltebex_polarbear.boe.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import library.listutil.CollectionUtil;

/**
 * 带标题的Fragment页面适配器
 */
public class FragmentTitlePagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();// viewpager中的组件
    private List<String> titles = new ArrayList<>();// viewpager中的文字标题

    public FragmentTitlePagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragmentList) {
        super(fm);
        this.titles = titles;
        this.fragments = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the fragment list only; the titles list must be at least as
        // long, since getPageTitle indexes it with the same positions.
        return CollectionUtil.size(fragments);
    }

    // 重写这个方法，用来返回ViewPager中的文字标题
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
