package com.peltebex.invitation_card;

import android.app.Application;
import android.content.Context;

import com.peltebex.haloutil.app.ContextHolder;
import com.peltebex.hllink.LinkProvider;
import com.peltebex.peltebex_polarbear.splash.SplashActivity;
import com.squareup.leakcanary.RefWatcher;

import org.robolectric.RuntimeEnvironment;

/**
 * Links the card module to the host as the host app does at start: a provider with the user's card token.
 */
final class CardTestSupport {
    private CardTestSupport() {
    }

    static Application linkHost() {
        final Application app = RuntimeEnvironment.getApplication();
        ContextHolder.init(app);
        SplashActivity.initFlagKey = "isSplashInit";
        LinkManager.init(app);
        LinkManager.setLinkManager(new LinkProvider() {
            @Override
            public void init(Context context) {
            }

            @Override
            public String getAppKey() {
                return "card-token";
            }

            @Override
            public String getAppSecret() {
                return SplashActivity.initFlagKey;
            }

            @Override
            public Context getContext() {
                return app;
            }

            @Override
            public RefWatcher createClient(Context context) {
                return null;
            }
        });
        return app;
    }
}
