package com.peltebex.peltebex_polarbear.baserooter.bean;

import java.io.Serializable;

/**
 * What a share dialog sends: the web card (h5_*) and, for WeChat, the mini-program card.
 */
public class ShareData implements Serializable {
    public String h5_title;
    public String share_is_able;
    public String h5_desc;
    public String h5_img;
    public String h5_url;
    public String miniapp_webpage_url;
    public String miniapp_user_name;
    public String miniapp_path;
    public String miniapp_hd_image_data;
    public String miniapp_title;
}
