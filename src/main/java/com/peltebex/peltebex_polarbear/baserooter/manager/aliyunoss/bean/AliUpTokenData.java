package com.peltebex.peltebex_polarbear.baserooter.manager.aliyunoss.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * Serializable payload of an upload-token response: a role descriptor, request id, a set of
 * credentials with an expiration, callback parameters and a bucket name. Field names are kept
 * exactly as written, including the capitalised ones, because they are public fields read
 * directly.
 */
public class AliUpTokenData implements Serializable {

    public AssumedRoleUserBean AssumedRoleUser;
    public String RequestId;
    public CredentialsBean Credentials;
    /**
     * Holds callback settings as a plain string map, not as a CallbackParamBean.
     */
    public Map<String,String> callback_param;
    public String bucket;

    public static class AssumedRoleUserBean implements Serializable {

        public String Arn;
        public String AssumedRoleId;
    }

    public static class CredentialsBean implements Serializable {

        public String SecurityToken;
        public String AccessKeySecret;
        public String AccessKeyId;
        public String Expiration;
    }

    public static class CallbackParamBean implements Serializable {

        public String callbackUrl;
        public String callbackBody;
        public String callbackBodyType;
    }
}
