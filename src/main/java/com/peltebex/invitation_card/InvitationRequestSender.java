package com.peltebex.invitation_card;

import android.content.Context;
import android.os.Build;

import com.peltebex.hlokhttp.HttpRequestManager;
import com.peltebex.hlokhttp.callback.RequestCallback;
import com.peltebex.invitation_card.baserooter.manager.AddressCache;
import com.peltebex.invitation_card.encode.PelteBexInvitationCardCode;

/**
 * Sends a card service request: fills in what every card request carries (address from the app's
 * setting, card token, region, headers, signer) and hands it to HttpRequestManager.
 */
public class InvitationRequestSender {

    public static void sendInvitationRequest(Context context, HttpRequestManager.RequestConfig config) {
        // A screen that only tags the request is also its callback, and the reverse.
        if (config.getCallback() == null && config.getTag() instanceof RequestCallback) {
            config.setCallback((RequestCallback) config.getTag());
        }
        if (config.getTag() == null && config.getCallback() != null) {
            config.setTag(config.getCallback().getHttpTag());
        }
        String token = LinkManager.getAccessToken();
        String region = AddressCache.get("hladcode");
        config.setPath(com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig.replaceHostMarkers(config.getPath()))
                .setToken(token == null ? "" : token)
                .setRegion(region == null ? "" : region)
                .setUserAgent("invitation_card/android/" + Build.VERSION.RELEASE + ";" + Build.BRAND + "|" + Build.PRODUCT)
                .setAppId(context.getPackageName())
                .setSource("android")
                .setVisitor("")
                .setSigner(PelteBexInvitationCardCode.getInstance());
        HttpRequestManager.getInstance(context).sendRequest(config);
    }
}
