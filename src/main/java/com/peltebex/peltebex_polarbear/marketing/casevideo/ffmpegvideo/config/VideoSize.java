/*
 * Holds HD and SD frame sizes; the mutable output size starts as SD, 640 by 360.
 */
package com.peltebex.peltebex_polarbear.marketing.casevideo.ffmpegvideo.config;

public class VideoSize {
    public static int HD_WIDTH = 1280;
    public static int HD_HEIGHT = 720;
    public static int SD_WIDTH = 640;
    public static int SD_HEIGHT = 360;

    public static int OUTPUT_WIDTH = SD_WIDTH;
    public static int OUTPUT_HEIGHT = SD_HEIGHT;

}
