/*
 * Keeps the logged-in user's data in user preferences under one key, and keeps the request token
 * in HttpRequestHelper alongside it. Saving writes both stores and deleting clears both. The
 * static reads fetch the stored object again on every call, through the application instance.
 */
package library.base.bean;

import android.content.Context;
import android.text.TextUtils;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.baserooter.login.bean.UserLoginData;
import com.peltebex.hlokhttp.BaseHaloBean;

import library.http.HttpRequestHelper;
import library.listutil.UserPreferenceUtil;

/**
 * 用户信息
 */

public abstract class BaseLoginBean extends BaseHaloBean {

    public static final String SHARED_PF_USER_INFO = "user_login_info";
    public static final String SHARED_PF_USER_TOKEN = "user_login_token";// 用户token

    // 用户完整信息
    public UserLoginData data;

    public void saveUserLoginAllInfo(Context c) {
        UserPreferenceUtil.getInstance().putObject(c, SHARED_PF_USER_INFO, data);
        // data must be non-null here, because its token is read without a check.
        HttpRequestHelper.setToken(c, data.token);
    }

    // 删除用户所有信息
    public static void deleteUserInfo(Context c) {
        UserPreferenceUtil.getInstance().putObject(c, SHARED_PF_USER_INFO, null);
        HttpRequestHelper.setToken(c, "");
    }

    // 是否登录
    public static boolean isLogin() {
        // Each call reads preferences twice. A stored user whose token is null or empty counts as
        // logged out.
        return (getUserLoginData() != null) && !TextUtils.isEmpty(getUserLoginData().token);
    }

    public static UserLoginData getUserLoginData() {
        Object o = UserPreferenceUtil.getInstance().getObject(PelteBexApplication.getInstance(), SHARED_PF_USER_INFO);
        if (o == null) return null;
        // An object under the key that is not a UserLoginData gives null, the same as nothing
        // stored.
        if (o instanceof UserLoginData) {
            return (UserLoginData) o;
        } else {
            return null;
        }
    }
}
