/*
 * String keys naming page kinds; the inline comments mark the slideshow and banquet opening and
 * closing pages.
 */
package com.peltebex.invitation_card.holder;

public class PageKeys   {
    public static final String SCREEN = "screen";//幻灯片开场页
    public static final String CLOSE = "close";//幻灯片结束页
    public static final String SCREEN_FEAST = "screen_feast";//晚宴开场页
    public static final String CLOSE_FEAST = "close_feast";//晚宴结束页
    public static final String WISH = "wish";
    public static final String FEAST = "feast";
}
