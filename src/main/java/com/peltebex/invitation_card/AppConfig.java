/*
 * Builds every card service address by appending a path to the host app's HOST value when the
 * class loads; InvitationRequestSender later replaces the host markers in a request's path before
 * sending.
 */
package com.peltebex.invitation_card;

/**
 * Addresses of the card service, under the host address marker of the app's address setting.
 */
public class AppConfig {
    /**
     * Read once at class load, so a later change to the host's HOST does not reach these
     * constants.
     */
    private static final String HOST = com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig.HOST;

    public static final String INVITATION_INFO_URL = HOST + "invitation";
    /**
     * Edit and delete use the same address as card info, so requests to them differ only in method
     * and parameters.
     */
    public static final String INVITATION_EDIT_URL = INVITATION_INFO_URL;
    public static final String INVITATION_DELETE_URL = INVITATION_INFO_URL;
    public static final String MY_CARD_LIST_URL = HOST + "invitation/mine";
    public static final String TEMPLATE_URL = HOST + "invitation/template";
    public static final String TEMPLATE_CATE_URL = HOST + "invitation/template/cate";
    public static final String TEMPLATE_PAGE_URL = HOST + "invitation/template/page";
    public static final String TEMPLATE_PAGE_CATE_URL = HOST + "invitation/template/page/cate";
    public static final String MUSIC_URL = HOST + "invitation/music";
    public static final String MUSIC_CATE_URL = HOST + "invitation/music/cate";
    public static final String ATTEND_LIST_URL = HOST + "invitation/attend";
    public static final String ATTEND_NEWS_URL = HOST + "invitation/attend/news";
    public static final String ATTEND_REPLY_URL = HOST + "invitation/attend/reply";
    public static final String GUEST_LIST_URL = HOST + "invitation/guest";
    public static final String ARTICLE_URL = HOST + "invitation/article";
    public static final String APP_FEEDBACK_URL = HOST + "invitation/feedback";
    public static final String UPLOAD_TOKEN_URL = HOST + "invitation/upload/token";
}
