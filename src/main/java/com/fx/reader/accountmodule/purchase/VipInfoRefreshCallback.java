/*
 * Applies a VIP info response for PayPresenter.refreshVipInfo: it marks the user as VIP with an
 * expiry 30 days from today, saves the user in AccountConfig, and hides loading. isNeedResult
 * decides whether the screen also finishes with a pay result. That result is true on success, and
 * false with a re-login hint on failure.
 */
package com.fx.reader.accountmodule.purchase;

import com.fx.arouterbase.accountmodule.entity.FxUserInfo;
import com.fx.arouterbase.accountmodule.entity.VipInfoEntity;
import com.fx.reader.accountmodule.AccountConfig;
import com.fx.reader.accountmodule.repository.VipRepository;
import com.fx.reader.accountmodule.view.PayView;
import com.lantelix.commonlibrary.utils.DateUtils;

class VipInfoRefreshCallback implements VipRepository.Callback<VipInfoEntity>{
    final PayPresenter presenter;
    final FxUserInfo userInfo;
    final boolean isNeedResult;

    VipInfoRefreshCallback(PayPresenter presenter, FxUserInfo userInfo, boolean isNeedResult){
        this.presenter = presenter;
        this.userInfo = userInfo;
        this.isNeedResult = isNeedResult;
    }

    @Override
    public void onSuccess(VipInfoEntity vipInfoEntity, int errCode, String desc) {
        // Every update here, including saving the user, happens only while a view is attached; a
        // response after the screen closes leaves AccountConfig unchanged.
        if (presenter.viewRef != null && presenter.viewRef.get() != null) {
            // Same rule as VipActivateCallback: today's date formatted with DateUtils.dateFormat,
            // plus 30 days.
            String endTime = DateUtils.formatTime(DateUtils.currentTimeMillis(), DateUtils.dateFormat);
            userInfo.indate = DateUtils.addDays(endTime, DateUtils.dateFormat, 30);
            userInfo.isVip = true;
            userInfo.vipInfoEntity = vipInfoEntity;

            AccountConfig.getInstance().setUserInfo(userInfo);
            ((PayView) presenter.viewRef.get()).hideLoading();
            // Without isNeedResult the screen stays open, and the only visible change is hidden
            // loading.
            if (isNeedResult) {
                ((PayView) presenter.viewRef.get()).finishWithPayResult(true);
            }
        }
    }

    @Override
    public void onFailure(int errCode, String desc) {
        if (presenter.viewRef != null && presenter.viewRef.get() != null) {
            ((PayView) presenter.viewRef.get()).hideLoading();
            // Without isNeedResult, a failure only hides loading and shows no message.
            if (isNeedResult) {
                ((PayView) presenter.viewRef.get()).showMessage("若已付款成功，页面会员日期没更新，请重新登录");
                ((PayView) presenter.viewRef.get()).finishWithPayResult(false);
            }
        }
    }
}
