/*
 * Maps UserLoginBean.isLogin() to LOGGED_IN (1) or LOGGED_OUT (0). getLoginState never returns
 * UNKNOWN (-1); only getInvalidState returns it.
 */
package library.manager;

import com.peltebex.peltebex_polarbear.baserooter.login.bean.UserLoginBean;

public class LoginState {
    public static final int LOGGED_IN = 1;
    public static final int LOGGED_OUT = 0;
    public static final int UNKNOWN = -1;

    public static int getLoginState() {
        if(UserLoginBean.isLogin()){
            return LOGGED_IN;
        } else {
            return LOGGED_OUT;
        }
    }

    public static int getInvalidState() {
        return UNKNOWN;
    }
}
