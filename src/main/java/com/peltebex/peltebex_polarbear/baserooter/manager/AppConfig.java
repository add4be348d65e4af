/*
 * Holds the backend request addresses and the switches that choose between the product and test
 * backends. Each address is the HOST marker plus a path, and replaceHostMarkers turns it into a
 * real address by putting getBaseUrl in place of the marker; getBaseUrl reads the stored base of
 * the environment picked by releaseMode. releaseMode is read from the settings once, when the
 * class loads, while the base addresses and upload hosts are read again on every call. Each reader
 * falls back to its built-in value when ContextHolder has no context.
 */
package com.peltebex.peltebex_polarbear.baserooter.manager;

import android.content.Context;

import com.peltebex.haloutil.app.ContextHolder;
import com.peltebex.peltebex_polarbear.BuildConfig;

import library.urlswitcher.UrlSwitcherPrefs;

/**
 * Addresses and flags of the app. Every address starts with HOST, a marker that
 * replaceHostMarkers swaps for the base address of the chosen environment. That base address is
 * the app's own setting (UrlSwitcherPrefs): "BASE_URL_TAG" picks the environment (true: product),
 * "PRODUCT_URL" and "TEST_URL" hold the base address of each, with the built-in hosts as defaults.
 */
public class AppConfig {

    /**
     * The marker carries its own trailing slash and getBaseUrl always ends with one, so
     * substitution leaves one slash between base and path: with a stored base B,
     * "{halo_host}/bear/login" becomes "B/bear/login". HOST is a compile-time constant, so every
     * HOST + path field below is one too and is inlined into the classes that use it.
     */
    public static final String HOST = "{halo_host}/";
    /**
     * Defaults for when no base is stored or no context exists; getBaseUrl is their only reader.
     */
    private static final String PRODUCT_HOST = "https://api.app.example/";
    private static final String TEST_HOST = "https://test-api.app.example/";

    /**
     * Set by the build: true in debug builds, and final, so it never changes at run time.
     */
    public static final boolean isDebug = BuildConfig.DEBUG;
    /**
     * Read once at class initialization; nothing re-reads BASE_URL_TAG, so a later change to that
     * setting shows only after the field is assigned again or the process restarts. If the class
     * loads before ContextHolder has a context, the default true (product) is kept.
     */
    public static boolean releaseMode = readBoolean("BASE_URL_TAG", true);
    /**
     * On only for the build type named "release"; debug and any other build type leave it off,
     * though the field can be reassigned.
     */
    public static boolean trackingEnabled = "release".equals(BuildConfig.BUILD_TYPE);
    /**
     * The opposite of the debug flag, so any non-debug build has push on.
     */
    public static boolean pushEnabled = !BuildConfig.DEBUG;

    public static boolean isReleaseMode() {
        return releaseMode;
    }

    public static boolean isTestFlagEnabled() {
        // Always the negation of releaseMode, so exactly one of the two checks is true.
        return !releaseMode;
    }

    public static boolean isSdkEnabled() {
        return true;
    }

