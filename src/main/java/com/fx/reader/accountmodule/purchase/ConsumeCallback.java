/*
 * Second step of purchase verification: once the server accepts the recharge, the same signed
 * purchase is consumed through HuaweiLoginManager, and ConsumeListener continues to the VIP
 * refresh. A server failure goes straight to the caller's callback, and nothing is consumed.
 */
package com.fx.reader.accountmodule.purchase;

import android.content.Context;

import com.fx.reader.accountmodule.AccountCallback;
import com.fx.reader.accountmodule.hms.HuaweiLoginManager;
import com.fx.reader.accountmodule.repository.PayRepository;

class ConsumeCallback implements PayRepository.Callback<Void>{
    final AccountService service;
    final Context context;
    final String signPurchase;
    final AccountCallback.Callback callback;

    ConsumeCallback(AccountService service, Context context, String signPurchase, AccountCallback.Callback callback){
        this.service = service;
        this.context = context;
        this.signPurchase = signPurchase;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Void o, int code, String msg) {
        // Consume is requested only after the server call succeeds; true is passed as the
        // manager's last argument.
        HuaweiLoginManager.getInstance().consumePurchase(context, signPurchase, new ConsumeListener(this), true);
    }

    @Override
    public void onFailure(int errCode, String desc) {
        callback.onFailure(errCode,desc);
    }
}
