/*
 * Four-tab activity for hotel, decoration, service and car lease that stacks one fragment per tab
 * in R.id.fl_change and shows only the selected one. The caller passes the starting tab as an
 * intent extra. initView reads it into initialItem, styles the tabs for it and wires the tab
 * clicks. setupFragments then builds fresh "wedding" fragments, replaces any restored under
 * "tab_0" to "tab_3", and shows initialItem. selectTab and showFragment share the fragments list
 * and fragmentManager, which are filled only by setupFragments. A position event sets the status
 * bar font colour.
 */
package com.peltebex.peltebex_polarbear.boe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.boe.fragment.DecorFragmentFactory;
import com.peltebex.peltebex_polarbear.boe.fragment.ServiceFragmentFactory;
import com.peltebex.peltebex_polarbear.boe.fragment.WeddingBanquetCarLeaseFragment;
import com.peltebex.peltebex_polarbear.boe.fragment.WeddingBanquetHotelFragment;
import com.peltebex.peltebex_polarbear.boe.base.HaloBaseBOEActivity;
import com.peltebex.peltebex_polarbear.eventbus.PositionEvent;
import com.peltebex.halobearlibrary.ViewFinder;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Title : 婚宴
 * <p>
 */
public class WeddingBanquetActivity extends HaloBaseBOEActivity {
    public static String sourceType;
    /**
     * Intent extra key shared by start, which writes the tab index, and initView, which reads it
     * back with 0 as the default.
     */
    private static String EXTRA_CURRENT_ITEM = "CurrentItem";
    private LinearLayout titleBackLayout;

    private FragmentManager fragmentManager;

    /**
     * Read once in initView and used by both selectTab and setupFragments, so it must be set
     * before either of them runs.
     */
    private int initialItem; //初始化加载项目
    /**
     * 婚宴酒店
     */
    private LinearLayout hotelLayout;
    private ImageView hotelIcon;
    private HLTextView hotelText;

    /**
     * 现场布置
     */
    private LinearLayout siteLayout;
    private ImageView siteIcon;
    private HLTextView siteText;

    /**
     * 婚礼服务
     */
    private LinearLayout serviceLayout;
    private ImageView serviceIcon;
    private HLTextView serviceText;

    /**
     * 婚车租赁
     */
    private LinearLayout carLeaseLayout;
    private ImageView carLeaseIcon;
    private HLTextView carLeaseText;

    private String[] tabTitles = {"婚宴酒店", "现场布置", "婚礼服务", "婚车租赁"};

    private int selectedIndex = 0;

    private int[] normalIcons = {R.drawable.boe_icon_hotel, R.drawable.boe_icon_wedding, R.drawable.boe_icon_service, R.drawable.boe_icon_car};
    private int[] selectedIcons = {R.drawable.boe_icon_hotel_s, R.drawable.boe_icon_wedding_s, R.drawable.boe_icon_service_s, R.drawable.boe_icon_car_s};

    private ArrayList<CustomTabEntity> tabItems = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * currentItem is the tab to open: 0 hotel, 1 decoration, 2 service, 3 car lease, the same
     * order selectTab and setupFragments use; the slide transition applies only when mContext is
     * an Activity.
     */
    public static void start(Context mContext, int currentItem) {
        Intent intent = new Intent(mContext, WeddingBanquetActivity.class);
        intent.putExtra(EXTRA_CURRENT_ITEM, currentItem);
        mContext.startActivity(intent);
        if (mContext instanceof Activity) {
            ((Activity) mContext).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wedding_banquet);
    }

