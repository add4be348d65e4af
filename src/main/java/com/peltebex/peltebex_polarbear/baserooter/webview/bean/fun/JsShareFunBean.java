/*
 * Serializable holder for share parameters: a type string, six miniapp_ fields and four h5_
 * fields, all public strings left null until assigned.
 */
package com.peltebex.peltebex_polarbear.baserooter.webview.bean.fun;

import java.io.Serializable;

public class JsShareFunBean implements Serializable {

    public String type;
    public String miniapp_title;
    public String miniapp_user_name;
    public String miniapp_webpage_url;
    public String miniapp_path;
    public String miniapp_hd_image_data;
    public String miniapp_desc;
    public String h5_title;
    public String h5_url;
    public String h5_desc;
    public String h5_img;

    public JsShareFunBean() {
    }
}
