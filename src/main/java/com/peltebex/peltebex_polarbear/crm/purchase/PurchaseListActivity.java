/*
 * Hosts three tabbed pages of purchase lists for one type, category and title, and keeps their tab
 * labels and refresh state in step through EventBus. The start methods pass type, title and,
 * optionally, cate as extras; setView copies them into public fields that the tabs and the add
 * button reuse. initView sets up the top bar and finds the ViewPager, and requestNetData builds
 * the pager and indicator through loadPages, which needs viewPager to be found already. The
 * activity finishes on DetailRefreshEvent, refreshes on PurchaseListChange, and rewrites one tab
 * label on each TitleCountEvent.
 */
package com.peltebex.peltebex_polarbear.crm.purchase;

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
import com.peltebex.peltebex_polarbear.crm.purchase.fragment.PurchaseListFragment;
import com.peltebex.peltebex_polarbear.eventbus.DetailRefreshEvent;
import com.peltebex.peltebex_polarbear.eventbus.PurchaseListChange;
import com.peltebex.peltebex_polarbear.eventbus.TitleCountEvent;
import com.peltebex.peltebex_polarbear.marketing.casevideo.view.DrawableIndicator;
import com.peltebex.peltebex_polarbear.marketing.casevideo.view.ScaleTransitionPagerTitleView;
import com.peltebex.haloutil.listener.OnSingleClickListener;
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

public class PurchaseListActivity extends HaloBaseHttpAppActivity {

    private CommonNavigator commonNavigator;
    private MagicIndicator magicIndicator;
    /**
     * Tab labels, aligned by index with fragments: position i in both lists forms tab i.
     */
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private ViewPager viewPager;
    private FragmentTitlePagerAdapter pagerAdapter;
    public static final String TYPE_HOTEL = "hotel";
    public static final String TYPE_CRAFTSMAN = "craftsman";
    public String type;
    public String cate;
    public String title;
    /**
     * Initial text of every tab label until a TitleCountEvent replaces it.
     */
    public static final String EMPTY_VALUE = "";

    /**
     * Opens the list without a category, so cate is null in setView and the fragments send no cate
     * parameter.
     */
    public static void startWithTitle(Context c, String title, String type) {
        Intent intent = new Intent(c, PurchaseListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        ActivityLauncher.startActivity(c, intent, true);
    }

    /**
     * Same as startWithTitle, but also passes cate, which the fragments send as a query parameter
     * when it is not empty.
     */
    public static void startWithCate(Context c, String title, String type, String cate) {
        Intent intent = new Intent(c, PurchaseListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        intent.putExtra("cate", cate);
        ActivityLauncher.startActivity(c, intent, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_purchase_list);
        // Extras are copied into fields that initView, the add button and setupIndicator read; an
        // extra that was not put is null.
        type = getIntent().getStringExtra("type");
        cate = getIntent().getStringExtra("cate");
        title = getIntent().getStringExtra("title");
    }


    @Override
    public void initView() {
        super.initView();
        setOpenEventBus(true);
        mTopBarCenterTitle.setText(title);
        mTopBarRightImage.setImageResource(R.drawable.btn_purchase_add);
        mTopBarRightImage.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The add screen gets the same type, cate and title this list was opened with.
                PurchaseAddActivity.start(PurchaseListActivity.this, type, cate, title);
            }
        });
        // Kept in a field because setupIndicator and the tab click listeners use it.
        viewPager = this.findViewById(R.id.view_pager);
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // The content view is shown at once because each fragment loads its own data, so the
        // activity sends no request itself.
        showContentView();
        loadPages();
    }

    /**
     * Builds the pager and the tab strip together: three title and fragment pairs go into the
     * pager adapter, a CommonNavigator draws one label per title, and ViewPagerHelper links the
     * two. The off-screen limit of 5 is more than the three pages, so no page is destroyed while
     * swiping between them.
     */
    private void setupIndicator() {
        //设置 viewpage和indicator
        viewPager.setOffscreenPageLimit(5);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator1);
        // Both lists are cleared first, so a second call replaces the tabs instead of appending
        // three more.
        titles.clear();
        fragments.clear();
        titles.add(EMPTY_VALUE);
        titles.add(EMPTY_VALUE);
        titles.add(EMPTY_VALUE);
        // All three pages get the same arguments and an empty status.
        fragments.add(PurchaseListFragment.newInstance(type, cate, title, ""));
        fragments.add(PurchaseListFragment.newInstance(type, cate, title, ""));
        fragments.add(PurchaseListFragment.newInstance(type, cate, title, ""));

        // The adapter is built from titles and fragments in matching order, so the label at an
        // index belongs to the fragment at that index.
        pagerAdapter = new FragmentTitlePagerAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();

        getResources().getDimension(R.dimen.dp_10);
        commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows titles, so the navigator shows three tabs.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                // Labels are read from titles on every call, which is how a changed count appears
                // after notifyDataSetChanged.
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setMinScale(1);
                // Each label takes a third of the screen width, so the three tabs together span
                // the full width.
                simplePagerTitleView.setWidth(ScreenUtil.getScreenWidth(PurchaseListActivity.this) / 3);
                simplePagerTitleView.setNormalColor(Color.parseColor(EMPTY_VALUE));
                simplePagerTitleView.setSelectedColor(Color.parseColor(EMPTY_VALUE));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is final, so each listener captures the tab it was created for; a
                        // tap moves the pager to that page.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                DrawableIndicator indicator = new DrawableIndicator(context);
                indicator.setMode(2);
                // The indicator is a 33 by 4 dp drawable, converted to pixels for the current
                // screen density.
                indicator.setDrawableWidth(UIUtil.dip2px(context, 33));
                indicator.setDrawableHeight(UIUtil.dip2px(context, 4));
                indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.btn_2fc1c2_bg_c2dp));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        // Binding forwards the pager's scroll and selection changes to the indicator, so swiping
        // and tapping stay in step.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Only builds the tabs; the pages fetch their own lists.
     */
    private void loadPages() {
        setupIndicator();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseEvent(DetailRefreshEvent closeEvent) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListChange(PurchaseListChange change) {
        if (isFount()) {
            onHLRefresh();
        } else {
            needRefresh();
        }
    }

    // Puts the list count of the matching status into its tab title
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCountChange(TitleCountEvent countEvent) {
        // Maps the event's title to a tab index: "-1" is tab 0, "0" is tab 1 and "1" is tab 2, and
        // any other value changes no label. For example, title "0" with count 12 sets tab 1 to
        // "12)".
        switch (countEvent.title) {
            case "-1":
                titles.set(0, "" + countEvent.count + ")");
                break;
            case "0":
                titles.set(1, "" + countEvent.count + ")");
                break;
            case "1":
                titles.set(2, "" + countEvent.count + ")");
                break;

        }
        // Redraws the navigator so getTitleView runs again and picks up the new label; this runs
        // even when no case matched.
        commonNavigator.notifyDataSetChanged();
    }


}
