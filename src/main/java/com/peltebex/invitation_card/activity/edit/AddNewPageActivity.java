/*
 * Shows a tabbed list of card page categories. Each refresh asks the server for the category list.
 * When the category response arrives with iRet "1", it builds one CardPageListFragment per
 * category from the card and template IDs that initData read from the launch intent. Titles and
 * fragments are kept in two lists with matching order that feed both the pager adapter and the
 * indicator, so index i in each refers to the same category. The views found in initViews and the
 * IDs from initData must be set before a response is handled.
 */
package com.peltebex.invitation_card.activity.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlokhttp.HttpRequestManager;
import com.peltebex.invitation_card.AppConfig;
import com.peltebex.invitation_card.InvitationRequestSender;
import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.activity.edit.bean.add.CardPageCateBean;
import com.peltebex.invitation_card.activity.edit.bean.add.CardPageCateData;
import com.peltebex.invitation_card.activity.edit.bean.add.CardPageCateItem;
import com.peltebex.invitation_card.activity.edit.fragment.CardPageListFragment;
import com.peltebex.invitation_card.activity.setting.adapter.TabPagerAdapter;
import com.peltebex.invitation_card.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.invitation_card.baserooter.manager.ActivityStarter;
import com.peltebex.peltebex_polarbear.marketing.casevideo.view.DrawableIndicator;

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

/**
 * 添加新页面
 */
public class AddNewPageActivity extends HaloBaseHttpAppActivity {
    private ViewPager viewPager;
    /**
     * The card ID uses the literal "card_id" key instead, so start and initData must use the same
     * string.
     */
    private static final String templateIdExtraKey = "template_id";//模板ID
    /**
     * Passed as the request name and matched again in onRequestSuccess; it must stay a
     * compile-time constant to work as a switch case label.
     */
    private static final String cateDataRequestTag = "request_card_page_cate_data";
    private MagicIndicator magicIndicator;
    private String templateId;
    private String cardId;
    private CommonNavigator commonNavigator;
    /**
     * Filled together with pageTitles, one entry per category, and cleared on each rebuild.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> pageTitles = new ArrayList<>();

    public static void start(Activity activity, String cardId, String templateId) {
        Intent intent = new Intent(activity, AddNewPageActivity.class);
        intent.putExtra(templateIdExtraKey, templateId);
        intent.putExtra("card_id", cardId);
        ActivityStarter.startActivity(activity, intent, true);
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_card_edit_add_page);
    }

    @Override
    public void initViews() {
        super.initViews();
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Keeps up to three pages on each side of the current one alive, so nearby tabs are not
        // rebuilt when the user switches between them.
        viewPager.setOffscreenPageLimit(3);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
    }

    @Override
    public void initData() {
        super.initData();
        setCenterTitle("添加新页");
        templateId = getIntent().getStringExtra(templateIdExtraKey);
        cardId = getIntent().getStringExtra("card_id");
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // Every refresh repeats the request, and a successful response replaces all existing tabs.
        getContentGroup();
    }

    private void getContentGroup() {
        // 请求参数
        HLRequestParamsEntity p = new HLRequestParamsEntity().build();
        // The name set here is what onRequestSuccess compares against cateDataRequestTag to
        // recognise this response.
        HttpRequestManager.RequestConfig c = new HttpRequestManager.RequestConfig().setTag(this).setMethod(2001)
                .setPath(AppConfig.TEMPLATE_PAGE_CATE_URL)
                .setName(cateDataRequestTag)
                .setResponseClass(CardPageCateBean.class)
                .setParams(p);

        InvitationRequestSender.sendInvitationRequest(getActivityContext(), c);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean data) {
        super.onRequestSuccess(tag, code, msg, data);
        switch (tag) {
            case cateDataRequestTag:
                // Any other iRet leaves the current tabs as they are, and this method does not
                // switch to the content state.
                if ("1".equals(data.iRet)) {
                    // The cast matches the response class set on the request.
                    CardPageCateData cardPageCateData = ((CardPageCateBean) data).data;
                    populatePages(cardPageCateData);
                }
                break;
        }
    }

    /**
     * 构造分类页
     */
    private void populatePages(CardPageCateData cardPageCateData) {
        // Clearing both lists first keeps them the same length and in step after a repeated
        // refresh.
        pageTitles.clear();
        fragments.clear();
        for (int i = 0; i < cardPageCateData.list.size(); i++) {
            CardPageCateItem item = cardPageCateData.list.get(i);
            pageTitles.add(item.label);
            // Each fragment is given the category's value together with the card and template IDs.
            CardPageListFragment cardPageListFragment = CardPageListFragment.newInstance(cardId, item.value, templateId);
            fragments.add(cardPageListFragment);
        }

        // A new adapter is built on every rebuild, replacing the old one on the pager.
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), pageTitles, fragments);
        viewPager.setAdapter(pagerAdapter);

        commonNavigator = new CommonNavigator(getActivityContext());
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // The tab count follows pageTitles, which holds one title per fragment.
                return pageTitles == null ? 0 : pageTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(pageTitles.get(index));
                // setTextSize expects sp, so the pixel dimension is converted first.
                colorTransitionPagerTitleView.setTextSize(ScreenUtil.pxToSp(context, getResources().getDimension(R.dimen.dp_15)));
                colorTransitionPagerTitleView.getPaint().setFakeBoldText(true);
                // Each title takes a quarter of the screen width, so about four tabs fit on screen
                // and the rest scroll; a 1080 px wide screen gives 270 px per title.
                colorTransitionPagerTitleView.setWidth(ScreenUtil.getScreenWidth(context) / 4);
                colorTransitionPagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.a323038));
                colorTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.fe246c));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is the tab's position, so tapping a title opens the matching
                        // fragment.
                        viewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                DrawableIndicator indicator = new DrawableIndicator(context);
                indicator.setMode(2);
                // The bar is 35 dp by 2 dp; at a density of 3 that is 105 by 6 pixels.
                indicator.setDrawableWidth(UIUtil.dip2px(context, 35));
                indicator.setDrawableHeight(UIUtil.dip2px(context, 2));
                indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.btn_fe246c_bg_c1dp));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding keeps the indicator's selection and scroll position in sync with the pager as it
        // moves.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // Reached only after a successful response has built the tabs.
        showContentState();
    }
}
