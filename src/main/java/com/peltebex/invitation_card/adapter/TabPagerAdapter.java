/*
 * FragmentPagerAdapter over caller-supplied fragment and title lists. The page count comes from
 * the fragment list and titles are looked up by position. Each instantiateItem call records the
 * tag the base class gives that page's fragment.
 */
package com.peltebex.invitation_card.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import library.listutil.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter for a fixed list of fragments with titles.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

	private FragmentManager fragmentManager;
	private List<Fragment> fragments;
	private List<String> titles;
	/**
	 * Grows on every instantiateItem call, so a page instantiated twice has its tag listed twice.
	 */
	private List<String> fragmentTags = new ArrayList<>();

	public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments,
			List<String> titles) {
		super(fm);
		this.fragmentManager = fm;
		this.fragments = fragments;
		this.titles = titles;
		this.fragmentTags.clear();
	}

	public void setTitles(List<String> titles) {
		this.titles = titles;
	}

	// Same tag format FragmentPagerAdapter uses for the fragments it adds
	public static String makeFragmentTag(int viewId, int index) {
		return "android:switcher:" + viewId + ":" + index;
	}

	@Override
	public int getCount() {
		return CollectionUtil.getSize(fragments);
	}

	@Override
	public CharSequence getPageTitle(int position) {

		// titles must hold an entry for each page position.
		return titles.get(position);

	}

	@Override
	public Fragment getItem(int position) {
		return this.fragments.get(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// getItemId returns the position by default, so container id 100 and position 2 give the
		// tag "android:switcher:100:2".
		fragmentTags.add(makeFragmentTag(container.getId(),
				(int) this.getItemId(position)));
		return super.instantiateItem(container, position);
	}
}
