/*
 * Guest-reply home screen with two tabs, a GuestWishFragment and a GuestFeastFragment, whose
 * titles carry counts, plus a horizontal card strip that the screen button shows or hides.
 * initViews builds the tabs with zero counts and then the card strip. refreshData requests the
 * card list, which fills guestList with a blank first entry that is preselected. Tapping a card
 * marks only that card as selected and posts its id over EventBus under the labels "wish" and
 * "feast". A news response rebuilds the tabs with the returned wish count, and updateCount or
 * updateTabTitles rewrite the counts in place afterwards.
 */
package com.peltebex.invitation_card.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloui.view.NestScrollRecyclerView;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlokhttp.HttpRequestManager;
import com.peltebex.invitation_card.AppConfig;
import com.peltebex.invitation_card.InvitationRequestSender;
import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.invitation_card.binder.GuestWishCardBinder;
import com.peltebex.invitation_card.bean.InvitationGuestWithNewsBean;
import com.peltebex.invitation_card.bean.MyCardBean;
import com.peltebex.invitation_card.bean.MyCardBeanDataList;
import com.peltebex.invitation_card.fragment.GuestFeastFragment;
import com.peltebex.invitation_card.fragment.GuestWishFragment;
import com.peltebex.invitation_card.holder.StringPairHolder;
import com.peltebex.peltebex_polarbear.marketing.casevideo.view.DrawableIndicator;
import com.peltebex.peltebex_polarbear.marketing.casevideo.view.ScaleTransitionPagerTitleView;
import com.peltebex.peltebex_polarbear.adapter.TitledFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.greenrobot.eventbus.EventBus;

/**
 * 宾客回执主页
 */
public class GuestReturnActivity extends HaloBaseHttpAppActivity {

    private ImageView backButton;
    private HLTextView screenButton;
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;
    /**
     * Recreated on every setupTabs call, together with a new pager adapter and navigator.
     */
    private Fragment contentFragment, replyFragment;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Holds two entries once setupTabs has run: index 0 is the wish title and index 1 is the feast
     * title. updateCount and updateTabTitles rely on these positions.
     */
    private List<String> titles = new ArrayList<>();
    private static final String REQUEST_NEWS = "request_news";
    private static final String REQUEST_CARD_DATA = "request_wedding_card_data";
    private NestScrollRecyclerView recyclerView;
    private MultiTypeAdapter multiTypeAdapter;
    private Items items;
    /**
     * Page counter for the card list request; it is sent as currentPage + 1 when not refreshing.
     */
    private int currentPage;
    /**
     * Cards in display order. items is rebuilt from this list after each change, so both hold the
     * same objects.
     */
    private List<MyCardBeanDataList> guestList = new ArrayList<>();
    /**
     * Id of the selected card; it is set to "" when a card list loads and the blank first entry is
     * preselected.
     */
    private String selectedId;
    private MyCardBean myCardBean;

