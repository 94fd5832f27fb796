package com.garrora.tiku.account.view;

import com.garrora.tiku.ui.account.bean.UserBean;
import com.elbevio.core.base.BaseView;

/**
 * Callbacks for the account screen: loading end, SMS code sent, error text and loaded user info.
 * The error and request-result callbacks are optional for a screen.
 */
public interface AccountView extends BaseView {

    void hideLoading();

    void onSmsCodeSent();

    default void showError(String msg) {
    }

    void showUserInfo(UserBean user);

    default void onRequestComplete() {
    }

    default void onRequestFailed(String message) {
    }
}
