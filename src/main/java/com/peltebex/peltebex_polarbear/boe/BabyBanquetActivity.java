/*
 * Activity with two tabs, hotel and decoration, each backed by a fragment stacked in the
 * R.id.fl_change container, with only one shown at a time. initView binds the tab views and click
 * listeners, then setupFragments reuses fragments found under the tags "tab0" and "tab1" or
 * creates new ones with the "baby" argument. selectTab recolours the tab labels and icons and
 * hands the index to showFragment. The fragments list and fragmentManager are shared state that
 * setupFragments must fill before showFragment runs. The status bar font is set dark in
 * requestNetData and on position events.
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
import com.peltebex.peltebex_polarbear.boe.fragment.WeddingBanquetHotelFragment;
import com.peltebex.peltebex_polarbear.boe.base.HaloBaseBOEActivity;
import com.peltebex.peltebex_polarbear.eventbus.PositionEvent;
import com.peltebex.halobearlibrary.ViewFinder;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BabyBanquetActivity extends HaloBaseBOEActivity {
    public static String sourceType;

    private LinearLayout titleBackLayout;

    private FragmentManager fragmentManager;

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

    private String[] tabTitles = {"婚宴酒店", "现场布置"};

    private int selectedIndex = 0;

    private int[] normalIcons = {R.drawable.boe_icon_thehotel, R.drawable.boe_icon_decorate};
    private int[] selectedIcons = {R.drawable.boe_icon_thehotel_s, R.drawable.boe_icon_decorate_s};

    private ArrayList<CustomTabEntity> tabItems = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Starts this activity from any context; the slide transition is applied only when that
     * context is an Activity, since overridePendingTransition exists only there.
     */
    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, BabyBanquetActivity.class);
        mContext.startActivity(intent);
        if (mContext instanceof Activity) {
            ((Activity) mContext).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    @Override
    protected boolean isSetWhiteTitleBar() {
        return false;
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_baby_banquet);
    }

    @Override
    public void initView() {
        super.initView();
        setOpenEventBus(true);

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

        // Each tab uses OnSingleClickListener and routes to selectTab with a fixed index: 0 for
        // the hotel tab, 1 for decoration.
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
        // Called last, after the tab views exist; no selectTab call runs at start, so until a tab
        // is clicked the icons and colours are whatever the layout sets, while showFragment(0)
        // picks the hotel fragment.
        setupFragments();
    }

    private void setupFragments() {
        // Clearing keeps indexes 0 and 1 pointing at the fragments restored or created below.
        fragments.clear();

        // A fragment found under "tab0" is one the FragmentManager restored after the activity was
        // recreated; reusing it keeps its state and avoids a second copy in the container.
        Fragment hotelFragment = getSupportFragmentManager().findFragmentByTag("tab0");
        fragments.add(hotelFragment != null ? hotelFragment : WeddingBanquetHotelFragment.newInstance("baby"));
        Fragment decorFragment = getSupportFragmentManager().findFragmentByTag("tab1");
        fragments.add(decorFragment != null ? decorFragment : DecorFragmentFactory.newInstance("baby"));

        fragmentManager = getSupportFragmentManager();
        // Only fragments not yet added get added, each hidden and tagged "tab" plus its index,
        // e.g. "tab1" for decoration, matching the lookups above; restored ones are already
        // attached and are skipped.
        for (Fragment fragment : fragments) {
            if (!fragment.isAdded()) {
                fragmentManager.beginTransaction().add(R.id.fl_change, fragment, "tab" + fragments.indexOf(fragment)).hide(fragment).commit();
            }
        }
        // The hotel tab is shown first, even if another tab was visible before recreation.
        showFragment(0);
    }

    /**
     * Shows the fragment at position and hides every other one, with one commit per fragment; a
     * position outside 0..size-1, such as -1, hides all of them. Needs the fragments and
     * fragmentManager that setupFragments sets.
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
     * Highlights the chosen tab with opaque white "#FFFFFF" and its selected icon, and dims the
     * other to "#96ffffff", which is white at alpha 0x96 (150 of 255). An unknown position leaves
     * the styling alone but still reaches showFragment.
     */
    private void selectTab(int position) {
        switch (position) {
            case 0:
                hotelText.setTextColor(Color.parseColor("#FFFFFF"));
                hotelIcon.setImageResource(R.drawable.boe_icon_thehotel_s);

                siteText.setTextColor(Color.parseColor("#96ffffff"));
                siteIcon.setImageResource(R.drawable.boe_icon_decorate);
                break;
            case 1:
                siteText.setTextColor(Color.parseColor("#FFFFFF"));
                siteIcon.setImageResource(R.drawable.boe_icon_decorate_s);

                hotelText.setTextColor(Color.parseColor("#96ffffff"));
                hotelIcon.setImageResource(R.drawable.boe_icon_thehotel);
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
     * Delivered on the main thread; positions 0 and 1 both set dark status bar font, and any other
     * position leaves it unchanged.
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
            default:
                break;
        }
    }
}
