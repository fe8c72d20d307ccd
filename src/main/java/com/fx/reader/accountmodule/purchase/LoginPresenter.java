/*
 * Runs a three-step login chain for an ExchangeCodeView. checkLogin fetches a value using the
 * stored tgt, LoginCallback forwards it to loginWithPassword, and LoginSuccessCallback calls
 * loadVipInfo, whose VipInfoLoadCallback handles the final result. Loading is shown in checkLogin
 * and again in loadVipInfo; the shown callbacks hide it on failure.
 */
package com.fx.reader.accountmodule.purchase;

import com.fx.arouterbase.accountmodule.entity.FxUserInfo;
import com.fx.reader.accountmodule.AccountConfig;
import com.fx.reader.accountmodule.repository.PayRepository;
import com.fx.reader.accountmodule.repository.PayRepositoryImpl;
import com.fx.reader.accountmodule.repository.VipRepository;
import com.fx.reader.accountmodule.repository.VipRepositoryImpl;
import com.fx.reader.accountmodule.view.ExchangeCodeView;
import com.lantelix.commonlibrary.base.mvp.BasePresenter;

public class LoginPresenter<T extends ExchangeCodeView> extends BasePresenter<T> {

    VipRepository userRepository = new VipRepositoryImpl();
    PayRepository accountRepository = new PayRepositoryImpl();

    public void checkLogin(String localUrl){
        if (viewRef != null && viewRef.get() != null) {
            viewRef.get().showLoading();
            // The stored user from AccountConfig must be present, because its tgt is read here;
            // localUrl travels along as the account.
            userRepository.getToken(AccountConfig.getInstance().getUserInfo().tgt, new LoginCallback(this, localUrl));
        }
    }

    public void loginWithPassword(String password, String username) {
        accountRepository.login(password, username, new LoginSuccessCallback(this));
    }

    /**
     * viewRef is read without a null check here, so callers must make sure a view is attached, as
     * LoginSuccessCallback does before calling.
     */
    public void loadVipInfo(final FxUserInfo info) {
        viewRef.get().showLoading();
        userRepository.getVipInfo(info.userInfoEntity, new VipInfoLoadCallback(this, info));
    }


}
