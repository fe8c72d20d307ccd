package com.fx.reader.accountmodule.repository;

import com.fx.reader.accountmodule.entity.HuaWeiOrderEntity;
import com.fx.reader.accountmodule.entity.VipTokenEntity;
import com.fx.reader.accountmodule.entity.VivoOrderEntiry;
import com.fx.reader.accountmodule.entity.XiaoMiOrderEntiry;

public class PayRepositoryImpl implements PayRepository {

    @Override
    public void login(String password, String username, Callback<Void> callback) {
        ServerCall.post(ServerCall.accountServer + "login", Void.class, callback,
                "username", username, "password", password);
    }

    @Override
    public void getVipToken(String channel, Callback<VipTokenEntity> callback) {
        ServerCall.post(ServerCall.payServer + "vip/token", VipTokenEntity.class, callback, "channel", channel);
    }

    @Override
    public void createOrder(String channel, String productId, String appId, String channelName, String appIdStr,
                            String deviceId, String system, int sdkVersion, String brand, String deviceType, int payType,
                            Callback<HuaWeiOrderEntity> callback) {
        ServerCall.post(ServerCall.payServer + "order/create", HuaWeiOrderEntity.class, callback,
                "channel", channel, "productId", productId, "payAppId", appId, "channelName", channelName,
                "appId", appIdStr, "deviceId", deviceId, "system", system, "syversion", sdkVersion,
                "clientbrand", brand, "clienttype", deviceType, "paytype", payType);
    }

    @Override
    public void createHuaweiOrder(String channel, String productId, String productName, String accountName,
                                  String channelName, String userId, String system, String deviceId, String appId,
                                  Callback<HuaWeiOrderEntity> callback) {
        storeOrder("huawei", HuaWeiOrderEntity.class, callback, channel, productId, productName, accountName,
                channelName, userId, system, deviceId, appId);
    }

    @Override
    public void createOppoOrder(String channel, String productId, String productName, String accountName,
                                String channelName, String userId, String system, String deviceId, String appId,
                                Callback<HuaWeiOrderEntity> callback) {
        storeOrder("oppo", HuaWeiOrderEntity.class, callback, channel, productId, productName, accountName,
                channelName, userId, system, deviceId, appId);
    }

    @Override
    public void createXiaomiOrder(String channel, String productId, String productName, String accountName,
                                  String channelName, String userId, String system, String deviceId, String appId,
                                  Callback<XiaoMiOrderEntiry> callback) {
        storeOrder("xiaomi", XiaoMiOrderEntiry.class, callback, channel, productId, productName, accountName,
                channelName, userId, system, deviceId, appId);
    }

    @Override
    public void createVivoOrder(String channel, String productId, String productName, String vivoAppId,
                                String channelName, String userId, String system, String deviceId, String appId,
                                Callback<VivoOrderEntiry> callback) {
        storeOrder("vivo", VivoOrderEntiry.class, callback, channel, productId, productName, vivoAppId,
                channelName, userId, system, deviceId, appId);
    }

    /** An order for one app store; account is the store account (or the vivo app id). */
    <T> void storeOrder(String store, Class<T> type, Callback<T> callback, String channel, String productId,
                        String productName, String account, String channelName, String userId, String system,
                        String deviceId, String appId) {
        ServerCall.post(ServerCall.payServer + "order/" + store, type, callback,
                "channel", channel, "productId", productId, "productName", productName, "account", account,
                "channelName", channelName, "userId", userId, "system", system, "deviceId", deviceId, "appId", appId);
    }

    @Override
    public void recharge(String purchase, String signature, Callback<Void> callback) {
        ServerCall.post(ServerCall.payServer + "recharge", Void.class, callback,
                "purchase", purchase, "signature", signature);
    }

    @Override
    public void queryOrder(String orderId, Callback callback) {
        ServerCall.post(ServerCall.payServer + "order/query", Object.class, callback, "orderId", orderId);
    }

    @Override
    public void exchangeCode(String code, String userId, Callback<Void> callback) {
        ServerCall.post(ServerCall.payServer + "exchange", Void.class, callback, "code", code, "userId", userId);
    }
}
