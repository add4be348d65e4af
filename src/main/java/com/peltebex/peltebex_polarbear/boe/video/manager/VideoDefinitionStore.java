/*
 * Saves the chosen definition index in preferences and turns definition codes into display labels.
 */
package com.peltebex.peltebex_polarbear.boe.video.manager;

import android.content.Context;

import library.listutil.HaloPreferenceUtil;

public class VideoDefinitionStore {
    public static final String KEY_DEFINITION = "video_definition_key";

    public static void saveDefinition(Context context, int index) {
        HaloPreferenceUtil.getInstance().putInt(context, KEY_DEFINITION, index);
    }

    public static int loadDefinition(Context context, int defaultValue) {
        return HaloPreferenceUtil.getInstance().getInt(context, KEY_DEFINITION, defaultValue);
    }

    public static String getDefinitionLabel(String definition) {
        // Codes other than FD, LD and SD fall through to the unknown label; a null code throws
        // NullPointerException, as any switch on a null String does.
        switch (definition) {
            case "FD":
                return "流畅";
            case "LD":
                return "普通";
            case "SD":
                return "高清";
        }
        return "未知";
    }

}
