/*
 * Builds a Properties set for entering or leaving hotel, hall, case, invitation-card and
 * my-invitation-card pages. Each method creates a fresh local Properties. It passes each string
 * value, with a fixed key, to the inherited putIfNotEmpty. It then appends two cached address
 * values through addHaloAddress. The enter and exit methods of one page build identical key sets,
 * so the two calls differ only in which method is invoked.
 */
package com.peltebex.invitation_card.baserooter.manager;

import android.content.Context;

import com.peltebex.lcdiy.bean.BaseHallBean;

import java.util.Properties;

public class EventTracker extends PageEventTracker {

    public static String HOTEL_TIME = "hotel_time";//酒店时间
    public static String HOTEL_CASE_TIME = "unity3d_hotel_case_time";//unity酒店浏览时间
    public static String CASE_TIME = "unity3d_case_time";//案例浏览时间
    public static String INVITATION_CARD_TIME = "invitation_card_time";//请柬浏览时间

    //统计酒店页面
    public static void trackHotelEnter(
            Context context, String hotel_id, String hotel_name) {
        // A new Properties is made on each call, so no values carry over from one event to the
        // next.
        Properties properties = new Properties();
        putIfNotEmpty(properties, "hotel_id", hotel_id);
        putIfNotEmpty(properties, "hotel_name", hotel_name);
        addHaloAddress(properties);
    }

    public static void trackHotelExit(
            Context context, String hotel_id, String hotel_name) {
        // Uses the same hotel_id and hotel_name keys as trackHotelEnter, so a hotel's enter and
        // exit carry matching values.
        Properties properties = new Properties();
        putIfNotEmpty(properties, "hotel_id", hotel_id);
        putIfNotEmpty(properties, "hotel_name", hotel_name);
        addHaloAddress(properties);
    }

    //统计酒店-厅页面
    public static void trackHallEnter(
            Context context, String hotel_case_id, BaseHallBean hall) {
        // hall is dereferenced for four of its fields, so it must be non-null. hotel_case_id goes
        // under the same case_id key that trackHallExit and the case methods use.
        Properties properties = new Properties();
        putIfNotEmpty(properties, "case_id", hotel_case_id);
        putIfNotEmpty(properties, "hotel_id", hall.hotel_id);
        putIfNotEmpty(properties, "hotel_name", hall.hotel_name);
        putIfNotEmpty(properties, "hall_id", hall.id);
        putIfNotEmpty(properties, "hall_name", hall.name);
        addHaloAddress(properties);
    }

    public static void trackHallExit(
            Context context, String case_id, BaseHallBean hall) {
        // Keys match trackHallEnter exactly, so an enter and exit pair for one hall carries the
        // same properties.
        Properties properties = new Properties();
        putIfNotEmpty(properties, "case_id", case_id);
        putIfNotEmpty(properties, "hotel_id", hall.hotel_id);
        putIfNotEmpty(properties, "hotel_name", hall.hotel_name);
        putIfNotEmpty(properties, "hall_id", hall.id);
        putIfNotEmpty(properties, "hall_name", hall.name);
        addHaloAddress(properties);
    }

    //统计案例页面
    public static void trackCaseEnter(
            Context context, String case_id, String case_name) {
        Properties properties = new Properties();
        // case_id here shares its key with the hall methods, while case_name is used only by the
        // two case methods.
        putIfNotEmpty(properties, "case_id", case_id);
        putIfNotEmpty(properties, "case_name", case_name);
        addHaloAddress(properties);
    }

    public static void trackCaseExit(
            Context context, String case_id, String case_name) {
        Properties properties = new Properties();
        putIfNotEmpty(properties, "case_id", case_id);
        putIfNotEmpty(properties, "case_name", case_name);
        addHaloAddress(properties);
    }

    //统计请柬页面
    public static void trackInvitationCardEnter(
            Context context, String ic_id, String ic_theme) {
        Properties properties = new Properties();
        putIfNotEmpty(properties, "invitation_card_id", ic_id);
        putIfNotEmpty(properties, "invitation_card_theme", ic_theme);
        addHaloAddress(properties);
    }

    public static void trackInvitationCardExit(
            Context context, String ic_id, String ic_theme) {
        Properties properties = new Properties();
        putIfNotEmpty(properties, "invitation_card_id", ic_id);
        putIfNotEmpty(properties, "invitation_card_theme", ic_theme);
        addHaloAddress(properties);
    }



    //统计我的请柬页面
    public static void trackMyInvitationCardEnter(
            Context context, String ic_id, String ic_theme) {
        Properties properties = new Properties();
        // The keys carry a _my_ segment, which keeps my-card values apart from the
        // invitation_card_id and invitation_card_theme keys of the general invitation-card
        // methods.
        putIfNotEmpty(properties, "invitation_card_my_id", ic_id);
        putIfNotEmpty(properties, "invitation_card_my_theme", ic_theme);
        addHaloAddress(properties);
    }

    public static void trackMyInvitationCardExit(
            Context context, String ic_id, String ic_theme) {
        Properties properties = new Properties();
        putIfNotEmpty(properties, "invitation_card_my_id", ic_id);
        putIfNotEmpty(properties, "invitation_card_my_theme", ic_theme);
        addHaloAddress(properties);
    }


    private static void addHaloAddress(Properties properties) {
        // Reads the cache keys halo_name and hladcode and stores them under halo_address_name and
        // halo_address_code. Both values go through putIfNotEmpty like every other value.
        String halo_name = AddressCache.get("halo_name");
        String halo_code = AddressCache.get("hladcode");
        putIfNotEmpty(properties, "halo_address_name", halo_name);
        putIfNotEmpty(properties, "halo_address_code", halo_code);
    }

}
