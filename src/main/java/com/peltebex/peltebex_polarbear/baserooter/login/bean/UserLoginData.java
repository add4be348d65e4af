/*
 * Serializable login result grouping a token, the UserBean profile, ImBean credentials and a
 * nested CrmBean account. CrmBean carries its own status, token and UserData. UserData holds its
 * QR data in three forms: a single QrCode, a QrInfo of four QrCodeItem lists, and a qr_code_list.
 */
package com.peltebex.peltebex_polarbear.baserooter.login.bean;

import java.io.Serializable;
import java.util.List;

public class UserLoginData implements Serializable {
    public String token;
    public UserBean user;
    public String status;
    public String up_token;
    public ImBean im;
    public CrmBean crm;
    public String push_tags;
    public String push_alias;

    public static class CrmBean implements Serializable {
        public String status;
        public String token;
        public UserData user;

        /**
         * Non-static inner class of CrmBean, so each instance needs an enclosing CrmBean.
         */
        public class UserData implements Serializable {
            public String id;
            public String name;
            public int province;
            public int city;
            public String region_name;
            public QrCode qr_code;
            public QrInfo qr_info;
            public String type;
            public String dingtalk_user_id;
            public String user_type;
            public List<QrCodeItem> qr_code_list;

            /**
             * Like QrCodeItem but without a website field.
             */
            public class QrCode implements Serializable {
                public String title;
                public String url;
                public String type;
            }

            public class QrInfo implements Serializable {
                public List<QrCodeItem> article;
                public List<QrCodeItem> poster;
                public List<QrCodeItem> card;
                public List<QrCodeItem> images;
            }
        }
    }
}
