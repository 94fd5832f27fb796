/*
 * Keeps the signed-in user in preferences: the user as JSON under LOGIN_USER_KEY, the id again as
 * a uid string, and a cookie. Nothing is held in memory, so every check re-reads and re-parses the
 * stored JSON. Being logged in means the stored user has a non-empty id. The require and open
 * methods pick a screen from that state, and the later methods are other names for the earlier
 * ones.
 */
package com.garrora.tiku.module.logic.mamnager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.garrora.tiku.common.CommonBean;
import com.garrora.tiku.ui.account.activity.CodeLoginActivity;
import com.garrora.tiku.ui.account.activity.LoginRegistActivity;
import com.garrora.tiku.ui.account.bean.UserBean;
import com.garrora.tiku.ui.main.activity.MainActivity;
import com.elbevio.core.callback.Callback;
import com.elbevio.core.preference.PreferenceHelper;
import com.elbevio.core.utils.JsonUtil;

public class LoginMgr implements Callback {
    @Override
    public void init() {
    }

    /**
     * Blanks the stored user's id rather than deleting the user, which makes isLogin false.
     * saveUser then skips saveUid for the empty id, and the uid is removed here. With no stored
     * user, only the cookie is cleared.
     */
    public void logout() {
        clearCookie();
        UserBean user = getUser();
        if (user != null) {
            user.setId("");
            saveUser(user);
            PreferenceHelper.getInstance().remove("LOGINMGR_UID");
        }
    }

    public boolean requireLoginWithBean(final Context context, CommonBean commonBean) {
        if (!this.isLogin()) {
            CodeLoginActivity.launchWithBean(context, commonBean);
            return false;
        } else {
            return true;
        }
    }

    public void openHome(Context context) {
        UserBean user = this.getUser();
        // Home needs province and grade both non-null and not "0"; e.g. grade_id "0" leads to
        // LoginRegistActivity. On that path context must be an Activity, or the cast throws.
        if (user != null && user.getProvince_id() != null && user.getGrade_id() != null && !user.getProvince_id().equals("0") && !user.getGrade_id().equals("0")) {
            MainActivity.start(context);
        } else {
            LoginRegistActivity.start((Activity) context);
        }
    }

    public boolean requireLogin(final Context context) {
        if (!this.isLogin()) {
            CodeLoginActivity.launch(context);
            return false;
        } else {
            return true;
        }
    }

    public void clearCookie() {
        this.saveCookie("");
    }

    public void resetIfUidMissing() {
        long uid = this.getUid();
        // getUid gives 0 for a missing or malformed uid, e.g. "abc" or a 10-digit id, so those
        // clear the cookie.
        if (uid == 0L) {
            this.clearCookie();
        }
    }

    public boolean isLogin() {
        UserBean user = this.getUser();
        if (user == null) {
            return false;
        } else {
            return user.getId() != null && !TextUtils.isEmpty(user.getId());
        }
    }

    public boolean saveUser(UserBean user) {
        try {
            // The old entry goes first, so if getId throws on a null user the method returns false
            // after the old entry has been removed. An empty id leaves any earlier uid in place.
            PreferenceHelper.getInstance().remove("LOGIN_USER_KEY");
            String json = JsonUtil.toJsonString(user);
            PreferenceHelper.getInstance().put("LOGIN_USER_KEY", json);
            if (user.getId() != null && !TextUtils.isEmpty(user.getId())) {
                this.saveUid(user.getId());
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public UserBean getUser() {
        String json = PreferenceHelper.getInstance().getString("LOGIN_USER_KEY", null);
        // fastjson returns null for null text, so with no stored user this returns null.
        return JSON.parseObject(json, UserBean.class);
    }

    public void saveCookie(String cookie) {
        PreferenceHelper.getInstance().put("LOGINMGR_COOKIE", cookie);
    }

    /**
     * saveUid stores the id as a String; anything but a positive number up to 9 digits comes back as 0.
     */
    public int getUid() {
        String value = PreferenceHelper.getInstance().getString("LOGINMGR_UID", "");
        if (value != null && value.matches("\\d{1,9}")) {
            // Nine digits at most keeps parseInt within int range: 999999999 is below 2147483647.
            return Integer.parseInt(value);
        }
        return 0;
    }

    public void saveUid(String uid) {
        PreferenceHelper.getInstance().put("LOGINMGR_UID", uid);
    }

    public String getUserId() {
        UserBean user = this.getUser();
        // Gives "" when no user is stored, but null if the stored user has no id.
        return user == null ? "" : user.getId();
    }

    // The names the callers use for the members above.

    public UserBean getUserInfo() {
        return getUser();
    }

    public UserBean getUserBean() {
        return getUser();
    }

    public boolean saveUserBean(UserBean user) {
        return saveUser(user);
    }

    public boolean saveUserInfo(UserBean user) {
        return saveUser(user);
    }

    public boolean setUserBean(UserBean user) {
        return saveUser(user);
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    public boolean checkLogin(Context context, CommonBean commonBean) {
        return requireLoginWithBean(context, commonBean);
    }

    public void clearLoginInfo() {
        logout();
    }

    public void setCookie(String cookie) {
        saveCookie(cookie);
    }

    /**
     * Nothing is cached here, so every read already sees the stored state.
     */
    public void refresh() {
    }
}
