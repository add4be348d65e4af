/*
 * Builds storage paths under the app's private files directory: the fixed reg/reg.png path, and
 * per-URL paths in which a type-specific prefix plus the URL is passed through FileNameEncoder.
 * PNG is the extension for images and .ttf the extension for fonts.
 */
package com.peltebex.invitation_card.imagemaker.filedownload;

import android.content.Context;

import com.peltebex.haloutil.constant.FileNameEncoder;

public class FilePathHelper {
    public static String getRegImagePath(Context context) {
        return context.getFilesDir()+"/reg/reg.png";
    }

    public static String getPageCoverPath(Context context, String url) {
        return context.getFilesDir()+"/PageCoverImage/"+FileNameEncoder.encode("peltebex_page_"+url)+".png";
    }

    public static String getInvitationCoverPath(Context context, String url) {
        return context.getFilesDir()+"/InvitationCoverImage/"+FileNameEncoder.encode("peltebex_invitation_"+url)+".png";
    }

    /**
     * For example, URL u gives filesDir + "/FontFile/" + encode("peltebex_font_" + u) + ".ttf".
     */
    public static String getFontPath(Context context, String url) {
        return context.getFilesDir()+"/FontFile/"+FileNameEncoder.encode("peltebex_font_"+url)+".ttf";
    }

    public static String getElementImagePath(Context context, String url) {
        return context.getFilesDir()+"/ElementImage/"+FileNameEncoder.encode("peltebex_url_"+url) +".png";
    }

}
