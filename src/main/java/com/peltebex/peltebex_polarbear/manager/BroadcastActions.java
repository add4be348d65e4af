/*
 * Defines the action strings for the app's broadcast Intents, grouped by feature: personal
 * comments and praise, live voice playback, posters and works lists, addresses, shops, orders,
 * cart and payment, login state, city and wedding date, and invitation cards. The values go to
 * BroadcastManager's register and send methods, where an IntentFilter matches an action by exact
 * string. A receiver therefore cannot tell apart two constants that hold the same value, so a new
 * action needs a value not already used here. Not every action starts with PREFIX: the personal,
 * invitation-card and music actions do not.
 */
package com.peltebex.peltebex_polarbear.manager;

/**
 * Description:  封装的Action
 */
public class BroadcastActions {
    /**
     * Each constant below is an action string, with three exceptions. RESULT_KEY names the extra a
     * payload travels under and equals BroadcastManager's private "result" key. The two
     * RECEIVER_CLASS values are fully qualified class names that suit sendComponentBroadcast,
     * which pairs a class name with this app's own package name to address one receiver directly.
     */
    public static final String REFRESH_PERSONAL_COMMENT = "refresh_personal_comment";
    public static final String REFRESH_PERSONAL_PRAISE = "refresh_personal_praise";
    /**
     * Differs from REFRESH_PERSONAL_COMMENT, so a receiver needs both actions in its filter to
     * hear broadcasts sent under either one.
     */
    public static final String NEED_REFRESH_PERSONAL_COMMENT = "need_refresh_personal_comment";

    /**
     * 开始播放语音直播
     */
    public static final String SHOW_LIVE_VIDEO = "halo_polar_start_show_live_video";
    /**
     * 停止播放语音直播
     */
    public static final String HIDE_LIVE_VIDEO = "halo_polar_start_hide_live_video";
    /**
     * 刷新我的海报参数
     */
    public static final String REFRESH_MANAGER_POSTER_DATA = "halo_polar_refresh_manager_poster_data";

    /**
     * 刷新套图作品列表
     */
    public static final String REFRESH_PICS_DYNAMIC_DATA = "halo_polar_refresh_pics_dynamic_data";

    /**
     * 刷新海报作品列表
     */
    public static final String REFRESH_POSTER_DYNAMIC_DATA = "halo_polar_refresh_poster_dynamic_data";

    /**
     * 刷新视频作品列表
     */
    public static final String REFRESH_VIDEO_DYNAMIC_DATA = "halo_polar_refresh_video_dynamic_data";

    /**
     * 案例折扣变化
     */
    public static final String CASE_REDUCTION_CHANGED = "halo_polar_case_reduction_changed";

    /**
     * 获取平台认证链接成功
     */
    public static final String GET_PLAT_LINK_SUCCESS = "halo_polar_get_plat_link_success";

    /**
     * 每日签到变化
     */
    public static final String DAILY_SIGN_CHANGED = "halo_polar_daily_sign_changed";


    /**
     * 修改地址变化
     */
    public static final String REFRESH_ADDRESS_LIST = "halo_polar_refresh_address_list";


    /**
     * 选择地址变化
     */
    public static final String REFRESH_CHOOSE_ADDRESS_LIST = "halo_polar_refresh_choose_address_list";

    /**
     * 刷新填写订单的头部标题
     */
    public static final String REFRESH_WRITE_ORDER_HEAD_TITLE = "halo_polar_refresh_write_order_head_title";


    /**
     * 店铺列表变化
     */
    public static final String SHOP_LIST_CHANGED = "halo_polar_shop_list_is_changed";


    /**
     * 订单列表变化
     */
    public static final String ORDER_LIST_CHANGED = "halo_polar_order_list_is_changed";
    /**
     * 订单详情变化
     */
    public static final String ORDER_DETAIL_CHANGED = "halo_polar_order_detail_is_changed";

    /**
     * 购物车变化
     */
    public static final String CAR_CHANGED = "halo_polar_car_is_changed";


    /**
     * 商品支付成功
     */
    public static final String GOOD_PAY_SUCCESS = "halo_polar_good_pay_success";

    /**
     * 商品支付失败
     */
    public static final String GOOD_PAY_FAILED = "halo_polar_good_pay_failed";


