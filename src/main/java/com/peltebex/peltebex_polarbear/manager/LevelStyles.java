/*
 * Maps a level id string to display styling. getLevelColor resolves a color resource to an int
 * color through ContextCompat, while getLevelBackground returns a drawable resource id without
 * resolving it. Both switch on the same ids, and any id not listed falls back to white.
 */
package com.peltebex.peltebex_polarbear.manager;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.peltebex.peltebex_polarbear.R;

/**
 * 等级
 */
public class LevelStyles {
    /**
     * 获取等级对应的颜色
     *
     * @param levelId 等级
     */
    public static int getLevelColor(Context context, String levelId) {
        // White is kept for any levelId that has no case below, such as "8" or "". A null levelId
        // throws NullPointerException at the switch, because a Java string switch calls hashCode.
        int color = ContextCompat.getColor(context, R.color.white);
        switch (levelId) {
            case "-1":
                color = ContextCompat.getColor(context, R.color.a9a9ea3);
                break;
            case "-2":
                color = ContextCompat.getColor(context, R.color.a6a9ad);
                break;
            case "0":
                color = ContextCompat.getColor(context, R.color.a5ABC8E);
                break;
            case "1":
                color = ContextCompat.getColor(context, R.color.a5FA0F2);
                break;
            case "2":
                color = ContextCompat.getColor(context, R.color.a7d6af3);
                break;
            case "3":
                color = ContextCompat.getColor(context, R.color.a579e9e);
                break;
            case "4":
                color = ContextCompat.getColor(context, R.color.f671aa);
                break;
            case "5":
                color = ContextCompat.getColor(context, R.color.e3a80c);
                break;
            case "6":
                color = ContextCompat.getColor(context, R.color.f7882c);
                break;
            case "7":
                // Ids "-2", "7" and "99" all resolve to the same color resource, so their text
                // looks identical.
                color = ContextCompat.getColor(context, R.color.a6a9ad);
                break;
            case "99":
                color = ContextCompat.getColor(context, R.color.a6a9ad);
                break;
        }
        return color;
    }

    /**
     * 获取等级对应的背景
     *
     * @param levelId 等级
     */
    public static int getLevelBackground(String levelId) {
        // The fallback rule matches getLevelColor: unlisted ids keep this white background. The
        // returned value is a drawable resource id, not a color, so it has to be applied as a
        // background resource.
        int level_bg = R.drawable.btn_ffffff_bg_c2dp;
        switch (levelId) {
            case "-1":
                level_bg = R.drawable.btn_eeeeee_bg_c2dp;
                break;
            case "-2":
            // "-2" and "7" share a case, and "99" below picks the same drawable, so these three
            // ids get matching backgrounds as well as matching colors.
            case "7":
                level_bg = R.drawable.btn_f1f1f1_bg_c2dp;
                break;
            case "0":
                level_bg = R.drawable.btn_ffe6e3_bg_c2dp;
                break;
            case "1":
                level_bg = R.drawable.btn_ffecd8_bg_c3dp;
                break;
            case "2":
                level_bg = R.drawable.btn_e7e3fd_bg_c2dp;
                break;
            case "3":
                level_bg = R.drawable.btn_d3f1f1_bg_c2dp;
                break;
            case "4":
                level_bg = R.drawable.btn_ffe5f0_bg_c2dp;
                break;
            case "5":
                level_bg = R.drawable.btn_fff0c4_bg_c2dp;
                break;
            case "6":
                level_bg = R.drawable.btn_ffe7d0_bg_c2dp;
                break;
            case "99":
                level_bg = R.drawable.btn_f1f1f1_bg_c2dp;
                break;
        }
        return level_bg;
    }
}
