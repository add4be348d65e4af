/*
 * Keeps a splash image URL and a link URL in one eagerly created static instance, so every caller
 * of getInstance reads and writes the same two fields; the class is marked deprecated.
 */
package com.peltebex.peltebex_polarbear.splash.bean;

@Deprecated
public class SplashInfo {
    private static SplashInfo instance = new SplashInfo();
    private String imageUrl;
    private String linkUrl;

    public static SplashInfo getInstance() {
        return instance;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
