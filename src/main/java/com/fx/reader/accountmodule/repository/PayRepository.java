package com.fx.reader.accountmodule.repository;

import com.fx.reader.accountmodule.entity.HuaWeiOrderEntity;
import com.fx.reader.accountmodule.entity.VipTokenEntity;
import com.fx.reader.accountmodule.entity.VivoOrderEntiry;
import com.fx.reader.accountmodule.entity.XiaoMiOrderEntiry;

/**
 * Orders, recharges and password sign-in on the pay server.
 */
public interface PayRepository {

    void login(String password, String username, Callback<Void> callback);

    void getVipToken(String channel, Callback<VipTokenEntity> callback);

    void createOrder(String channel, String productId, String appId, String channelName, String appIdStr,
                     String deviceId, String system, int sdkVersion, String brand, String deviceType, int payType,
                     Callback<HuaWeiOrderEntity> callback);

    void createHuaweiOrder(String channel, String productId, String productName, String accountName, String channelName,
                           String userId, String system, String deviceId, String appId, Callback<HuaWeiOrderEntity> callback);

    void createOppoOrder(String channel, String productId, String productName, String accountName, String channelName,
                         String userId, String system, String deviceId, String appId, Callback<HuaWeiOrderEntity> callback);

    void createXiaomiOrder(String channel, String productId, String productName, String accountName, String channelName,
                           String userId, String system, String deviceId, String appId, Callback<XiaoMiOrderEntiry> callback);

    void createVivoOrder(String channel, String productId, String productName, String vivoAppId, String channelName,
                         String userId, String system, String deviceId, String appId, Callback<VivoOrderEntiry> callback);

    /** Credits a purchase to the account: the store's signed purchase data and its signature. */
    void recharge(String purchase, String signature, Callback<Void> callback);

    void queryOrder(String orderId, Callback callback);

    /** Turns an exchange code into membership for the user. */
    void exchangeCode(String code, String userId, Callback<Void> callback);

    interface Callback<T> extends ActionResult.Callback<T> {
    }
}
