/*
 * Maps LinkManager.hasValidSession() to LOGGED_IN (1) or LOGGED_OUT (0); UNKNOWN_STATE (-1) comes
 * only from getDefaultState and never from getLoginState.
 */
package com.peltebex.invitation_card.baserooter.manager;

import com.peltebex.invitation_card.LinkManager;

/**
 * 辅助登录状态
 *
 */
public class LoginStateHelper {
    public static final int LOGGED_OUT = 0;
    public static final int LOGGED_IN = 1;
    public static final int UNKNOWN_STATE = -1;

    public static int getLoginState() {
        if (LinkManager.hasValidSession()) {
            return LOGGED_IN;
        } else {
            return LOGGED_OUT;
        }
    }

    public static int getDefaultState() {
        return UNKNOWN_STATE;
    }
}
