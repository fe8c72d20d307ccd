/*
 * Presents payment actions to a PayView. Each create*Order method gathers the channel, app id,
 * device id and user id from AccountConfig and asks the order repository for an order; a matching
 * callback class later passes the order to the view to start paying. recharge, checkPurchase and
 * refreshVipInfo update the server and local VIP state, and checkPurchase chains into
 * refreshVipInfo through UserInfoRefreshCallback. Most methods show loading here and leave hiding
 * it to their callback.
 */
package com.fx.reader.accountmodule.purchase;

import android.os.Build;

import com.fx.arouterbase.accountmodule.entity.FxUserInfo;
import com.fx.reader.accountmodule.AccountConfig;
import com.fx.reader.accountmodule.repository.PayRepository;
import com.fx.reader.accountmodule.repository.PayRepositoryImpl;
import com.fx.reader.accountmodule.repository.VipRepository;
import com.fx.reader.accountmodule.repository.VipRepositoryImpl;
import com.fx.reader.accountmodule.view.PayView;
import com.lantelix.commonlibrary.base.mvp.BasePresenter;
import com.lantelix.commonlibrary.utils.AppUtils;
import com.lantelix.commonlibrary.utils.DeviceUtils;

public class PayPresenter<T extends PayView> extends BasePresenter<T> {

    /**
     * Shared by the order-creation, token, recharge and order-query calls.
     */
    PayRepository orderRepository = new PayRepositoryImpl();
    VipRepository vipRepository = new VipRepositoryImpl();

    /**
     * Does nothing unless a view is attached; VipTokenCallback delivers the token to
     * onTokenReceived.
     */
    public void fetchVipToken(String channel) {
        if (viewRef != null && viewRef.get() != null) {
            viewRef.get().showLoading();
            orderRepository.getVipToken(channel, new VipTokenCallback(this));
        }
    }

    /**
     * showLoading runs before the view check, so an attached view is required; the Huawei, Oppo
     * and Vivo variants share this rule.
     */
    public void createXiaomiOrder(String channel, String productId, String productName, String accountName) {
        viewRef.get().showLoading();
        if (viewRef != null && viewRef.get() != null) {
            String channelName = AccountConfig.getInstance().getChannel();
            String appID = AccountConfig.getInstance().getAppId();
            String deviceID = AppUtils.getDeviceId(AccountConfig.getInstance().getContext());
            // Sends the caller's product fields along with the fixed "android" string and the
            // stored user's userId; getUserInfo() must return a user that has a userInfoEntity.
            orderRepository.createXiaomiOrder(channel, productId, productName, accountName, channelName, AccountConfig.getInstance().getUserInfo().userInfoEntity.userId, "android", deviceID, appID, new XiaomiOrderCallback(this));
        }
    }

    public void createHuaweiOrder(String channel, String productId, String productName, String accountName) {
        viewRef.get().showLoading();
        if (viewRef != null && viewRef.get() != null) {
            String channelName = AccountConfig.getInstance().getChannel();
            String appID = AccountConfig.getInstance().getAppId();
            String deviceID = AppUtils.getDeviceId(AccountConfig.getInstance().getContext());
            orderRepository.createHuaweiOrder(channel, productId, productName, accountName, channelName, AccountConfig.getInstance().getUserInfo().userInfoEntity.userId, "android", deviceID, appID, new HuaweiOrderCallback(this));
        }
    }

    public void createOppoOrder(String channel, String productId, String productName, String accountName) {
        viewRef.get().showLoading();
        if (viewRef != null && viewRef.get() != null) {
            String channelName = AccountConfig.getInstance().getChannel();
            String appID = AccountConfig.getInstance().getAppId();
            String deviceID = AppUtils.getDeviceId(AccountConfig.getInstance().getContext());
            orderRepository.createOppoOrder(channel, productId, productName, accountName, channelName, AccountConfig.getInstance().getUserInfo().userInfoEntity.userId, "android", deviceID, appID, new OppoOrderCallback(this));
        }
    }

    /**
     * The vivoAppID argument takes the argument slot that accountName fills in the other store
     * variants.
     */
    public void createVivoOrder(String channel, String productId, String productName, String vivoAppID){
        viewRef.get().showLoading();
        if (viewRef != null && viewRef.get() != null) {
            String channelName = AccountConfig.getInstance().getChannel();
            String appID = AccountConfig.getInstance().getAppId();
            String deviceID = AppUtils.getDeviceId(AccountConfig.getInstance().getContext());
            orderRepository.createVivoOrder(channel, productId, productName, vivoAppID, channelName, AccountConfig.getInstance().getUserInfo().userInfoEntity.userId, "android", deviceID, appID, new VivoOrderCallback(this));
        }
    }

    /**
     * Checks the view before showing loading, unlike the store variants. It also sends device
     * details: the platform SDK level, the brand, and "pad" or "mobile" as chosen by
     * DeviceUtils.isPad.
     */
    public void createDefaultOrder(String channel, String productId, String appID){
        if (viewRef != null && viewRef.get() != null) {
            String channelName = AccountConfig.getInstance().getChannel();
            String appIDStr = AccountConfig.getInstance().getAppId();
            String deviceID = AppUtils.getDeviceId(AccountConfig.getInstance().getContext());
            String deviceType = DeviceUtils.isPad(AccountConfig.getInstance().getContext()) ? "pad" : "mobile";
            viewRef.get().showLoading();
            // Sends two app ids, appID from the caller and appIDStr from AccountConfig; the
            // trailing 0 is passed as is.
            orderRepository.createOrder(channel, productId, appID, channelName, appIDStr, deviceID, "android", Build.VERSION.SDK_INT, Build.BRAND, deviceType, 0,
                    new DefaultOrderCallback(this));
        }
    }

    /**
     * isCheck marks a silent check: RechargeCallback then skips its success and failure messages
     * but still calls onRecharged on success.
     */
    public void recharge(String accountName, String channel, boolean isCheck) {
        viewRef.get().showLoading();
        orderRepository.recharge(accountName, channel, new RechargeCallback(this, isCheck, accountName));
    }

    /**
     * On success the user is marked VIP until 30 days from today; isNeedResult decides whether the
     * view then finishes with a pay result.
     */
    public void refreshVipInfo(FxUserInfo userInfo, boolean isNeedResult) {
        viewRef.get().showLoading();
        vipRepository.getVipInfo(userInfo.userInfoEntity, new VipInfoRefreshCallback(this, userInfo, isNeedResult));
    }

    /**
     * No loading is shown. On success, UserInfoRefreshCallback calls refreshVipInfo with
     * isNeedResult set to true; a failed query is ignored.
     */
    public void checkPurchase(String orderId) {
        orderRepository.queryOrder(orderId, new UserInfoRefreshCallback(this));
    }
}