    @Override
    public void initView() {
        super.initView();
        setOpenEventBus(true);
        // Without an intent or the extra, initialItem stays 0, the hotel tab.
        if (getIntent() != null) {
            initialItem = getIntent().getIntExtra(EXTRA_CURRENT_ITEM, 0);
        }
        // initData dereferences titleBackLayout, so it must be found here, through ViewFinder on
        // mDecorView, before initData runs.
        titleBackLayout = (LinearLayout) ViewFinder.findView(mDecorView, R.id.title_back);

        // 婚宴酒店 现场布置
        hotelLayout = (LinearLayout) findViewById(R.id.ll_hotel);
        hotelIcon = (ImageView) findViewById(R.id.iv_hotel);
        hotelText = (HLTextView) findViewById(R.id.tv_hotel);
        siteLayout = (LinearLayout) findViewById(R.id.ll_site_layout);
        siteIcon = (ImageView) findViewById(R.id.iv_site_layout);
        siteText = (HLTextView) findViewById(R.id.tv_site_layout);

        serviceLayout = (LinearLayout) findViewById(R.id.ll_wedding_service);
        serviceIcon = (ImageView) findViewById(R.id.iv_wedding_service);
        serviceText = (HLTextView) findViewById(R.id.tv_wedding_service);


        carLeaseLayout = (LinearLayout) findViewById(R.id.ll_wedding_car_lease);
        carLeaseIcon = (ImageView) findViewById(R.id.iv_wedding_car_lease);
        carLeaseText = (HLTextView) findViewById(R.id.tv_wedding_car_lease);

        // 初始化过去设置
        selectTab(initialItem);

        // The four tabs route to selectTab with fixed indexes 0 to 3, matching the fragment order
        // in setupFragments.
        hotelLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                selectTab(0);
            }
        });
        siteLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                selectTab(1);
            }
        });

        serviceLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                selectTab(2);
            }
        });

        carLeaseLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                selectTab(3);
            }
        });

        // Runs after selectTab(initialItem) above. At that point fragments was still empty, so
        // that call only restyled the tabs and showFragment looped zero times; the initialItem
        // fragment is shown at the end of setupFragments instead.
        setupFragments();
    }

    private void setupFragments() {
        // Cleared so that indexes 0 to 3 always match the four fragments added below.
        fragments.clear();

        // Every call builds four new fragments with the "wedding" argument in tab order, so each
        // list index equals its tab index.
        fragments.add(WeddingBanquetHotelFragment.newInstance("wedding"));
        fragments.add(DecorFragmentFactory.newInstance("wedding"));
        fragments.add(ServiceFragmentFactory.newInstance("wedding"));
        fragments.add(WeddingBanquetCarLeaseFragment.newInstance("wedding"));

        fragmentManager = getSupportFragmentManager();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            // After recreation the FragmentManager brings the old fragments back under "tab_0" to
            // "tab_3". Removing them first leaves exactly one fragment per tag in fl_change.
            // Without this, the old ones would stay in the container outside the fragments list
            // that showFragment toggles.
            Fragment restored = fragmentManager.findFragmentByTag("tab_" + i);
            if (restored != null) {
                fragmentManager.beginTransaction().remove(restored).commit();
            }
            // Each new fragment is added hidden under "tab_" plus i, e.g. "tab_2" for service;
            // commits run in order, so the show committed next applies after these adds.
            fragmentManager.beginTransaction().add(R.id.fl_change, fragment, "tab_" + i).hide(fragment).commit();
        }
        // Shows the tab passed in the intent, e.g. start(ctx, 3) ends here with the car lease
        // fragment visible.
        showFragment(initialItem);
    }

    /**
     * Shows the fragment at position and hides every other one, with one commit per fragment; a
     * position outside 0..size-1 hides all of them, and an empty list makes this a no-op.
     */
    public void showFragment(int position) {
        for (int i = 0; i < fragments.size(); i++) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment fragment = fragments.get(i);
            if (i == position) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
            transaction.commit();
        }
    }


    /**
     * Each case sets the chosen tab to "#FFFFFF" with its _s icon and dims the other three to
     * "#96ffffff" (alpha 0x96, 150 of 255) with plain icons. A position outside 0..3 changes no
     * styling, and once fragments exist showFragment then hides all four.
     */
    private void selectTab(int position) {
        switch (position) {
            case 0:
                hotelText.setTextColor(Color.parseColor("#FFFFFF"));
                hotelIcon.setImageResource(R.drawable.boe_icon_hotel_s);
                siteText.setTextColor(Color.parseColor("#96ffffff"));
                siteIcon.setImageResource(R.drawable.boe_icon_wedding);
                serviceText.setTextColor(Color.parseColor("#96ffffff"));
                serviceIcon.setImageResource(R.drawable.boe_icon_service);
                carLeaseText.setTextColor(Color.parseColor("#96ffffff"));
                carLeaseIcon.setImageResource(R.drawable.boe_icon_car);
                break;
            case 1:
                siteText.setTextColor(Color.parseColor("#FFFFFF"));
                siteIcon.setImageResource(R.drawable.boe_icon_wedding_s);
                hotelText.setTextColor(Color.parseColor("#96ffffff"));
                hotelIcon.setImageResource(R.drawable.boe_icon_hotel);
                serviceText.setTextColor(Color.parseColor("#96ffffff"));
                serviceIcon.setImageResource(R.drawable.boe_icon_service);
                carLeaseText.setTextColor(Color.parseColor("#96ffffff"));
                carLeaseIcon.setImageResource(R.drawable.boe_icon_car);
                break;
            case 2:
                siteText.setTextColor(Color.parseColor("#96ffffff"));
                siteIcon.setImageResource(R.drawable.boe_icon_wedding);
                hotelText.setTextColor(Color.parseColor("#96ffffff"));
                hotelIcon.setImageResource(R.drawable.boe_icon_hotel);
                serviceText.setTextColor(Color.parseColor("#FFFFFF"));
                serviceIcon.setImageResource(R.drawable.boe_icon_service_s);
                carLeaseText.setTextColor(Color.parseColor("#96ffffff"));
                carLeaseIcon.setImageResource(R.drawable.boe_icon_car);
                break;
            case 3:
                siteText.setTextColor(Color.parseColor("#96ffffff"));
                siteIcon.setImageResource(R.drawable.boe_icon_wedding);
                hotelText.setTextColor(Color.parseColor("#96ffffff"));
                hotelIcon.setImageResource(R.drawable.boe_icon_hotel);
                serviceText.setTextColor(Color.parseColor("#96ffffff"));
                serviceIcon.setImageResource(R.drawable.boe_icon_service);
                carLeaseText.setTextColor(Color.parseColor("#FFFFFF"));
                carLeaseIcon.setImageResource(R.drawable.boe_icon_car_s);
                break;

            default:
                break;
        }

        showFragment(position);
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // Sets dark status bar font before showContentView reveals the page.
        mImmersionBar.statusBarDarkFont(true).init();
        showContentView();
    }

    @Override
    public void initData() {
        super.initData();
        // Back simply finishes the activity; no custom exit transition is set here.
        titleBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    /**
     * Delivered on the main thread; position 2 sets light status bar font through
     * statusBarDarkFont(false), positions 0, 1 and 3 set dark font, and other values change
     * nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPositionEvent(PositionEvent positionEvent) {
        switch (positionEvent.position) {
            case 0:
                mImmersionBar.statusBarDarkFont(true).init();
                break;
            case 1:
                mImmersionBar.statusBarDarkFont(true).init();
                break;
            case 2:
                mImmersionBar.statusBarDarkFont(false).init();
                break;
            case 3:
                mImmersionBar.statusBarDarkFont(true).init();
                break;
            default:
                break;
        }


    }
}
