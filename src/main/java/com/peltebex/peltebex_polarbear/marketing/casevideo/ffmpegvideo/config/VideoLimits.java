/*
 * Holds three public, mutable static integer settings for buffer, preview and concurrency sizes.
 */
package com.peltebex.peltebex_polarbear.marketing.casevideo.ffmpegvideo.config;

public class VideoLimits {
    public static int BUFFER_SIZE = 200;
    public static int PREVIEW_SIZE = 100;
    public static int MAX_CONCURRENT = 3;
}
