package com.peltebex.haloutil.constant;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Turns a url or key into a safe file name: its MD5 in lowercase hex.
 */
public class FileNameEncoder {

    public static String encode(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
