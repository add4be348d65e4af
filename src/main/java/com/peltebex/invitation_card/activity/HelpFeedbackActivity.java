/*
 * Shows a two-tab screen: a ViewPager holding a help page and a feedback page, with a
 * MagicIndicator tab strip above it and a back button that closes the screen. The overridden
 * base-class hooks split the setup: initLayout inflates the layout, initViews looks up the three
 * views, initListeners wires the back button, and refreshData builds the pages through
 * getContentGroup. getContentGroup needs viewPager and magicIndicator to be set already, because
 * it attaches adapters to both. The titles and fragments lists are shared by the pager adapter and
 * the tab adapter, so each title labels the fragment at the same index.
 */
package com.peltebex.invitation_card.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.peltebex.haloutil.listener.SingleClickListener;
import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.adapter.TabPagerAdapter;
import com.peltebex.invitation_card.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.invitation_card.fragment.FeedbackFragment;
import com.peltebex.invitation_card.fragment.HelpFragment;
import com.peltebex.peltebex_polarbear.marketing.casevideo.view.DrawableIndicator;
import com.peltebex.peltebex_polarbear.marketing.casevideo.view.ScaleTransitionPagerTitleView;
import com.peltebex.peltebex_polarbear.adapter.TitledFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class HelpFeedbackActivity extends HaloBaseHttpAppActivity {

	private ImageView backButton;
	private ViewPager viewPager;
	private MagicIndicator magicIndicator;
	private TabPagerAdapter pagerAdapter;
	private CommonNavigator navigator;
	/**
	 * Index i here matches index i in titles; both lists are refilled together by getContentGroup.
	 */
	private List<Fragment> fragments = new ArrayList<>();
	private List<String> titles = new ArrayList<>();
	private HelpFragment faqFragment;
	private Fragment feedbackFragment;

	/**
	 * overridePendingTransition comes after startActivity so the slide animation applies to this
	 * transition.
	 */
	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, HelpFeedbackActivity.class));
		activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.hl_activity_invitation_help_feedback);
	}

	@Override
	public void initViews() {
		super.initViews();
		backButton = (ImageView) findViewById(R.id.iv_back);
		viewPager = (ViewPager) findViewById(R.id.mViewPager);
		magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
	}

	@Override
	public void refreshData() {
		super.refreshData();
		getContentGroup();
	}

	@Override
	public void initListeners() {
		super.initListeners();
		backButton.setOnClickListener(new SingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Both lists are cleared before they are refilled, so a repeated refreshData still ends with
	 * exactly two tabs rather than four.
	 */
	private void getContentGroup() {
		titles.clear();
		titles.add("常见问题");
		titles.add("意见反馈");
		fragments.clear();
		faqFragment = HelpFragment.newInstance();
		feedbackFragment = FeedbackFragment.initImmersionBar();
		fragments.add(faqFragment);
		fragments.add(feedbackFragment);
		// The pager adapter is given the same list objects the tab adapter reads, so page count
		// and tab count stay equal.
		viewPager.setAdapter(new TitledFragmentPagerAdapter(getSupportFragmentManager(), titles, fragments));
		navigator = new CommonNavigator(getContext());
		navigator.setSkimOver(true);
		navigator.setAdapter(new CommonNavigatorAdapter() {
			@Override
			public int getCount() {
				// Here this yields 2, the two titles added above; the null check returns 0 tabs if
				// the list were absent.
				return titles == null ? 0 : titles.size();
			}

			@Override
			public IPagerTitleView getTitleView(Context context, final int index) {
				ScaleTransitionPagerTitleView scaleTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
				scaleTransitionPagerTitleView.setText(titles.get(index));
				scaleTransitionPagerTitleView.setTextSize(17);
				scaleTransitionPagerTitleView.setMinScale(0.88f);
				scaleTransitionPagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.a95949d));
				scaleTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.a323038));
				// A tap on a tab moves the pager to that tab's page; index is final so the
				// listener keeps its own tab's position.
				scaleTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						viewPager.setCurrentItem(index);
					}
				});
				return scaleTransitionPagerTitleView;
			}

			@Override
			public IPagerIndicator getIndicator(Context context) {
				DrawableIndicator drawableIndicator = new DrawableIndicator(context);
				drawableIndicator.setMode(2);
				drawableIndicator.setDrawableWidth(UIUtil.dip2px(context, 27));
				drawableIndicator.setDrawableHeight(UIUtil.dip2px(context, 10));
				drawableIndicator.setYOffset(UIUtil.dip2px(context, 2));
				drawableIndicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.hlcard_img_selected));
				return drawableIndicator;
			}
		});
		magicIndicator.setNavigator(navigator);
		// Binding forwards the pager's scroll and page-selected events to the indicator; tab taps
		// reach the pager through the click listener above.
		ViewPagerHelper.bind(magicIndicator, viewPager);
		showContentState();
	}
}
