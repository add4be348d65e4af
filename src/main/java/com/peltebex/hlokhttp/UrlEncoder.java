/*
 * Delegates to URLEncoder.encode, so spaces become "+" and an unknown charset name throws.
 */
package com.peltebex.hlokhttp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL-encodes the joined sign values (application/x-www-form-urlencoded).
 */
public class UrlEncoder {

    public static String encode(String s, String enc) throws UnsupportedEncodingException {
        return URLEncoder.encode(s, enc);
    }
}
