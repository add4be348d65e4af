package com.peltebex.peltebex_polarbear.baserooter.layoutview.bean;

/**
 * What one StateLayout state shows: an image resource (0 for none) and a tip text.
 */
public class BaseItem {
    private int resId;
    private String tip;

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
