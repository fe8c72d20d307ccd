package com.calrilin.userinfo.manager;

import com.calrilin.config.ConvertUrlProvider;
import com.fx.reader.accountmodule.AccountParams;
import com.lantelix.commonlibrary.net.http.HttpManager;
import com.lantelix.commonlibrary.net.http.ResponseCallback;

import java.util.Map;

/**
 * The gift the app server offers to users leaving the membership page: a picture and the page it
 * leads to.
 */
public class GiftManager {
    static final String giftUrl = "https://wap.example/api/gift?body=android";
    private static final GiftManager instance = new GiftManager();
    private final GiftModel giftModel = new GiftModel();

    public static GiftManager getInstance() {
        return instance;
    }

    public GiftModel getGiftModel() {
        return giftModel;
    }

    public static class GiftModel {
        public String imageUrl;
        public String vipUrl;

        /** Fetches the current gift; without one, hasGift stays false. */
        public void requestGift() {
            Map<String, Object> params = AccountParams.buildBaseParams();
            HttpManager.getInstance().post(giftUrl, params, new ResponseCallback<String>(200, "image") {
                @Override
                public void onSuccess(String result, int code, String msg) {
                    imageUrl = result;
                    vipUrl = ConvertUrlProvider.getUrl("gift");
                }

                @Override
                public void onFailure(int errCode, String desc) {
                    imageUrl = null;
                }
            });
        }

        public boolean hasGift() {
            return imageUrl != null && imageUrl.length() > 0;
        }

        @Override
        public String toString() {
            return "GiftModel{" + imageUrl + "}";
        }
    }
}
