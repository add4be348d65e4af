/*
 * Reports invitation-card analytics as custom key-value events through StatService. Each method
 * fills a Properties object with only the non-empty fields and then sends it. trackRecordEvent
 * sends a one-off event with a record id and title, while the begin and end methods mark the start
 * and end of the single timed event invitation_card_time. The card pair uses the
 * invitation_card_id and invitation_card_theme keys, the my-card pair uses invitation_card_my_id
 * and invitation_card_my_theme, and each begin method builds the same keys as its end counterpart.
 */
package com.peltebex.peltebex_polarbear.manager;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.stat.StatService;

import java.util.Properties;

public class InvitationCardStats {
    /**
     * 事件ID标识
     */
    public static String INVITATION_CARD_TIME_EVENT = "invitation_card_time";


    private static void putIfNotEmpty(Properties properties,String key, String value) {
        // Properties is a Hashtable and throws on a null value, so this check both drops empty
        // strings and stops a null id or title from throwing.
        if (!TextUtils.isEmpty(value)) {
            properties.setProperty(key,value);
        }
    }

    /**
     * 上报带记录信息的自定义事件
     * @param context
     * @param eventName
     * @param recordId
     * @param recordTitle
     */
    public static void trackRecordEvent(Context context,String eventName, String recordId, String recordTitle) {
        Properties properties = new Properties();
        putIfNotEmpty(properties,"record_id",recordId);
        putIfNotEmpty(properties,"record_title",recordTitle);
        addCommonProperties(context,properties);

        StatService.trackCustomKVEvent(context, eventName, properties);
    }

    private static void addCommonProperties(Context context,Properties properties) {
        
    }

    public static void beginCardEvent(Context context, String cardId, String cardTheme) {
        Properties properties = new Properties();
        putIfNotEmpty(properties,"invitation_card_id", cardId);
        putIfNotEmpty(properties,"invitation_card_theme", cardTheme);
        addCommonProperties(context,properties);
        StatService.trackCustomBeginKVEvent(context, INVITATION_CARD_TIME_EVENT, properties);
    }

    public static void endCardEvent(Context context, String cardId, String cardTheme) {
        Properties properties = new Properties();
        putIfNotEmpty(properties,"invitation_card_id", cardId);
        putIfNotEmpty(properties,"invitation_card_theme", cardTheme);
        addCommonProperties(context,properties);
        StatService.trackCustomEndKVEvent(context, INVITATION_CARD_TIME_EVENT, properties);
    }

    public static void beginMyCardEvent(Context context, String cardId, String cardTheme) {
        Properties properties = new Properties();
        putIfNotEmpty(properties,"invitation_card_my_id", cardId);
        putIfNotEmpty(properties,"invitation_card_my_theme", cardTheme);
        addCommonProperties(context,properties);
        StatService.trackCustomBeginKVEvent(context, INVITATION_CARD_TIME_EVENT, properties);
    }

    public static void endMyCardEvent(Context context, String cardId, String cardTheme) {
        Properties properties = new Properties();
        putIfNotEmpty(properties,"invitation_card_my_id", cardId);
        putIfNotEmpty(properties,"invitation_card_my_theme", cardTheme);
        addCommonProperties(context,properties);
        StatService.trackCustomEndKVEvent(context, INVITATION_CARD_TIME_EVENT, properties);
    }

}