    /**
     * Base address of the current environment, always ending with "/".
     */
    public static String getBaseUrl() {
        Context context = ContextHolder.getContext();
        // Runs on every replaceHostMarkers call, so a newly stored PRODUCT_URL or TEST_URL applies
        // at once, unlike the environment choice itself.
        String url = releaseMode ? PRODUCT_HOST : TEST_HOST;
        if (context != null) {
            url = UrlSwitcherPrefs.getString(context, releaseMode ? "PRODUCT_URL" : "TEST_URL", url);
        }
        // A stored base typed without its trailing slash still works, because the slash is added
        // here before the marker is replaced.
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * OSS upload endpoint, the setting "OSS_ENDPOINT" when it is set.
     */
    public static String getOssEndpoint() {
        Context context = ContextHolder.getContext();
        String endpoint = "https://oss-cn-hangzhou.aliyuncs.com";
        // Without a context the built-in endpoint is returned; with one, the stored OSS_ENDPOINT
        // wins, falling back to that same endpoint when unset.
        return context == null ? endpoint : UrlSwitcherPrefs.getString(context, "OSS_ENDPOINT", endpoint);
    }

    /**
     * Qiniu upload host (host[:port][/path], plain http), the setting "QINIU_UP_HOST"; "" when unset
     * (the SDK's own zone).
     */
    public static String getQiniuUpHost() {
        Context context = ContextHolder.getContext();
        // Returns "" both when there is no context and when nothing is stored, so a caller cannot
        // tell the two apart.
        return context == null ? "" : UrlSwitcherPrefs.getString(context, "QINIU_UP_HOST", "");
    }

    public static String replaceHostMarkers(String url) {
        // A null address is returned as null instead of failing inside replace.
        if (url == null) {
            return null;
        }
        // String.replace swaps every occurrence of the marker, not only a leading one; an address
        // without the marker comes back equal to the input.
        return url.replace(HOST, getBaseUrl());
    }

    private static boolean readBoolean(String key, boolean defaultValue) {
        Context context = ContextHolder.getContext();
        // The null guard matters because this runs from the static initializer of releaseMode,
        // which may be before any context is registered.
        return context == null ? defaultValue : UrlSwitcherPrefs.getBoolean(context, key, defaultValue);
    }

    /**
     * Each constant below is an unresolved template whose text starts with the marker, so it has
     * to pass through replaceHostMarkers before it works as an address. With releaseMode true and
     * no stored PRODUCT_URL, replaceHostMarkers(aliTokenUrl) gives PRODUCT_HOST followed by
     * "ali/token".
     */
    public static final String aliTokenUrl = HOST + "ali/token";
    /**
     * The app/ paths all sit under the same base, so switching environment moves every one of them
     * at once.
     */
    public static final String APP_HOME_V4_URL = HOST + "app/home/v4";
    public static final String APP_IMAGES_URL = HOST + "app/images";
    public static final String APP_SHARE_DYNAMIC_URL = HOST + "app/share/dynamic";
    public static final String appArticleUrl = HOST + "app/article";
    public static final String appCameramanFilterV2Url = HOST + "app/cameraman/filter/v2";
    public static final String appCameramanTeamFilterV2Url = HOST + "app/cameraman/team/filter/v2";
    public static final String appCameramanTeamV2Url = HOST + "app/cameraman/team/v2";
    public static final String appCameramanUrl = HOST + "app/cameraman";
    public static final String appCameramanV2Url = HOST + "app/cameraman/v2";
    public static final String appCarUrl = HOST + "app/car";
    public static final String appDresserFilterV2Url = HOST + "app/dresser/filter/v2";
    public static final String appDresserTeamV2Url = HOST + "app/dresser/team/v2";
    public static final String appDresserUrl = HOST + "app/dresser";
    public static final String appDresserV2Url = HOST + "app/dresser/v2";
    public static final String appFaceSaleV2Url = HOST + "app/face/sale/v2";
    public static final String appFeedbackUrl = HOST + "app/feedback";
    public static final String appGoodsUrl = HOST + "app/goods";
    public static final String appHelpCateUrl = HOST + "app/help/cate";
    public static final String appHostFilterV2Url = HOST + "app/host/filter/v2";
    public static final String appHostTeamV2Url = HOST + "app/host/team/v2";
    public static final String appHostUrl = HOST + "app/host";
    public static final String appHostV2Url = HOST + "app/host/v2";
    public static final String appHotelListUrl = HOST + "app/hotel/list";
    public static final String appHotelUrl = HOST + "app/hotel";
    public static final String appHotelV2Url = HOST + "app/hotel/v2";
    /**
     * APP_IMAGES_URL and appImagesUrl hold equal strings, as do APP_SHARE_DYNAMIC_URL and
     * appShareDynamicUrl, so a request made through either name resolves to the same address.
     */
    public static final String appImagesUrl = HOST + "app/images";
    public static final String appMerchantSchemeUrl = HOST + "app/merchant/scheme";
    public static final String appPhotographerFilterV2Url = HOST + "app/photographer/filter/v2";
    public static final String appPhotographerTeamFilterV2Url = HOST + "app/photographer/team/filter/v2";
    public static final String appPhotographerTeamV2Url = HOST + "app/photographer/team/v2";
    public static final String appPhotographerUrl = HOST + "app/photographer";
    public static final String appPhotographerV2Url = HOST + "app/photographer/v2";
    public static final String appPosterUrl = HOST + "app/poster";
    public static final String appProposalUrl = HOST + "app/proposal";
    public static final String appSceneVideoUrl = HOST + "app/scene/video";
    public static final String appSearchIndexUrl = HOST + "app/search/index";
    public static final String appSearchWordUrl = HOST + "app/search/word";
    public static final String appShareCateUrl = HOST + "app/share/cate";
    public static final String appShareDynamicUrl = HOST + "app/share/dynamic";
    public static final String appShareUrl = HOST + "app/share";
    public static final String appUserInfoUrl = HOST + "app/user/info";
    public static final String appUserMyUrl = HOST + "app/user/my";
    public static final String appVideoUrl = HOST + "app/video";
    public static final String bearLoginUrl = HOST + "bear/login";
    /**
     * LoginQuickAliActivity hands this to HaloHttpClient in marker form when it posts the
     * one-click token.
     */
    public static final String bearQuickLoginUrl = HOST + "bear/quick/login";
    /**
     * Version suffixes such as v2 or v7 exist only in the path text; nothing here chooses a
     * version, so each caller names the exact constant it wants.
     */
    public static final String boeCateUrl = HOST + "boe/cate";
    public static final String boeCraftsmenUrl = HOST + "boe/craftsmen";
    public static final String boeGoodsUrl = HOST + "boe/goods";
    public static final String boeHomeUrl = HOST + "boe/home";
    public static final String boeHotelUrl = HOST + "boe/hotel";
    public static final String crm_service_customer_id = HOST + "crm/service/customer/id";
    /**
     * The ding/ group holds several versions of the same resource, follow from v4 to v7 for
     * example; each is its own constant, and a request reaches only the version whose constant it
     * uses.
     */
    public static final String DING_SUPPLY_CAR_V2_URL = HOST + "ding/supply/car/v2";
    public static final String DING_SUPPLY_CRAFTSMEN_V3_URL = HOST + "ding/supply/craftsmen/v3";
    public static final String DING_SUPPLY_HOTEL_V2_URL = HOST + "ding/supply/hotel/v2";
    public static final String dingApprovalHomeUrl = HOST + "ding/approval/home";
    public static final String dingApprovalV2Alt2Url = HOST + "ding/approval/v2/alt2";
    public static final String dingApprovalV2AltUrl = HOST + "ding/approval/v2/alt";
    public static final String dingApprovalV2Url = HOST + "ding/approval/v2";
    public static final String dingCustomerCheckV5Url = HOST + "ding/customer/check/v5";
    public static final String dingCustomerServiceV5Url = HOST + "ding/customer/service/v5";
    public static final String dingCustomerV3Alt3Url = HOST + "ding/customer/v3/alt3";
    public static final String dingCustomerV5Url = HOST + "ding/customer/v5";
    public static final String dingCustomerV7Url = HOST + "ding/customer/v7";
    public static final String dingFollowFilterV5Url = HOST + "ding/follow/filter/v5";
    public static final String dingFollowFilterV7Url = HOST + "ding/follow/filter/v7";
    public static final String dingFollowStatusV4Url = HOST + "ding/follow/status/v4";
    public static final String dingFollowV4Alt2Url = HOST + "ding/follow/v4/alt2";
    public static final String dingFollowV4AltUrl = HOST + "ding/follow/v4/alt";
    public static final String dingFollowV5AltUrl = HOST + "ding/follow/v5/alt";
    public static final String dingFollowV5Url = HOST + "ding/follow/v5";
    public static final String dingFollowV6Url = HOST + "ding/follow/v6";
    public static final String dingFollowV7AltUrl = HOST + "ding/follow/v7/alt";
    public static final String dingFollowV7Url = HOST + "ding/follow/v7";
    public static final String dingHomeV6Url = HOST + "ding/home/v6";
    public static final String dingHomeV7Url = HOST + "ding/home/v7";
    public static final String dingIncomeMonthUrl = HOST + "ding/income/month";
    public static final String dingIncomeOrderAltUrl = HOST + "ding/income/order/alt";
    public static final String dingIncomeOrderFilterUrl = HOST + "ding/income/order/filter";
    public static final String dingIncomeOrderUrl = HOST + "ding/income/order";
    public static final String dingIncomeUrl = HOST + "ding/income";
    public static final String dingIntentionCheckV5Url = HOST + "ding/intention/check/v5";
    public static final String dingIntentionEnterV5Url = HOST + "ding/intention/enter/v5";
    public static final String dingIntentionInitiateV5Url = HOST + "ding/intention/initiate/v5";
    public static final String dingMessageReadAllUrl = HOST + "ding/message/read/all";
    public static final String dingMessageReadUrl = HOST + "ding/message/read";
    public static final String dingMessageV3Url = HOST + "ding/message/v3";
    public static final String dingOperateStatementDepartmentUrl = HOST + "ding/operate/statement/department";
    public static final String dingOperateStatementMenuUrl = HOST + "ding/operate/statement/menu";
    public static final String dingOrderV2Url = HOST + "ding/order/v2";
    public static final String dingOrderV3AltUrl = HOST + "ding/order/v3/alt";
    public static final String dingOrderV3Url = HOST + "ding/order/v3";
    public static final String dingOrderV5AltUrl = HOST + "ding/order/v5/alt";
    public static final String dingOrderV5Url = HOST + "ding/order/v5";
    public static final String dingRegionUrl = HOST + "ding/region";
    public static final String dingReserveEditV5Url = HOST + "ding/reserve/edit/v5";
    public static final String dingScheduleFilterV5Url = HOST + "ding/schedule/filter/v5";
    public static final String dingSearchGoodsUrl = HOST + "ding/search/goods";
    public static final String dingSearchUrl = HOST + "ding/search";
    public static final String dingSellStatementUrl = HOST + "ding/sell/statement";
    public static final String dingServiceAssignV6Url = HOST + "ding/service/assign/v6";
    public static final String dingServiceFilterV6Url = HOST + "ding/service/filter/v6";
    public static final String dingServiceFilterV7Url = HOST + "ding/service/filter/v7";
    public static final String dingServiceListAssignV7Url = HOST + "ding/service/list/assign/v7";
    public static final String dingServiceListFollowFailV7Url = HOST + "ding/service/list/follow/fail/v7";
    public static final String dingServiceListNotAssignV7Url = HOST + "ding/service/list/not/assign/v7";
    public static final String dingServiceManagerV6Url = HOST + "ding/service/manager/v6";
    public static final String dingServiceStatementAltUrl = HOST + "ding/service/statement/alt";
    public static final String dingServiceStatementUrl = HOST + "ding/service/statement";
    public static final String dingSourceUrl = HOST + "ding/source";
    public static final String dingStoreUrl = HOST + "ding/store";
    public static final String dingSupplyAltUrl = HOST + "ding/supply/alt";
    public static final String dingSupplyUrl = HOST + "ding/supply";
    public static final String dingWithdrawMonthUrl = HOST + "ding/withdraw/month";
    /**
     * dkp/ addresses follow the same marker rule: DKP_USER_NOTICE_URL resolves to the base
     * followed by "dkp/user/notice".
     */
    public static final String DKP_USER_NOTICE_URL = HOST + "dkp/user/notice";
    public static final String dkpSummaryAltUrl = HOST + "dkp/summary/alt";
    public static final String dkpUserInfoUrl = HOST + "dkp/user/info";
    public static final String dkpUserSummaryUrl = HOST + "dkp/user/summary";
    public static final String hotelBannerStartUrl = HOST + "hotel/banner/start";
    public static final String invitationProposalMyUrl = HOST + "invitation/proposal/my";
    public static final String invitationProposalTemplateUrl = HOST + "invitation/proposal/template";
    public static final String invitationProposalUrl = HOST + "invitation/proposal";
    public static final String merchantPosterBackUrl = HOST + "merchant/poster/back";
    public static final String merchantPosterManageUrl = HOST + "merchant/poster/manage";
    public static final String merchantPosterManageAltUrl = HOST + "merchant/poster/manage/alt";
    public static final String carSupplierUrl = HOST + "car/supplier";
    public static final String dingApprovalLastTimeUrl = HOST + "ding/approval/last/time";
    public static final String merchantPosterRecycleUrl = HOST + "merchant/poster/recycle";
    public static final String merchantPosterUrl = HOST + "merchant/poster";
    public static final String merchantShareUrl = HOST + "merchant/share";
    public static final String orderDetailUrl = HOST + "order/detail";
    /**
     * The path "order" is a prefix of orderDetailUrl's path, but only the marker is replaced, so
     * each constant keeps its own full path.
     */
    public static final String orderUrl = HOST + "order";
    public static final String phoneCodeUrl = HOST + "phone/code";
    public static final String qiniuTokenUrl = HOST + "qiniu/token";
    public static final String REQUEST_ORDER_URL = HOST + "request/order";
    public static final String REQUEST_PURCHASE_URL = HOST + "request/purchase";
    /**
     * The URL_ group uses the same marker, so the test environment covers it too: with releaseMode
     * false and no stored TEST_URL, URL_CUSTOMER resolves to TEST_HOST followed by "customer".
     */
    public static final String URL_CAMERA_LIST = HOST + "camera/list";
    public static final String URL_COMPANY_LIST = HOST + "company/list";
    public static final String URL_CUSTOMER = HOST + "customer";
    public static final String URL_CUSTOMER_TRANSFER = HOST + "customer/transfer";
    public static final String URL_FACE_SALE_LIST = HOST + "face/sale/list";
    public static final String URL_FOLLOW_NUMBER = HOST + "follow/number";
    public static final String URL_HOST_LIST = HOST + "host/list";
    public static final String URL_INTENTION_HOTEL = HOST + "intention/hotel";
    public static final String URL_MAKEUP_LIST = HOST + "makeup/list";
    public static final String URL_ORDER_RECORD = HOST + "order/record";
    public static final String URL_ORDER_SIMPLE = HOST + "order/simple";
    public static final String URL_PHOTOGRAPHY_LIST = HOST + "photography/list";
    public static final String URL_SERVICE_ASSIGN = HOST + "service/assign";
    public static final String URL_SERVICE_CLOSE = HOST + "service/close";
    public static final String URL_STORE_PEOPLE = HOST + "store/people";
    /**
     * Like every address here these are inlined constants, so after a path change the classes that
     * use them must be rebuilt as well, not only this one.
     */
    public static final String vrGoodsUrl = HOST + "vr/goods";
    public static final String vrHallUrl = HOST + "vr/hall";
    public static final String vrHotelUrl = HOST + "vr/hotel";
}
