package com.peltebex.invitation_card;

import android.app.Application;

import com.peltebex.peltebex_polarbear.splash.SplashActivity;

import org.robolectric.RuntimeEnvironment;

import static com.peltebex.peltebex_polarbear.StartTestSupport.LOGIN_JSON;
import static com.peltebex.peltebex_polarbear.StartTestSupport.logIn;

/**
 * The app as it reaches the card module: started (splash done) and logged in with a user who has a card token.
 */
final class CardTestSupport {
    private CardTestSupport() {
    }

    static Application linkHost() {
        Application app = RuntimeEnvironment.getApplication();
        SplashActivity.initFlagKey = "isSplashInit";
        logIn(app, LOGIN_JSON.replace("\"city\":\"310100\"}", "\"city\":\"310100\",\"invitation\":{\"auth\":\"card-token\"}}"));
        return app;
    }
}
