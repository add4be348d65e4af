// Stand-in for China Mobile's one-click login com.cmic.sso.sdk.auth.AuthnHelper (not served; the
// real one asks the operator's network for this phone's number). A plain sign-in stand-in: it
// hands back no token (resultCode 200087, "no number") unless a test has set one with setToken.
package com.cmic.sso.sdk.auth;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthnHelper {

    private static AuthnHelper instance;
    private static String token;

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper();
        }
        return instance;
    }

    /** For tests: the token that the next logins hand back, or null for none. */
    public static void setToken(String value) {
        token = value;
    }

    public void loginAuth(String appId, String appKey, TokenListener listener) {
        JSONObject json = new JSONObject();
        try {
            if (token != null) {
                json.put("resultCode", "103000");
                json.put("token", token);
            } else {
                json.put("resultCode", "200087");
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        listener.onGetTokenComplete(json);
    }
}
