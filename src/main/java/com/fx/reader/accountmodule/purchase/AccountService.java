/*
 * Drives the purchase flow that has no view. queryPurchases asks HuaweiLoginManager for existing
 * purchases, and PurchaseQueryListener sends each reported purchase to verifyPurchase.
 * verifyPurchase hands it to the pay repository, ConsumeCallback then consumes it, and
 * ConsumeListener calls fetchVipInfo. VipActivateCallback stores the VIP state and reports to the
 * caller's callback. createSsoToken is a separate path that exchanges a tgt for a login URL
 * through LoginTokenCallback. Both repositories are created on first use and reused by later calls
 * on the same instance.
 */
package com.fx.reader.accountmodule.purchase;

import android.content.Context;

import com.fx.arouterbase.accountmodule.entity.FxUserInfo;
import com.fx.reader.accountmodule.AccountCallback;
import com.fx.reader.accountmodule.hms.HuaweiLoginManager;
import com.fx.reader.accountmodule.repository.PayRepository;
import com.fx.reader.accountmodule.repository.PayRepositoryImpl;
import com.fx.reader.accountmodule.repository.VipRepository;
import com.fx.reader.accountmodule.repository.VipRepositoryImpl;

import java.util.HashMap;
import java.util.Map;

public class AccountService {

    /**
     * Created on the first fetchVipInfo call and kept for later calls on this instance.
     */
    VipRepository vipRepository;
    PayRepository accountRepository;

    /**
     * Posts the tgt as the "tgt" form field; the 200 and "obj" values go unchanged to
     * LoginTokenCallback's ResponseCallback base, and the callback receives a login URL built from
     * the returned token.
     */
    public void createSsoToken(String tgt, final AccountCallback.Callback<String> callback){
        Map<String,Object> params = new HashMap<>();
        String ssoUrl = "https://sso.accounts.example/sso/createToken";
        params.put("tgt",tgt);
        com.lantelix.commonlibrary.net.http.HttpManager.getInstance().post(ssoUrl, params, new LoginTokenCallback(this, 200, "obj",callback));
    }

    /**
     * 拉取当前的购买记录
     */
    public void queryPurchases(Context context, final AccountCallback.Callback<Boolean> callback) {
        // The 0 is passed through as the manager's second argument; each purchase the manager
        // reports reaches verifyPurchase through PurchaseQueryListener.
        HuaweiLoginManager.getInstance().queryPurchases(context, 0, new PurchaseQueryListener(this, context, callback));
    }

    /**
     * The signed purchase is kept inside ConsumeCallback so the same purchase can be consumed once
     * the server accepts it.
     */
    final void verifyPurchase(final Context context, String signedPurchase, String signstr, final AccountCallback.Callback<Boolean> callback) {
        if(accountRepository == null){
            accountRepository = new PayRepositoryImpl();
        }
        accountRepository.recharge(signedPurchase, signstr, new ConsumeCallback(this,context, signedPurchase, callback));
    }

    /**
     * userInfo must not be null, since its userInfoEntity is read directly; on success
     * VipActivateCallback marks this same object as VIP and saves it.
     */
    public void fetchVipInfo(FxUserInfo userInfo, final AccountCallback.Callback<Boolean> callback) {
        if(vipRepository == null){
            vipRepository = new VipRepositoryImpl();
        }
        vipRepository.getVipInfo(userInfo.userInfoEntity, new VipActivateCallback(this,userInfo, callback));
    }


}
