/*
 * Approval list screen with three tabs, each a CrmApprovalListFragment built with the approval
 * type passed to start. requestNetData shows the content view and builds the tabs through
 * setupTabs. setupTabs fills titles and fragments in matching order, hands them to the pager
 * adapter and links a MagicIndicator navigator to the ViewPager. Two EventBus handlers then run on
 * the main thread: one refreshes when the list changes, and the other rewrites a tab title with a
 * count.
 */
package com.peltebex.peltebex_polarbear.crm.crmapproval;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.boe.view.FragmentTitlePagerAdapter;
import com.peltebex.peltebex_polarbear.crm.crmapproval.fragment.CrmApprovalListFragment;
import com.peltebex.peltebex_polarbear.eventbus.PurchaseListChange;
import com.peltebex.peltebex_polarbear.eventbus.TextCountEvent;
import com.peltebex.peltebex_polarbear.marketing.casevideo.view.DrawableIndicator;
import com.peltebex.peltebex_polarbear.marketing.casevideo.view.ScaleTransitionPagerTitleView;
import com.peltebex.haloutil.screen.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 审批
 */
public class CrmApprovalListActivity extends HaloBaseHttpAppActivity {

    private FragmentTitlePagerAdapter pagerAdapter;

    /**
     * fragments and titles are kept index-aligned: entry i of one belongs with entry i of the
     * other. The pager adapter and the count handler both rely on this.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    /**
     * Both are read from the intent in setView. approvalType goes to every tab fragment, and
     * pageTitle becomes the top bar title.
     */
    public String approvalType;
    public String pageTitle;


    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private CommonNavigator navigator;

    /**
     * type and pageTitle travel as the "type" and "title" extras that setView reads.
     */
    public static void start(Context context, String type,
                             String pageTitle) {
        Intent intent = new Intent(context, CrmApprovalListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", pageTitle);
        ActivityLauncher.startActivity(context, intent, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_purchase_list);
        approvalType = getIntent().getStringExtra("type");
        pageTitle = getIntent().getStringExtra("title");
    }

    @Override
    public void initView() {
        super.initView();
        setOpenEventBus(true);
        mTopBarCenterTitle.setText(pageTitle);
        viewPager = findViewById(R.id.view_pager);
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        showContentView();
        loadTabs();

    }

    private void setupTabs() {
        // With three pages, any page is at most two away from the current one, so a limit of 5
        // keeps all three fragments alive.
        viewPager.setOffscreenPageLimit(5);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator1);
        // Clearing first stops a second call from doubling the tabs.
        titles.clear();
        fragments.clear();
        titles.add("");
        titles.add("");
        titles.add("");
        // Fragment order must match the title order above, since the adapter pairs them by index.
        fragments.add(CrmApprovalListFragment.newInstance(approvalType, ""));
        fragments.add(CrmApprovalListFragment.newInstance(approvalType, ""));
        fragments.add(CrmApprovalListFragment.newInstance(approvalType, ""));
        pagerAdapter = new FragmentTitlePagerAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        getResources().getDimension(R.dimen.dp_10);
        navigator = new CommonNavigator(getActivity());
        navigator.setSkimOver(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null titles list is reported as zero tabs.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setMinScale(1.0f);
                // Each title takes a third of the screen width, so the three tabs span it exactly.
                // For example, 1080 px gives 360 px per tab.
                simplePagerTitleView.setWidth(ScreenUtil.getScreenWidth(CrmApprovalListActivity.this) / 3);

                simplePagerTitleView.setNormalColor(Color.parseColor(""));
                simplePagerTitleView.setSelectedColor(Color.parseColor(""));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title moves the pager to that page, and the binding below
                        // keeps the indicator in step.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // A drawable bar 33 dp wide and 4 dp high, converted to pixels with dip2px, marks
                // the selected tab.
                DrawableIndicator indicator = new DrawableIndicator(context);
                indicator.setMode(2);
                indicator.setDrawableWidth(UIUtil.dip2px(context, 33));
                indicator.setDrawableHeight(UIUtil.dip2px(context, 4));
                indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.btn_2fc1c2_bg_c2dp));
                return indicator;
            }
        });
        magicIndicator.setNavigator(navigator);
        // Forwards the pager's scroll and page changes to the indicator.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Tabs are built locally; no network request is made here.
     */
    private void loadTabs() {

        setupTabs();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPurchaseListChanged(PurchaseListChange event) {
        // When isFount() is true, the list refreshes now through onHLRefresh; otherwise
        // needRefresh() is called instead.
        if (isFount()) {
            onHLRefresh();
        } else {
            needRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabCountChanged(TextCountEvent event) {
        // event.text names the tab index as "0", "1" or "2", and any other text changes no title.
        // The new title is built from the count: a count of 7 gives a title ending in "7)".
        switch (event.text) {
            case "0":
                titles.set(0, "" + event.count + ")");
                break;
            case "1":
                titles.set(1, "" + event.count + ")");
                break;
            case "2":
                titles.set(2, "" + event.count + ")");
                break;
            default:
                break;
        }
        // Rebuilds the title views so the new text shows. This needs navigator, which only
        // setupTabs creates.
        navigator.notifyDataSetChanged();
    }
}
