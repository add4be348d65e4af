/*
 * Holds page-name constants and two tracking methods that build Properties for a page event. Each
 * method creates a fresh Properties and adds at most one entry through putIfNotEmpty. Neither
 * method reads its context or pageName argument.
 */
package com.peltebex.invitation_card.baserooter.manager;

import android.content.Context;
import android.text.TextUtils;

import java.util.Properties;

/**
 * 页面事件
 *
 */
public class PageEventTracker {
    /**
     * These names are public static but not final, so any code can reassign them at runtime.
     */
    public static String splashPage = "splash_page";
    public static String advertForm = "advert_form";
    public static String loginQuickPage = "login_quick_page";
    public static String loginPage = "login_page";
    public static String chooseWeddingRolePage = "choose_wedding_role_page";
    public static String chooseWeddingDatePage = "choose_wedding_date_page";
    public static String homePage = "home_page";
    public static String hotelCaseComposePage = "hotel_case_compose_page";
    public static String searchPage = "search_page";
    public static String casePage = "case_page";
    public static String hotelPage = "hotel_page";
    public static String hallPage = "hall_page";
    public static String unity3dPage = "unity3d_page";
    public static String invitationCardPage = "invitation_card_page";


    public static void trackPageAction(Context context, String pageName, String actionName) {
        Properties prop = new Properties();
        // A null or empty actionName adds nothing and leaves prop with no entries.
        putIfNotEmpty(prop, "page_action", actionName);
    }

    public static void trackPageDetail(Context context, String pageName) {
        Properties prop = new Properties();
        // The value is the fixed text page_detail, so this entry is set on every call whatever the
        // arguments are.
        putIfNotEmpty(prop, "page_detail", "page_detail");
    }


    /**
     * TextUtils.isEmpty treats null and the empty string alike, so neither is stored;
     * Properties.setProperty would throw on a null value.
     */
    protected static void putIfNotEmpty(Properties p, String prop, String val) {
        if (!TextUtils.isEmpty(val)) {
            p.setProperty(prop, val);
        }
    }
}