    public static void start(Activity activity) {
        // Opened for a result with request code 9, the code ChooseImageTypeActivity checks in
        // onActivityResult.
        activity.startActivityForResult(new Intent(activity, GuestReturnActivity.class),9);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.hl_activity_invitation_guest_rerurn);
    }

    @Override
    public void initViews() {
        super.initViews();
        backButton = findViewById(R.id.iv_back);
        viewPager = findViewById(R.id.mViewPager);
        screenButton = findViewById(R.id.tv_screen);
        magicIndicator = findViewById(R.id.magic_indicator);
        // Runs after viewPager and magicIndicator are found because setupTabs binds to both; the
        // counts stay at "0" until a news response replaces them.
        setupTabs("0", "0");//初始化页面，设置默认的顶部信息
        recyclerView = findViewById(R.id.recycler_all_item);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Cards scroll sideways in a single row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        recyclerView.setLayoutManager(layoutManager);
        multiTypeAdapter = new MultiTypeAdapter();
        items = new Items();
        GuestWishCardBinder cardBinder = new GuestWishCardBinder();
        cardBinder.setCardChooseListener(new GuestWishCardBinder.GuestWishCardListener() {
            @Override
            public void onCardItemClick(View view, MyCardBeanDataList myCardBeanDataList) {
                // Selection compares references, so only the exact clicked object gets is_select
                // true, every other entry is cleared, and at most one card is selected.
                int size = guestList.size();
                for (int i = 0; i < size; i++) {
                    if (guestList.get(i) != myCardBeanDataList) {
                        guestList.get(i).is_select = false;
                    } else {
                        guestList.get(i).is_select = true;
                    }
                }
                // items is emptied and refilled from guestList so the adapter redraws every card
                // with its new selection state.
                items.clear();
                items.addAll(guestList);
                multiTypeAdapter.notifyDataSetChanged();
                selectedId = myCardBeanDataList.id;
                // Both tab pages receive the new id through separate events keyed "wish" and
                // "feast".
                EventBus.getDefault().post(new StringPairHolder("wish", selectedId));
                EventBus.getDefault().post(new StringPairHolder("feast", selectedId));
            }

            @Override
            public void onCardDeleteClick(MyCardBeanDataList myCardBeanDataList) {

            }
        });
        multiTypeAdapter.register(MyCardBeanDataList.class, cardBinder);
        multiTypeAdapter.setItems(items);
        recyclerView.setAdapter(multiTypeAdapter);
    }

    @Override
    public void refreshData() {
        super.refreshData();
        requestCardData(false);
    }

    private void requestCardData(boolean isRefresh) {
        // A refresh always asks for page "0"; otherwise the page is currentPage + 1, for example
        // "1" while currentPage is 0. A per_page of 1000 asks for up to 1000 cards in one
        // response.
        HLRequestParamsEntity params = new HLRequestParamsEntity().
                add("page", isRefresh ? "0" : String.valueOf(currentPage + 1)).
                add("per_page", "1000");

        HttpRequestManager.RequestConfig requestConfig = new HttpRequestManager.RequestConfig().
                setTag(this).
                setMethod(2001).
                setPath(AppConfig.MY_CARD_LIST_URL).
                setName(REQUEST_CARD_DATA).
                setResponseClass(MyCardBean.class).
                setParams(params);
        InvitationRequestSender.sendInvitationRequest(getActivityContext(), requestConfig);
    }

    /**
     * Requests the news data; its response rebuilds the tabs with the returned wish count.
     */
    private void getContentGroup() {
        HLRequestParamsEntity params = new HLRequestParamsEntity();
        HttpRequestManager.RequestConfig requestConfig = new HttpRequestManager.RequestConfig().
                setTag(this).
                setMethod(2001).
                setPath(AppConfig.ATTEND_NEWS_URL).
                setName(REQUEST_NEWS).
                setResponseClass(InvitationGuestWithNewsBean.class).
                setParams(params);
        InvitationRequestSender.sendInvitationRequest(getActivityContext(), requestConfig);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        backButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                finish();
            }
        });
        screenButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The button's text is the only toggle state. "筛选" means the strip is hidden, so a
                // tap shows the strip and switches the text to "收起"; the next tap reverses both.
                if (TextUtils.equals(screenButton.getText(), "筛选")) {
                    screenButton.setText("收起");
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    screenButton.setText("筛选");
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Updates the counts in the two tab titles; -1 leaves that count as it is.
     */
    public void updateCount(int wishCount, int feastCount) {
        // Both titles must exist, otherwise nothing changes.
        if (titles.size() < 2) {
            return;
        }
        // Any negative count leaves its title alone; for example, updateCount(5, -1) changes only
        // the first title, to "收到祝福(5)".
        if (wishCount >= 0) {
            titles.set(0, "收到祝福(" + wishCount + ")");
        }
        if (feastCount >= 0) {
            titles.set(1, "赴宴情况(" + feastCount + ")");
        }
        // The navigator rebuilds its title views from titles, so the new counts appear.
        commonNavigator.notifyDataSetChanged();
    }

    /**
     * Rebuilds both tabs from scratch: the titles are refilled, two new fragments are created, and
     * a fresh pager adapter and navigator replace the old ones.
     */
    private void setupTabs(String num_wish, String num_resived) {

        titles.clear();
        titles.add("收到祝福(" + num_wish + ")");
        titles.add("赴宴情况(" + num_resived + ")");
        fragments.clear();
        contentFragment = GuestWishFragment.newInstance();
        replyFragment = GuestFeastFragment.newInstance();
        fragments.add(contentFragment);
        fragments.add(replyFragment);

        viewPager.setAdapter(new TitledFragmentPagerAdapter(getSupportFragmentManager(), titles, fragments));

        commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles.get(position));
                simplePagerTitleView.setTextSize(17.0f);
                simplePagerTitleView.setMinScale(0.88f);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.a95949d));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.a323038));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(position);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                DrawableIndicator indicator = new DrawableIndicator(context);
                // The indicator is a 27 by 10 dp image, lifted 2 dp by the Y offset.
                indicator.setMode(2);
                indicator.setDrawableWidth(UIUtil.dip2px(context, 27));
                indicator.setDrawableHeight(UIUtil.dip2px(context, 10));
                indicator.setYOffset(UIUtil.dip2px(context, 2));
                indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.hlcard_img_selected));
                return indicator;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Keeps the tab strip and the pager in step when the user swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        showContentState();
    }

    @Override
    public void onRequestSuccess(String type, int code, String encryData, BaseHaloBean result) {
        super.onRequestSuccess(type, code, encryData, result);
        // type.equals requires a non-null type.
        if (type.equals(REQUEST_NEWS)) {
            dismissLoadingDialog();
            if (result.iRet.equals("1")) {
                InvitationGuestWithNewsBean bean = (InvitationGuestWithNewsBean) result;
                if (bean != null && bean.data != null) {
                    // The response supplies only the wish count, so the feast count is reset to
                    // "0". A success without data resets both counts to "0".
                    setupTabs(bean.data.num,"0");
                }else{
                    setupTabs("0","0");
                }
            } else {
                ToastUtil.show(getContext(), result.info);
            }
        } else if (REQUEST_CARD_DATA.equals(type)) {
            showContentState();
            if ("1".equals(result.iRet)) {
                myCardBean = ((MyCardBean) result);
                if (myCardBean == null || myCardBean.data == null || myCardBean.data.list == null) {
                    return;
                }
                for (MyCardBeanDataList item : myCardBean.data.list) {
                    // Every card gets the same current timestamp, overwriting the update_time it
                    // arrived with.
                    item.update_time = System.currentTimeMillis();
                }
                guestList.clear();
                guestList.addAll(myCardBean.data.list);
                // A blank MyCardBeanDataList is inserted at index 0 and preselected, and
                // selectedId is emptied, so no real card is selected after a load. For example,
                // three cards from the server give four strip entries.
                guestList.add(0, new MyCardBeanDataList());
                if (guestList.size() > 0) {
                    guestList.get(0).is_select = true;
                    selectedId = "";
                }
                items.clear();
                items.addAll(guestList);
                multiTypeAdapter.notifyDataSetChanged();

            } else {
                ToastUtil.show(getActivityContext(), result.info);
            }
        }
    }

    @Override
    public void onRequestFailed(String requestTag, int code, String encryData, BaseHaloBean baseHaloBean) {
        super.onRequestFailed(requestTag, code, encryData, baseHaloBean);
        // Only the news request needs cleanup here: the loading dialog is closed, and the server's
        // info is shown when a body came back with an iRet other than "1".
        if (requestTag.equals(REQUEST_NEWS)) {
            dismissLoadingDialog();
            if (baseHaloBean != null && !baseHaloBean.iRet.equals("1")) {
                ToastUtil.show(getContext(), baseHaloBean.info);
            }
        }
    }

    /**
     * 根据判断更新顶部数据，-1 表示不更新该项
     */
    public void updateTabTitles(int num_wish, int num_resived) {
        // Only exactly -1 skips an update, unlike updateCount, which skips any negative value.
        // Each title is replaced by removing it and inserting the new text at the same index; for
        // example, updateTabTitles(-1, 3) sets only index 1, to "赴宴情况(3)". titles must already
        // hold two entries.
        if (num_wish != -1) {
            titles.remove(0);
            titles.add(0, "收到祝福(" + num_wish + ")");
        }
        if (num_resived != -1) {
            titles.remove(1);
            titles.add(1, "赴宴情况(" + num_resived + ")");
        }
        commonNavigator.notifyDataSetChanged();
    }

}