    /**
     * 全部订单列表变化
     */
    public static final String ENTIRE_ORDER_LIST_CHANGED = "halo_polar_entire_order_list_is_changed";

    /**
     * 城市变化
     */
    public static final String CHANGE_CITY = "halo_polar_change_city";


    /**
     * 广播Action前缀
     */
    public static final String PREFIX = "halo_polar_";

    /**
     * 系统通信时，传递的信息key
     */
    public static final String RESULT_KEY = "result";


    /**
     * 系统通信-评论-发出广播的名称
     */
    public static final String COMMENT_MERCHANT_APP = "comment_halo_merchant_app";

    /**
     * 系统通信-评论-接收广播的类名
     */
    public static final String COMMENT_RECEIVER_CLASS = "com.peltebex.halomerchant.receiver.CheckCommentBroadcastReceiver";

    /**
     * 系统通信-是否需要登录-发出广播的名称
     */
    public static final String LOGIN_MERCHANT_APP = "login_halo_merchant_app";

    /**
     * 系统通信-是否需要登录-接收广播的类名
     */
    public static final String LOGIN_RECEIVER_CLASS = "com.peltebex.halomerchant.receiver.CheckNeedLoginBroadcastReceiver";


    /**
     * 登录成功
     */
    public static final String LOGIN_SUCCESS = "halo_polar_login_success";


    /**
     * 退出登录成功
     */
    public static final String EXIT_LOGIN_SUCCESS = "halo_polar_exit_login_success";

    /**
     * 修改头像成功
     */
    public static final String ICON_CHANGE_SUCCESS = "halo_polar_icon_change_success";

    /**
     * 海报裁剪横版
     */
    public static final String CHANGE_HORIZONTAL = "halo_polar_change_horiziontal";

    /**
    *删除请帖列表数据
    */
    public static final String OLDER_DELETE_CARD_LIST = "older_delete_card_list_data";


    /**
     *刷新请帖列表数据
     */
    public static final String OLDER_REFRESH_CARD_LIST = "older_refresh_card_list_data";


    /**
     *刷新请帖列表数据
     */
    public static final String REFRESH_CARD_LIST = "refresh_card_list_data";
    /**
     * 编辑过后刷新请帖列表数据
     */
    public static final String REFRESH_EDIT_CARD_LIST = "refresh_edit_card_list_data";

    /**
     * 编辑过后刷新单个请帖列表数据
     */
    public static final String REFRESH_EDIT_SINGLE_CARD_LIST = "refresh_edit_single_card_list_data";


    /**
     * 请帖排序修改成功
     */
    public static final String REFRESH_CHANGE_CARD_SORT = "refresh_change_card_sort_success";
    /**
    *调整请帖样式后，刷新音乐ID
    */
    public static final String REFRESH_MUSIC_ID = "refresh_music_id";

    /**
     *  刷新请帖信息
     */
    public static final String REFRESH_CARD_INFO = "refresh_card_info";


    /**
     * 关闭播放音乐
     */
    public static final String STOP_MUSIC = "stop_music";


    /**
     * 当调整请帖样式后，及时刷新请帖地址
     */
    public static final String REFRESH_CARD_PREVIEW_URL = "refresh_card_preview_url";


    /**
     * 当创建请帖时，销毁创建请帖的页面
     */
    public static final String CREATE_CARD_SUCCESS = "create_card_success";

    /**
     * 当创建请帖时，销毁创建请帖的页面
     */
    public static final String CREATE_CARD_SUCCESS_COPY = "create_card_success";


    /**
     * 请帖用户信息变化
     */
    public static final String INVITATION_USER_INFO_CHANGED = "invitation_user_info_is_changed";


    /**
     * 请帖页面信息变化
     */
    public static final String INVITATION_CARD_PAGE_INFO_CHANGED = "invitation_card_page_info_is_changed";


    /**
     * 下单时选择的婚礼时间
     */
    public static final String CHOOSE_TIME = "halo_polar_choose_time";

    /**
     * 需要刷新订单方案详情
     */
    public static final String NEED_REFRESH_ORDER_PLAN_DETAIL = "halo_polar_need_refresh_order_plan_detail";

}
