/*
 * Lets the user pick an invitation template by category, using a tab strip above a ViewPager that
 * holds one ChooseMuBanFragment per category. initViews wires the pager and tab strip around empty
 * lists. Every onResume then requests the category list. A successful response refills the shared
 * titles and fragments lists in place and notifies both adapters, so the tabs and pages appear. A
 * child result with request code 9 and result code 8262 is passed on to this screen's caller, and
 * the screen then closes.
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

import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlokhttp.HttpRequestManager;
import com.peltebex.invitation_card.AppConfig;
import com.peltebex.invitation_card.InvitationRequestSender;
import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.invitation_card.bean.ChooseMuBanCateBean;
import com.peltebex.invitation_card.fragment.ChooseMuBanFragment;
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

public class ChooseImageTypeActivity extends HaloBaseHttpAppActivity {

    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private TitledFragmentPagerAdapter pagerAdapter;
    private CommonNavigator commonNavigator;
    private CommonNavigatorAdapter navigatorAdapter;
    /**
     * Parallel lists: entry i of titles labels the page built from entry i of fragments. Both are
     * cleared and refilled in place, never replaced, because the pager adapter was given these
     * same list objects and the navigator adapter reads titles directly.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * Name sent with the category request and matched in both response callbacks to route its
     * result.
     */
    private static final String REQUEST_CATE_TAG = "request_wedding_card_data_cate";
    /**
     * Intent extra keys written by start.
     */
    private static final String TPL_CODE = "tpl_code";
    private static final String IS_FIRST = "is_first";
    private static final String SIGNAL = "signal";

    @Override
    public void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.hl_activity_choose_muban);
    }

    @Override
    public void initViews() {
        super.initViews();
        viewPager = findViewById(R.id.mViewPager);
        magicIndicator = findViewById(R.id.magic_indicator);
        // Builds the pager and tab strip over empty lists, so pagerAdapter and navigatorAdapter
        // exist for bindCategories to notify.
        getContentGroup();
    }

    @Override
    public void initData() {
        super.initData();
        setCenterTitle("选择请柬模板");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so returning to this screen refetches the
        // categories and rebuilds the tabs.
        requestTemplateCate();
    }

    /**
     * 请求请柬模板分类
     */
    private void requestTemplateCate() {
        HLRequestParamsEntity params = new HLRequestParamsEntity();

        HttpRequestManager.RequestConfig requestConfig = new HttpRequestManager.RequestConfig().
                setTag(this).
                setMethod(2001).
                setPath(AppConfig.TEMPLATE_CATE_URL).
                setName(REQUEST_CATE_TAG).
                setResponseClass(ChooseMuBanCateBean.class).
                setParams(params);
        InvitationRequestSender.sendInvitationRequest(getActivityContext(), requestConfig);
    }


    @Override
    public void initListeners() {
        super.initListeners();
    }

    /**
     * With the lists still empty, getCount returns 0 and no tabs show until bindCategories fills
     * them. showContentState is still called at once.
     */
    private void getContentGroup() {
        pagerAdapter = new TitledFragmentPagerAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(pagerAdapter);
        commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(navigatorAdapter = new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles.get(position));
                simplePagerTitleView.setTextSize(17.0f);
                simplePagerTitleView.setPadding(ScreenUtil.dp2px(context, 23), 0, ScreenUtil.dp2px(context, 23), 0);
                simplePagerTitleView.setMinScale(0.88f);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.a95949d));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.a323038));
                // Tapping a title moves the pager to that page; the other direction, from a swipe
                // to the tab, comes from ViewPagerHelper.bind below.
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
                // The indicator is a 35 by 2 dp drawable bar under the selected title.
                DrawableIndicator indicator = new DrawableIndicator(context);
                indicator.setMode(2);
                indicator.setDrawableWidth(UIUtil.dip2px(context, 35));
                indicator.setDrawableHeight(UIUtil.dip2px(context, 2));
                indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.btn_fe246c_bg_c1dp));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the tab strip so the indicator
        // follows swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        showContentState();
    }


    @Override
    public void onRequestSuccess(String type, int code, String encryData, BaseHaloBean result) {
        super.onRequestSuccess(type, code, encryData, result);
        if (REQUEST_CATE_TAG.equals(type)) {
            // An iRet of "1" marks success; any other value shows the server's info text as a
            // toast.
            if ("1".equals(result.iRet)) {
                ChooseMuBanCateBean bean = (ChooseMuBanCateBean) result;
                // A success without a list leaves the current tabs as they are.
                if (bean == null || bean.data == null || bean.data.list == null) {
                    return;
                }
                bindCategories(bean);
            }else {
                com.lzy.imagepicker.util.ToastUtil.showToast(getActivityContext(),result.info);
            }
        }
    }

    @Override
    public void onRequestFailed(String requestTag, int code, String encryData, BaseHaloBean baseHaloBean) {
        switch (requestTag) {
            case REQUEST_CATE_TAG:
                // The category request's error handling runs before the base class's failure
                // handling. A switch on a null String throws NullPointerException, so requestTag
                // must be non-null.
                handleRequestError(code, encryData);
                break;
        }
        super.onRequestFailed(requestTag, code, encryData, baseHaloBean);
    }

    /**
     * 初始化了分类
     */
    private void bindCategories(ChooseMuBanCateBean bean) {
        // Clearing first means a repeat response after another resume replaces the tabs rather
        // than adding to them; for example, three categories fetched twice still give three tabs.
        titles.clear();
        fragments.clear();

        int size = bean.data.list.size();
        for (int i = 0; i < size; i++) {
            titles.add(bean.data.list.get(i).label);
            fragments.add(ChooseMuBanFragment.newInstance(bean.data.list.get(i).value));

        }
        // Both adapters must be notified: the pager for its pages, and the navigator for its count
        // and title views.
        pagerAdapter.notifyDataSetChanged();
        navigatorAdapter.notifyDataSetChanged();
    }

    public static void start(Activity activity, int signal, String tplCode, boolean isFirst) {
        Intent intent = new Intent(activity, ChooseImageTypeActivity.class);
        intent.putExtra(SIGNAL, signal);
        intent.putExtra(TPL_CODE, tplCode);
        intent.putExtra(IS_FIRST, isFirst);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pair of request code 9 and result code 8262 closes this screen. It hands 8262
        // on through setResult so its own caller receives the same result code.
        if (requestCode == 9 && resultCode == 8262) {
            com.common.log.Logger.e("创建请柬","请柬创建成功，关闭选择模版");
            setResult(8262);
            finish();
        }

    }

}
