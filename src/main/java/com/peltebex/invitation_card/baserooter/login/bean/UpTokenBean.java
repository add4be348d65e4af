/*
 * Response bean extending BaseHaloBean that holds upload credential fields as plain strings, plus
 * a nested data item whose only field is token.
 */
package com.peltebex.invitation_card.baserooter.login.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

import java.io.Serializable;

public class UpTokenBean extends BaseHaloBean {

    public String accessid;
    public String policy;
    public String signature;
    public String expire;
    public String dir;
    public String host;
    public String callback;

    public TokenItem data;

    public static class TokenItem implements Serializable
    {
        public String token;
    }

}
