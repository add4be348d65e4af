/*
 * Turns a tapped banner item into navigation, and styles a banner's page indicator. Both open
 * overloads end in handleBannerItem, which switches on the item's type. A "link" item opens its
 * value as a URL in a bridge web view without an action bar. An "app" item's value is parsed as a
 * JSON object whose "page" entry picks a native screen and whose other entries become that
 * screen's arguments, while "blank" or any other type does nothing. The other static helpers work
 * on a ConvenientBanner's indicator view, converting dp to pixels with the application instance
 * instead of a caller's Context.
 */
package com.peltebex.peltebex_polarbear.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.google.gson.reflect.TypeToken;
import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.bean.ShareData;
import com.peltebex.peltebex_polarbear.baserooter.webview.BridgeWebViewActivity;
import com.peltebex.peltebex_polarbear.crm.crmapproval.CRMApprovalHomeActivity;
import com.peltebex.peltebex_polarbear.crm.crmapproval.CrmApprovalDetailActivity;
import com.peltebex.peltebex_polarbear.crm.customer.CustomerDetailActivity;
import com.peltebex.peltebex_polarbear.crm.follow.FollowActivityV7;
import com.peltebex.peltebex_polarbear.crm.income.IncomeHomeActivity;
import com.peltebex.peltebex_polarbear.crm.order.OrderDetailActivity;
import com.peltebex.peltebex_polarbear.crm.purchase.PurchaseAddActivity;
import com.peltebex.peltebex_polarbear.crm.purchase.PurchaseHomeActivity;
import com.peltebex.peltebex_polarbear.crm.purchase.PurchaseListActivity;
import com.peltebex.peltebex_polarbear.homepage.WeShopWebViewActivity;
import com.peltebex.peltebex_polarbear.marketing.article.ArticleMarketActivity;
import com.peltebex.peltebex_polarbear.marketing.casevideo.CaseVideoActivity;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.OriginalityPosterActivity;
import com.peltebex.peltebex_polarbear.marketing.sharepics.SharePicsListActivity;
import com.peltebex.peltebex_polarbear.video.SceneVideoListActivity;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.invitation_card.activity.InvitationCardActivity;

import java.io.Serializable;
import java.util.Map;

import library.bean.BannerItem;
import library.util.JsonUtil;

public class BannerManager {
    public static void open(BannerItem bean, Context context) {
        BannerManager.open(bean, context, null);
    }

    public static void open(BannerItem bean, Context context, ShareData shareData) {
        handleBannerItem(bean, context, shareData);
    }

