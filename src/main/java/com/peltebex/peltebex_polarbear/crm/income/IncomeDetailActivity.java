/*
 * Shows one order's income detail: a header with the order's name, level title, total, withdrawn
 * amount and expected full-withdrawal date, above a two-tab pager of income-detail and order-info
 * pages. start puts the order ID into the launching intent, and initView reads it back. initView
 * then sizes the status-bar spacer, background image and main layout from the status-bar and
 * screen heights. It calls setupTabs, which gives the ID to both page fragments and links the
 * pager, the tab indicator and the header scroll view. showIncomeData fills the header text views
 * and needs initView to have looked them up first.
 */
package com.peltebex.peltebex_polarbear.crm.income;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltebex.app.view.HeaderScrollView;
import com.peltebex.app.view.ScrollableHelper;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.boe.view.FragmentTitlePagerAdapter;
import com.peltebex.peltebex_polarbear.crm.income.bean.OrderIncomeAmountData;
import com.peltebex.peltebex_polarbear.crm.income.bean.OrderIncomeWithdrawData;
import com.peltebex.peltebex_polarbear.crm.income.detail.IncomeDetailFragment;
import com.peltebex.peltebex_polarbear.crm.income.detail.OrderDetailFragment;
import com.peltebex.peltebex_polarbear.marketing.casevideo.view.DrawableIndicator;
import com.peltebex.peltebex_polarbear.view.CustomerTabFragment;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.haloutil.screen.StatusBarUtil;
import com.tencent.bugly.crashreport.biz.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class IncomeDetailActivity extends HaloBaseHttpAppActivity {
    private ViewPager viewPager;
    private FragmentTitlePagerAdapter pagerAdapter;
    private MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;

    private View top_status;
    private ImageView backgroundImage;
    private LinearLayout mainLayout;
    private HLTextView dkpText;

    /**
     * Pages and their tab titles are kept index-aligned: titles.get(i) labels fragments.get(i),
     * and both the navigator adapter and the page listener index into them by page position.
     */
    private List<Fragment> fragments = new ArrayList<>();
    // 标签标题
    private List<String> titles = new ArrayList<>();
    private HeaderScrollView headerScrollView;
    /**
     * Read from the launching intent under the key that start writes; it is null if the activity
     * was started without that extra, and it is passed on unchanged to both page fragments.
     */
    private String order_id;

    private HLTextView tv_order_name;
    private HLTextView tv_order_amount;
    private HLTextView tv_order_desc1;
    private HLTextView tv_order_desc2;
    private HLTextView tv_order_status;
    private UserInfoBean userInfo;

    /**
     * Stores order_id under the "order_id" extra, the same key initView reads, so the two must
     * change together.
     */
    public static void start(Context context, String order_id) {
        Intent intent = new Intent(context, IncomeDetailActivity.class);
        intent.putExtra("order_id", order_id);
        ActivityLauncher.startActivity(context, intent, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_income_detail);
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
        // Must be read before setupTabs runs, because the page fragments are created with this ID.
        order_id = getIntent().getStringExtra("order_id");
        top_status = findViewById(R.id.top_status);
        backgroundImage = (ImageView) findViewById(R.id.iv_background);
        mainLayout = (LinearLayout) findViewById(R.id.ll_main);
        headerScrollView = (HeaderScrollView) findViewById(R.id.view_hover);
        viewPager = findViewById(R.id.view_pager);
        dkpText = findViewById(R.id.tv_dkp);
        top_status.getLayoutParams().height = StatusBarUtil.getStatusBarHeight((Context) getActivity());
        // The background height is dp_227 minus dp_20 plus the status bar; e.g. if those
        // dimensions resolve to 454 and 40 px and the status bar is 48 px, the image is 454 - 40 +
        // 48 = 462 px tall after truncation to int.
        float topSize = getResources().getDimension(R.dimen.dp_227) - getResources().getDimension(R.dimen.dp_20)
                + StatusBarUtil.getStatusBarHeight((Context) getActivity());
        backgroundImage.getLayoutParams().height = (int) topSize;
        // The main layout fills the screen height less dp_45 and the status bar, e.g. 1920 - 90 -
        // 48 = 1782 px when dp_45 resolves to 90 px.
        mainLayout.getLayoutParams().height = ScreenUtil.getScreenHeight(this) - (int) getResources().getDimension(R.dimen.dp_45)
                - StatusBarUtil.getStatusBarHeight((Context) getActivity());
        // Needs viewPager, headerScrollView and order_id assigned above. The header text views are
        // looked up only after this call, so showIncomeData must not run before initView finishes.
        setupTabs();
        tv_order_name = findViewById(R.id.tv_order_name);
        tv_order_amount = findViewById(R.id.tv_order_amount);
        tv_order_desc1 = findViewById(R.id.tv_order_desc1);
        tv_order_desc2 = findViewById(R.id.tv_order_desc2);
        tv_order_status = findViewById(R.id.tv_order_status);
    }

    @Override
    public void initData() {
        super.initData();
        // Runs after the base setup and turns off the dark status-bar font, so the status-bar text
        // and icons stay light.
        mImmersionBar.statusBarDarkFont(false).init();
    }

    /**
     * Each argument is handled on its own: a null amountData leaves name and level unchanged, and
     * a null withdrawData leaves the three amount lines unchanged.
     */
    public void showIncomeData(OrderIncomeAmountData amountData, OrderIncomeWithdrawData withdrawData) {
        if (amountData != null) {
            tv_order_name.setText(amountData.name);
            tv_order_status.setText(amountData.level_title);
        }

        if (withdrawData != null) {
            // Concatenating with an empty string selects the CharSequence overload of setText, so
            // a numeric total is shown as text rather than taken as a resource ID.
            tv_order_amount.setText(withdrawData.total + "");
            // Prefixes "已提" (already withdrawn) to the withdrawn amount; the next line wraps the
            // date in "预计…可全部提现" (expected to be fully withdrawable by that date).
            tv_order_desc1.setText("已提" + withdrawData.already);
            tv_order_desc2.setText("预计" + withdrawData.date + "可全部提现");
        }
    }

    /**
     * The first call builds the adapter, indicator and scroll wiring. Later calls only send
     * onEvent(null) to attached CustomerTabFragment pages.
     */
    private void setupTabs() {
        if (pagerAdapter == null) {
            magicIndicator = findViewById(R.id.magic_indicator1);
            titles.clear();
            fragments.clear();
            titles.add("收入详情");
            titles.add("订单信息");

            fragments.add(IncomeDetailFragment.newInstance(order_id));
            fragments.add(OrderDetailFragment.newInstance(order_id));
            // The adapter receives both lists, so their order sets the tab order: page 0 is income
            // detail and page 1 is order info.
            pagerAdapter = new FragmentTitlePagerAdapter(getSupportFragmentManager(), titles, fragments);
            viewPager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();

            commonNavigator = new CommonNavigator(getActivity());
            commonNavigator.setSkimOver(true);
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return titles == null ? 0 : titles.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                    colorTransitionPagerTitleView.setText(titles.get(index));
                    colorTransitionPagerTitleView.setTextSize(14);
                    // Each title takes half the screen width, so the two tabs fill the row; e.g.
                    // 1080 px gives 540 px per tab, and integer division drops the remainder on
                    // odd widths.
                    colorTransitionPagerTitleView.setWidth(ScreenUtil.getScreenWidth(context) / 2);
                    colorTransitionPagerTitleView.setGravity(Gravity.CENTER);
                    colorTransitionPagerTitleView.setNormalColor(ContextCompat.getColor(IncomeDetailActivity.this, R.color.white_non_tran_50));
                    colorTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(IncomeDetailActivity.this, R.color.white));
                    colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping a title jumps the pager to the page at that title's index.
                            viewPager.setCurrentItem(index);
                        }
                    });
                    return colorTransitionPagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    //自定义：也可使用自带的indicator
                    DrawableIndicator indicator = new DrawableIndicator(context);
                    indicator.setMode(2);
                    indicator.setDrawableWidth(UIUtil.dip2px(context, 11));
                    indicator.setDrawableHeight(UIUtil.dip2px(context, 5));
                    indicator.setYOffset(0);
                    indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.income_arrow_down));
                    return indicator;
                }
            });
            magicIndicator.setNavigator(commonNavigator);
            ViewPagerHelper.bind(magicIndicator, viewPager);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(final int position) {
                    // Points the header scroll view at the selected page's scrolling view, so
                    // scroll hand-off follows the visible tab. The view is fetched only when
                    // getScrollableView is called, so it is whatever the fragment holds at that
                    // moment. The cast requires every page to be a CustomerTabFragment.
                    headerScrollView.setCurrentScrollableContainer(new ScrollableHelper.ScrollableContainer() {
                        @Override
                        public View getScrollableView() {
                            return ((CustomerTabFragment) fragments.get(position)).getContentView();
                        }
                    });
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

            // onPageSelected does not fire for the page shown first, so page 0 is registered here
            // directly.
            headerScrollView.setCurrentScrollableContainer(new ScrollableHelper.ScrollableContainer() {
                @Override
                public View getScrollableView() {
                    return ((CustomerTabFragment) fragments.get(0)).getContentView();
                }
            });
        } else {
            // Only fragments that are currently attached and are CustomerTabFragment instances
            // receive onEvent(null); all others are skipped.
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isAdded()) {
                    if (fragment instanceof CustomerTabFragment)
                        ((CustomerTabFragment) fragment).onEvent(null);
                }
            }
        }
    }

    @Override
    protected boolean isSetWhiteTitleBar() {
        return false;
    }
}
