package com.fx.reader.accountmodule.view;

import com.lantelix.commonlibrary.base.view.BaseView;

/** The account page as its presenter sees it. */
public class AccountContract {

    public interface LoginView extends BaseView {
        void onLoginSuccess();
    }
}