    /**
     * 处理 BannerItem，根据其类型和值打开相应的页面或执行相应的操作
     *
     * @param bean   Banner 项数据
     * @param context Android Context
     * @param shareData 分享数据（可为 null）
     */
    private static void handleBannerItem(BannerItem bean, Context context, ShareData shareData) {
        // A null item or a null type ends the call before the switch, because a switch on a null
        // String throws.
        if (bean == null || bean.type == null) return;

        String type = bean.type;
        // A String switch compares with equals, so types are case-sensitive: "Link" matches no
        // case and nothing opens.
        switch (type) {
            case "link":
                // 如果类型是"link"，则使用WebView打开指定链接
                if (!TextUtils.isEmpty(bean.value)) {
                    // An empty or null value opens nothing, and the item's title is passed on as
                    // the web view's title.
                    BridgeWebViewActivity.openWithoutActionBar(context, bean.value, bean.title);
                }
                break;
            case "app":
                // 如果类型是"app"，则处理不同的应用内页面跳转
                if (TextUtils.isEmpty(bean.value)) return;
                // Reads value as a flat JSON object into a String-to-String map through a Gson
                // TypeToken. For example, {"page":"orderDetail","id":"42"} gives page orderDetail
                // and id 42, which reaches the orderDetail case and opens OrderDetailActivity for
                // order 42.
                Map<String, String> map = JsonUtil.fromJsonMap(bean.value, new TypeToken<Map<String, String>>() {
                }.getType());
                String page = map.get("page");
                // id is read once for every page, pages that take no id ignore it, and it is null
                // when the JSON has no id entry.
                String id = map.get("id");

                switch (page) {
                    case "follow":
                        FollowActivityV7.start(context);
                        break;
                    case "approval":
                        CRMApprovalHomeActivity.start(context);
                        break;
                    case "approvalDetail":
                        CrmApprovalDetailActivity.start(context,  id);
                        break;
                    case "invite":
                        InvitationCardActivity.start(context);
                        break;
                    case "poster":
                        OriginalityPosterActivity.start(context);
                        break;
                    case "images":
                        SharePicsListActivity.launch(context);
                        break;
                    case "video":
                        CaseVideoActivity.start(context);
                        break;
                    case "scene_video":
                        SceneVideoListActivity.start(context);
                        break;
                    case "income":
                        IncomeHomeActivity.start(context);
                        break;
                    case "shopmanagerDetail":
                        // Opens the same customer screen as customerDetail, with id and service_id
                        // from the map, but marked with the "type_leader" from-type.
                        CustomerDetailActivity.startWithFromType(context,  id, map.get("service_id"), "type_leader");
                        break;
                    case "customerDetail":
                        CustomerDetailActivity.start(context,  id, map.get("service_id"));
                        break;
                    case "purchaseHome":
                        PurchaseHomeActivity.start(context);
                        break;
                    case "purchaseList":
                        // title and type come straight from the JSON, and either is null when its
                        // key is absent.
                        PurchaseListActivity.startWithTitle(context, map.get("title"), map.get("type"));
                        break;
                    case "purchaseDetail":
                        PurchaseAddActivity.start(context, map.get("type"), map.get("cate"), map.get("title"));
                        break;
                    case "orderDetail":
                        OrderDetailActivity.start(context, id);
                        break;
                    case "article":
                        ArticleMarketActivity.start(context);
                        break;
                    case "summary_detail":
                        // 不做处理
                        break;
                    default:
                        // Any other page that starts with "http" is taken as a web address and
                        // opens in the shop web view with the item's own title and share field;
                        // other unknown pages open nothing.
                        if (page.startsWith("http")) {
                            // 如果页面是以"http"开头，则使用内部WebView打开URL
                            WeShopWebViewActivity.start(context, page, bean.title, bean.share);
                        }
                }
                break;
            case "blank":
                // 类型为"blank"时不做处理
                break;
        }
    }

    /**
     * PagerIndicator自定义padding
     *
     * @param convenientBanner
     */
    public static void setupPageIndicator(ConvenientBanner convenientBanner) {
        // getLoPageTurningPoint returns the container that holds the indicator dots, which here
        // gets 4 dp of padding on every side and a drawable background.
        ViewGroup pageIndicatorView = convenientBanner.getLoPageTurningPoint();
        //设置指示器padding
        pageIndicatorView.setPadding(ScreenUtil.dp2px(PelteBexApplication.getInstance(), 4), ScreenUtil.dp2px(PelteBexApplication.getInstance(), 4), ScreenUtil.dp2px(PelteBexApplication.getInstance(), 4), ScreenUtil.dp2px(PelteBexApplication.getInstance(), 4));
        //设置自定义背景
        pageIndicatorView.setBackgroundResource(R.drawable.shape_banner_padding);
    }

    /**
     * 设置indicator的与convenientBanner的bottom margin
     *
     * @param convenientBanner
     * @param bottomMargin
     */
    public static void setIndicatorBottomMargin(ConvenientBanner convenientBanner, int bottomMargin) {
        ViewGroup pageIndicatorView = convenientBanner.getLoPageTurningPoint();
        // The cast requires the indicator's parent to give it RelativeLayout params, or a
        // ClassCastException is thrown. Setting the params back afterwards makes the view request
        // a new layout, so the new margin takes effect.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) pageIndicatorView.getLayoutParams();
        lp.bottomMargin = bottomMargin;
        pageIndicatorView.setLayoutParams(lp);
    }

    public static int getSmallDimen() {
        // Returns 2 dp in pixels for the current screen, computed from the application instance so
        // callers need no Context.
        return ScreenUtil.dp2px(PelteBexApplication.getInstance(), 2);
    }

    /**
     * Serializable pair of an agent id and a group id, both kept as strings.
     */
    public class IMBean implements Serializable {
        public String agent_id;
        public String group_id;
    }
}
