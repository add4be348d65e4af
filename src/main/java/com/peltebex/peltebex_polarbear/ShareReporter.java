/*
 * Static reporting helpers for account data and share actions. reportPhoneAccount and
 * reportUserProperty send user data to Tencent statistics. shareByType dispatches on an event
 * name: every handled name fires a Umeng event with that name and an InvitationCardStats record,
 * and the share variants for poster, images, article and video also post a background record to
 * merchantShareUrl. shareWithParams posts a picture-share record to appShareUrl. Names without a
 * case do nothing.
 */
package com.peltebex.peltebex_polarbear;

import android.content.Context;

import com.peltebex.peltebex_polarbear.baserooter.login.bean.UserLoginBean;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.manager.InvitationCardStats;
import com.peltebex.haloutil.app.ContextHolder;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.tencent.stat.StatMultiAccount;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import library.http.HaloHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareReporter {
    /**
     * Tags that label the two background requests sent by this class.
     */
    private static final String REQUEST_SHARE_DKP_TAG = "request_share_dkp";
    private static final String REQUEST_SHARE_PIC_RECORD_TAG = "request_share_pic_record";

    /**
     * These values are also passed verbatim as Umeng event ids by reportShareEvent.
     */
    public static final String MAKE_POSTER = "makePoster";
    public static final String SHARE_POSTER = "sharePoster";

    public static final String MAKE_VIDEO = "makeVideo";
    public static final String SHARE_VIDEO = "shareVideo";
    public static final String MULTI_PIC_SHARE = "shareMultiPic";
    public static final String ARTICLE_SHARE = "shareArticle";
    /**
     * SHARE_HOTEL, SHARE_FOUR, SHARE_GOODS and SHARE_SHOP_GOODS have no case in shareByType, so
     * passing them there reports nothing.
     */
    public static final String SHARE_HOTEL = "shareHotel";
    public static final String SHARE_FOUR = "shareFour";
    public static final String SHARE_GOODS = "shareGoods";
    public static final String SHARE_SHOP_GOODS = "shareShopGoods";

    public static final String MAKE_PROPOSAL = "makeProposal";
    public static final String SHARE_PROPOSAL = "shareProposal";

    /**
     * Short channel codes that callers pass as the channel argument of shareByType, forwarded as
     * the "channel" request field.
     */
    public static final String WECHAT_CHANNEL = "wx";
    public static final String WEIBO_CHANNEL = "wb";
    public static final String THIRD_PARTY_CHANNEL = "thd";




    public static void reportPhoneAccount(Context context, String phoneNum) {
        StatMultiAccount phoneAccount = new StatMultiAccount(StatMultiAccount.AccountType.PHONE_NO, phoneNum);
        // Timestamps are in seconds. Expiry is 1440 seconds later, about 24 minutes; for example,
        // timeSec 1000 gives expireTime 2440.
        long timeSec = System.currentTimeMillis() / 1000;
        phoneAccount.setLastTimeSec(timeSec);
        long expireTime = timeSec + 1440;
        phoneAccount.setExpireTimeSec(expireTime);
        StatService.reportMultiAccount(context, phoneAccount);

    }

    /**
     * loginBean.data.user must be non-null; a JSONException is only logged, and the property
     * object is reported with whatever fields were added.
     */
    public static void reportUserProperty(Context context, UserLoginBean loginBean) {
        JSONObject property = new JSONObject();
        try {
            property.put("avatar", loginBean.data.user.avatar);
            property.put("position", loginBean.data.user.position);
            property.put("city", loginBean.data.user.city);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatService.reportCustomProperty(context, property);
    }

    public static void share(Context context, String statClazz, String id, String from) {
        // Delegates with a null channel, so any upload record it triggers carries no channel
        // value.
        shareByType(context, statClazz, null, id, from);
    }

    public static void shareByType(Context context, String statClazz, String channel, String id, String from) {
        // A null statClazz makes the string switch throw NullPointerException.
        switch (statClazz) {
            case ShareReporter.MAKE_POSTER:
                reportShareEvent(statClazz);
                InvitationCardStats.trackRecordEvent(context, statClazz, id, from);
                break;
            case ShareReporter.SHARE_POSTER:
                reportShareEvent(statClazz);
                InvitationCardStats.trackRecordEvent(context, statClazz, id, from);
                uploadDkpRecord(context, "poster", channel, id);
                break;
            case ShareReporter.MULTI_PIC_SHARE:
                reportShareEvent(statClazz);
                InvitationCardStats.trackRecordEvent(context, statClazz, id, from);
                uploadDkpRecord(context, "images", channel, id);
                break;
            case ShareReporter.ARTICLE_SHARE:
                reportShareEvent(statClazz);
                InvitationCardStats.trackRecordEvent(context, statClazz, id, from);
                uploadDkpRecord(context, "article", channel, id);
                break;
            case ShareReporter.MAKE_VIDEO:
                reportShareEvent(statClazz);
                InvitationCardStats.trackRecordEvent(context, statClazz, id, from);
                break;
            case ShareReporter.SHARE_VIDEO:
                reportShareEvent(statClazz);
                InvitationCardStats.trackRecordEvent(context, statClazz, id, from);
                uploadDkpRecord(context, "video", channel, id);
                break;
            // Proposal events are tracked but never uploaded to the server.
            case ShareReporter.MAKE_PROPOSAL:
                reportShareEvent(statClazz);
                InvitationCardStats.trackRecordEvent(context, statClazz, id, from);
                break;
            case ShareReporter.SHARE_PROPOSAL:
                reportShareEvent(statClazz);
                InvitationCardStats.trackRecordEvent(context, statClazz, id, from);
                break;
        }

    }

    public static void shareWithParams(Context context, String type, String recordId, String last_dingtalk_user_id, String last_username, String received_at, String cover, String text, String id) {
        uploadPicRecord(context, type, recordId, last_dingtalk_user_id, last_username, received_at, cover, text, id);

    }

    private static void reportShareEvent(String eventId) {
        MobclickAgent.onEvent(ContextHolder.getContext(), eventId);
    }

    /**
     * Sends record_id and channel, with the view type and "dkp" added as URL path parts. No
     * callback is passed, so the response is not handled.
     */
    private static void uploadDkpRecord(Context context, String viewType, String channel, String shareId) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("record_id", shareId)
                .add("channel", channel)
                .addUrlPart("name", viewType).addUrlPart("dkp")
                .build();
        HaloHttpClient.getInstance(context).sendBackgroundRequest(2002, 4001,
                REQUEST_SHARE_DKP_TAG, entity, AppConfig.merchantShareUrl, BaseHaloBean.class, null);

    }

    // received_at is accepted but not sent
    private static void uploadPicRecord(Context context, String type, String recordId, String last_dingtalk_user_id, String last_username, String received_at, String cover, String text, String id) {
        // Besides received_at, every argument is sent as a field of the same name, except
        // recordId, which goes as record_id.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("type", type)
                .add("record_id", recordId)
                .add("last_dingtalk_user_id", last_dingtalk_user_id)
                .add("last_username", last_username)
                .add("text", text)
                .add("cover", cover)
                .add("id", id)
                .build();
        HaloHttpClient.getInstance(context).sendBackgroundRequest(2002, 4001,
                REQUEST_SHARE_PIC_RECORD_TAG, entity, AppConfig.appShareUrl, BaseHaloBean.class, null);

    }
}
