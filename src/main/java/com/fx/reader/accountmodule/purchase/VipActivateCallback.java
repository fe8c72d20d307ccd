/*
 * Ends AccountService's purchase chain. On a VIP info response it updates the given user and
 * stores it in AccountConfig, then reports true to the caller. Errors pass through unchanged.
 */
package com.fx.reader.accountmodule.purchase;

import com.fx.arouterbase.accountmodule.entity.FxUserInfo;
import com.fx.arouterbase.accountmodule.entity.VipInfoEntity;
import com.fx.reader.accountmodule.AccountCallback;
import com.fx.reader.accountmodule.AccountConfig;
import com.fx.reader.accountmodule.repository.VipRepository;
import com.lantelix.commonlibrary.utils.DateUtils;

class VipActivateCallback implements VipRepository.Callback<VipInfoEntity>{
    final AccountService service;
    final FxUserInfo userInfo;
    final AccountCallback.Callback callback;

    VipActivateCallback(AccountService service, FxUserInfo userInfo, AccountCallback.Callback callback){
        this.service = service;
        this.userInfo = userInfo;
        this.callback = callback;
    }

    @Override
    public void onSuccess(VipInfoEntity vipInfoEntity, int code, String msg) {
        // The expiry comes from today's date, not from the response: today in DateUtils.dateFormat
        // plus 30 days, so a run on day D sets indate to D + 30.
        String endTime = DateUtils.formatTime(DateUtils.currentTimeMillis(), DateUtils.dateFormat);
        userInfo.indate = DateUtils.addDays(endTime, DateUtils.dateFormat, 30);
        userInfo.isVip = true;
        userInfo.vipInfoEntity = vipInfoEntity;
        // userInfo is changed in place before it is saved, so any other holder of this same object
        // sees the new fields too.
        AccountConfig.getInstance().setUserInfo(userInfo);
        callback.onSuccess(Boolean.valueOf(true));
    }

    @Override
    public void onFailure(int errCode, String desc) {
        callback.onFailure(errCode,desc);
    }
}
