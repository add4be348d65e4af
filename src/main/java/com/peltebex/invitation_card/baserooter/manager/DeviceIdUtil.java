/*
 * Device identity helpers. A private routine joins the ANDROID_ID secure setting with Build.SERIAL
 * and hashes the result to a 32-character lowercase hex MD5 string. copyStringParams walks a
 * DataEventParams map and collects only the entries whose key and value are both Strings into a
 * local map.
 */
package com.peltebex.invitation_card.baserooter.manager;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.peltebex.invitation_card.baserooter.bean.DataEventParams;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class DeviceIdUtil {

    public static void copyStringParams(Context context, String category, DataEventParams params) {
        if (params == null) {
            params = new DataEventParams();
        }

        Map<String, String> otherParams_string = new HashMap<String, String>();
        for (Object key : params.keySet()) {
            // Entries whose key or value is not a String are skipped, so a key mapped to an
            // Integer never reaches otherParams_string.
            if (key instanceof String && params.get(key) instanceof String) {  //获取string类型的键值对
                otherParams_string.put((String) key, (String) params.get(key));
            }
        }
    }

    /**
     * 获取标识符
     *
     * @param mContext
     * @return
     */
    private static String getDeviceId(Context mContext) {
        // Settings.Secure.getString returns null when the setting is missing, and concatenation
        // then yields the text null followed by the serial.
        String devIDShort = Settings.Secure.getString(
                mContext.getContentResolver(),
                "android_id");

        String m_szAndroidID = devIDShort + Build.SERIAL;
        // If MD5 is unavailable, the unhashed concatenation is returned instead, so the format of
        // the result depends on this outcome.
        try {
            m_szAndroidID = md5(m_szAndroidID);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return m_szAndroidID;
    }

    private static String md5(String message) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        // getBytes uses the platform default charset, so the digest is computed over those encoded
        // bytes.
        byte[] bytes = md.digest(message.getBytes());
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns a negative byte such as -1 into 255 (ff) instead of the
            // sign-extended ffffffff.
            String hex = Integer.toHexString(0xFF & bytes[i]);
            // Pads single-digit values so every byte gives two characters, e.g. 10 becomes 0a, and
            // 16 digest bytes give 32 characters.
            if (hex.length() < 2)
                sb.append(0);
            sb.append(hex);
        }
        return sb.toString();
    }
}
