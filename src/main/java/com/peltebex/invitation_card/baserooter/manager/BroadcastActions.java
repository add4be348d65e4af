/*
 * Holds string constants used as broadcast action names, two receiver class names and one extra
 * key. Most actions carry the halo_wedqq_ prefix, written out literally in the constants up to
 * CHANGE_CITY and built from ACTION_PREFIX in the later ones. Nine action strings, among them the
 * pay, user and page info, personal comment and praise, and the two app actions, use other text or
 * no prefix, so matching on the prefix alone does not cover every action.
 */
package com.peltebex.invitation_card.baserooter.manager;

public class BroadcastActions {
    /**
     * Spelled out with the same text that ACTION_PREFIX holds instead of being built from it, so
     * editing the prefix leaves these literal values unchanged.
     */
    public static final String DAILY_SIGN_CHANGED = "halo_wedqq_daily_sign_changed";
    /**
     * 刷新收货地址
     */
    public static final String REFRESH_ADDRESS_LIST = "halo_wedqq_refresh_address_list";
    /**
     * 刷新选择收货地址
     */
    public static final String REFRESH_CHOOSE_ADDRESS_LIST = "halo_wedqq_refresh_choose_address_list";
    /**
     * 刷新填写订单头部标题
     */
    public static final String REFRESH_WRITE_ORDER_HEAD_TITLE = "halo_wedqq_refresh_write_order_head_title";
    /**
     * 商家列表改变时
     */
    public static final String SHOP_LIST_CHANGED = "halo_wedqq_shop_list_is_changed";
    /**
     * 订单列表改变时 任意用户
     */
    public static final String ORDER_LIST_CHANGED = "halo_wedqq_order_list_is_changed";
    /**
     * 订单详情改变时 任意用户
     */
    public static final String ORDER_DETAIL_CHANGED = "halo_wedqq_order_detail_is_changed";
    /**
     * 购物车改变时
     */
    public static final String CAR_CHANGED = "halo_wedqq_car_is_changed";

    /**
     * 定金商品支付成功
     */
    public static final String GOOD_PAY_SUCCESS = "halo_wedqq_good_pay_success";
    /**
     * 定金商品支付失败
     */
    public static final String GOOD_PAY_FAILED = "halo_wedqq_good_pay_failed";

    /**
     * 全部订单列表改变时 任意用户
     */
    public static final String ENTIRE_ORDER_LIST_CHANGED = "halo_wedqq_entire_order_list_is_changed";

    /**
     * 更改城市
     */
    public static final String CHANGE_CITY = "halo_wedqq_change_city";

    /**
     * 支付成功或失败
     */
    public static final String PAY_SUCCESS = "pay_success";
    /**
     * PAY_SUCCESS and PAY_FAILED have no prefix and differ from the GOOD_PAY_ pair above, and an
     * intent filter for one pair does not match the other, because action matching is by exact
     * string.
     */
    public static final String PAY_FAILED = "pay_failed";


    /**
     * Concatenating compile-time constants gives compile-time constants, so each prefixed action
     * below can still serve as a switch case label.
     */
    public final static String ACTION_PREFIX = "halo_wedqq_";
    /**
     * Resolves to halo_wedqq_login_success; the other built actions follow the same pattern.
     */
    public final static String LOGIN_SUCCESS = ACTION_PREFIX + "login_success";
    public final static String EXIT_LOGIN_SUCCESS = ACTION_PREFIX + "exit_login_success";
    public static final String ICON_CHANGE_SUCCESS = ACTION_PREFIX + "icon_change_success";
    /**
     * 横竖滑动事件广播
     */
    public static final String CHANGE_HORIZONTAL = ACTION_PREFIX + "change_horiziontal";

    /**
     * 用户信息发生变化时发送 任意Activity
     */
    public static final String USER_INFO_CHANGED = "invitation_user_info_is_changed";
    /**
     * 页面信息发生变化时发送 任意Activity
     */
    public static final String PAGE_INFO_CHANGED = "invitation_card_page_info_is_changed";

    /**
     * 选择时间成功时发送，任意Activity
     */
    public static final String CHOOSE_TIME = ACTION_PREFIX + "choose_time";

    /**
     * 婚礼策划进度发生变化时发送
     */
    public static final String REFRESH_ORDER_PLAN_DETAIL = ACTION_PREFIX + "need_refresh_order_plan_detail";
    /**
     * 座位发生变化时发送
     */
    public static final String SEAT_CHANGED = ACTION_PREFIX + "seat_changed";

    /**
     * 刷新任意用户评论列表
     */
    public static final String REFRESH_PERSONAL_COMMENT = "refresh_personal_comment";

    /**
     * 刷新任意用户点赞列表
     */
    public static final String REFRESH_PERSONAL_PRAISE = "refresh_personal_praise";
    /**
     * 刷新任意用户评论列表
     */
    public static final String NEED_REFRESH_PERSONAL_COMMENT = "need_refresh_personal_comment";
    /**
     * 开始显示视频
     */
    public static final String START_SHOW_LIVE_VIDEO = ACTION_PREFIX + "start_show_live_video";

    /**
     * 开始隐藏视频
     */
    public static final String START_HIDE_LIVE_VIDEO = ACTION_PREFIX + "start_hide_live_video";

    /**
     * 刷新我的样片
     */
    public static final String REFRESH_MANAGER_POSTER_DATA = ACTION_PREFIX + "refresh_manager_poster_data";

    /**
     * 刷新案例动态图片
     */
    public static final String REFRESH_PICS_DYNAMIC_DATA = ACTION_PREFIX + "refresh_pics_dynamic_data";
    /**
     * 刷新案例动态海报
     */
    public static final String REFRESH_POSTER_DYNAMIC_DATA = ACTION_PREFIX + "refresh_poster_dynamic_data";

    /**
     * 刷新案例动态视频
     */
    public static final String REFRESH_VIDEO_DYNAMIC_DATA = ACTION_PREFIX + "refresh_video_dynamic_data";

    /**
     * 案例缩减状态改变
     */
    public static final String CASE_REDUCTION_CHANGED = ACTION_PREFIX + "case_reduction_changed";

    /**
     * 获取平台链接成功
     */
    public static final String GET_PLAT_LINK_SUCCESS = ACTION_PREFIX + "get_plat_link_success";


    /**
     * Each app action below is paired with the fully qualified name of a receiver class in another
     * package, and both are plain strings, so a typo in either shows up only at runtime.
     */
    public static final String COMMENT_APP_ACTION = "comment_halo_merchant_app";
    public static final String COMMENT_RECEIVER_CLASS = "com.peltebex.halomerchant.receiver.CheckCommentBroadcastReceiver";

    public static final String LOGIN_APP_ACTION = "login_halo_merchant_app";
    public static final String LOGIN_RECEIVER_CLASS = "com.peltebex.halomerchant.receiver.CheckNeedLoginBroadcastReceiver";

    /**
     * Unlike the other constants, this is neither an action nor a class name; its value is just
     * result.
     */
    public static final String RESULT_KEY = "result";

}
