// Stand-in for the Baidu ad SDK (native feeds): loads nothing and reports no fill to the listener.
package com.baidu.mobad.feeds;

import android.content.Context;

import com.baidu.mobads.NoFill;

import java.util.List;

public class BaiduNativeManager {
    private boolean cacheVideoOnlyWifi;

    public BaiduNativeManager(Context context, String adPlaceId, boolean cacheVideoOnlyWifi) {
        this.cacheVideoOnlyWifi = cacheVideoOnlyWifi;
    }

    public void setCacheVideoOnlyWifi(boolean onlyWifi) {
        this.cacheVideoOnlyWifi = onlyWifi;
    }

    public void loadFeedAd(RequestParameters parameters, final FeedAdListener listener) {
        NoFill.post(new Runnable() {
            @Override
            public void run() {
                listener.onNativeFail(NativeErrorCode.LOAD_AD_FAILED);
            }
        });
    }

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> ads);

        void onNativeFail(NativeErrorCode code);

        void onLpClosed();

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();
    }
}
