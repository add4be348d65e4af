/*
 * Holds the action strings shared by broadcast senders and receivers. They cover card list
 * refreshes, sort changes, music switching and stopping, card info and preview link updates, and
 * card creation; a sender and a receiver must use the same constant to meet.
 */
package com.peltebex.invitation_card.broadcast;

public class CardBroadcastActions {

    /**
     * 刷新布局
     */
    public static final String refreshCardListAction = "refresh_card_list_data";
    public static final String olderRefreshCardListAction = "older_refresh_card_list_data";
    public static final String refreshEditCardListAction = "refresh_edit_card_list_data";
    public static final String refreshEditSingleCardListAction = "refresh_edit_single_card_list_data";
    public static final String refreshChangeCardSortSuccess = "refresh_change_card_sort_success";

    /**
     * 刷新布局
     */
    public static final String olderDeleteCardListAction = "older_delete_card_list_data";

    /**
     * 切换音乐
     */
    public static final String refreshMusicId = "refresh_music_id";

    /**
     * 刷新卡片信息
     */
    public static final String refreshCardInfo = "refresh_card_info";

    /**
     * 停止播放音乐
     */
    public static final String stopMusic = "stop_music";

    /**
     * 换分享链接
     */
    public static final String refreshCardPreviewUrl = "refresh_card_preview_url";

    /**
     * 电子卡创建成功
     * */
    public static final String createCardSuccess = "create_card_success";
    /**
     * Has the same string value as createCardSuccess, so a receiver filtering on either constant
     * matches broadcasts sent with either one.
     */
    public static final String createCardSuccessAlias = "create_card_success";

}
