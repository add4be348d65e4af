/*
 * Fills in the shared request settings on a caller's RequestConfig and sends it through the
 * HttpRequestManager singleton, under three app ids. Each variant sets app id, signer, region from
 * the cached "hladcode" value, the host-replaced path, the same two mode constants, empty source
 * and visitor, a token and the user agent, then sends. A null config is dropped without any
 * callback or error.
 */
package com.peltebex.peltebex_polarbear.baserooter;

import android.content.Context;
import android.os.Build;

import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.baserooter.manager.LoginHelper;
import com.peltebex.peltebex_polarbear.manager.AddressCache;
import com.peltebex.peltebex_polarbear.manager.ChannelHelper;
import com.peltebex.haloutil.app.AppUtils;
import com.peltebex.hlokhttp.HttpRequestManager;

import library.encode.PelteBexCodeS;
import library.encode.PelteBexProposalCode;

public class HaloHttpRequests {
    public static void sendAppRequest(Context context, HttpRequestManager.RequestConfig requestConfig) {
        if (requestConfig == null) {
            return;
        }
        // Host markers in the path are replaced here, so callers pass the unreplaced path. The
        // user agent has the form
        // "peltebex/android/<version>;<http.agent>;<brand>|<product>|<channel>|liChengBusinessPro".
        requestConfig.setAppId("app-bear")
                .setSigner(PelteBexCodeS.getInstance())
                .setRegion(AddressCache.getString("hladcode"))
                .setPath(AppConfig.replaceHostMarkers(requestConfig.getPath()))
                .setAuthMode(4001)
                .setAppendMode(5002)
                .setSource("")
                .setVisitor("")
                .setToken(LoginHelper.getToken())
                .setUserAgent("peltebex/android/" + AppUtils.getAppVersion(context)
                        + ";" + System.getProperty("http.agent")
                        + ";" + Build.BRAND + "|" + Build.PRODUCT
                        + "|" + ChannelHelper.getChannel(context) + "|liChengBusinessPro");
        // The config is changed in place before sending, so the caller's object keeps these
        // values; sending the same config again runs the host replacement on an already replaced
        // path.
        HttpRequestManager.getInstance(context)
                .sendRequest(requestConfig);
    }

    public static void sendCrmRequest(Context context, HttpRequestManager.RequestConfig requestConfig) {
        if (requestConfig == null) {
            return;
        }
        // Same settings as sendAppRequest except the app id "crm-ding"; the signer and the login
        // token are the same as there.
        requestConfig.setAppId("crm-ding")
                .setSigner(PelteBexCodeS.getInstance())
                .setRegion(AddressCache.getString("hladcode"))
                .setPath(AppConfig.replaceHostMarkers(requestConfig.getPath()))
                .setAuthMode(4001)
                .setAppendMode(5002)
                .setSource("")
                .setVisitor("")
                .setToken(LoginHelper.getToken())
                .setUserAgent("peltebex/android/" + AppUtils.getAppVersion(context)
                        + ";" + System.getProperty("http.agent")
                        + ";" + Build.BRAND + "|" + Build.PRODUCT
                        + "|" + ChannelHelper.getChannel(context) + "|liChengBusinessPro");
        HttpRequestManager.getInstance(context)
                .sendRequest(requestConfig);
    }

    public static void sendProposalRequest(Context context, HttpRequestManager.RequestConfig requestConfig) {
        if (requestConfig == null) {
            return;
        }
        // Differs from the other two in three places: the app id, signing with
        // PelteBexProposalCode, and sending LoginHelper.getInvitationAuth() as the token instead
        // of the login token.
        requestConfig.setAppId("proposal-app")
                .setSigner(PelteBexProposalCode.getInstance())
                .setRegion(AddressCache.getString("hladcode"))
                .setPath(AppConfig.replaceHostMarkers(requestConfig.getPath()))
                .setAuthMode(4001)
                .setAppendMode(5002)
                .setSource("")
                .setVisitor("")
                .setToken(LoginHelper.getInvitationAuth())
                .setUserAgent("peltebex/android/" + AppUtils.getAppVersion(context)
                        + ";" + System.getProperty("http.agent")
                        + ";" + Build.BRAND + "|" + Build.PRODUCT
                        + "|" + ChannelHelper.getChannel(context) + "|liChengBusinessPro");
        HttpRequestManager.getInstance(context)
                .sendRequest(requestConfig);
    }


}
