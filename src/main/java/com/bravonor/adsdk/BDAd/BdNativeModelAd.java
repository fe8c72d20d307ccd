/*
 * Requests Baidu feed ads and wraps each returned response in a FeedNativeView, held in a
 * NativeModelData with a random id. loadAd sets the app id, creates a BaiduNativeManager and calls
 * loadFeedAd with feedAdListener. For each response, onNativeLoad builds a wrapper and registers
 * it for click and exposure tracking through registerView, then hands the whole list to
 * listener.reqSuccess. Exposure and click events go to listener with the view, and to
 * nativeListener, which reports them under "xxl" keyed by the wrapper's id. Load errors and video
 * download failures both go to listener.reqError, and there is no spareType check here.
 */
package com.bravonor.adsdk.BDAd;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobad.feeds.BaiduNativeManager;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.mobad.feeds.XAdNativeResponse;
import com.baidu.mobads.AdView;
import com.baidu.mobads.component.FeedNativeView;
import com.bravonor.adsdk.Interface.NativeListener;
import com.bravonor.adsdk.Interface.NativeModelListener;
import com.bravonor.adsdk.bean.NativeModelData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BdNativeModelAd {
    /**
     * Raw list of wrappers that is never cleared, so each onNativeLoad call appends to the same
     * list that reqSuccess receives.
     */
    ArrayList beans = new ArrayList();
    Activity mActivity;
    private String bdAppId;
    String adZoneId;
    private BaiduNativeManager baiduNativeManager;
    NativeModelListener listener;
    NativeListener nativeListener;

    public BdNativeModelAd(Activity context, String adZoneId, String bdAppId, NativeModelListener listener, NativeListener nativeListener) {
        this.mActivity = context;
        this.adZoneId = adZoneId;
        this.bdAppId = bdAppId;
        this.listener = listener;
        this.nativeListener = nativeListener;
        loadAd();
    }

    private void loadAd () {
        AdView.setAppSid(mActivity, bdAppId);
        baiduNativeManager = new BaiduNativeManager(mActivity, adZoneId, true);
        // Video caching is allowed on any network, not only Wi-Fi.
        baiduNativeManager.setCacheVideoOnlyWifi(false);
        RequestParameters requestParameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(1)
                .build();

        baiduNativeManager.loadFeedAd(requestParameters, feedAdListener);
    }

    /**
     * As a field initializer this runs before the constructor body, so the listener already exists
     * when the constructor's loadAd call passes it to loadFeedAd.
     */
    private BaiduNativeManager.FeedAdListener feedAdListener = new BaiduNativeManager.FeedAdListener() {

        public void onNativeLoad(List<NativeResponse> ads) {
            for (int i = 0 ; i < ads.size(); i ++) {
                final FeedNativeView feedNativeView = new FeedNativeView(mActivity);
                if (feedNativeView.getParent() != null) {
                    ((ViewGroup) feedNativeView.getParent()).removeView(feedNativeView); //防止重复添加
                }
                final NativeResponse response = ads.get(i);
                // The cast assumes every response is an XAdNativeResponse; any other type throws
                // ClassCastException here.
                feedNativeView.setAdData((XAdNativeResponse) response);
                feedNativeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on the wrapper view is forwarded to the response, with that same
                        // view as the click source.
                        response.handleClick(feedNativeView);
                    }

                });
                NativeModelData nativeModelData = new NativeModelData(feedNativeView);
                // A random UUID with its hyphens removed leaves 32 hex characters, and this id
                // ties the show and click reports for this ad together.
                nativeModelData.setNativeUuid(UUID.randomUUID().toString().replaceAll("-", ""));
                registerView(response, nativeModelData);
                beans.add(nativeModelData);
            }
            // reqSuccess is called even when ads is empty, with whatever the shared list holds at
            // that point.
            listener.reqSuccess(beans);
        }

        @Override
        public void onLpClosed() {
        }

        @Override
        public void onNativeFail(NativeErrorCode code) {
            listener.reqError(code.name());
        }

        @Override
        public void onVideoDownloadSuccess() {
        }

        @Override
        public void onVideoDownloadFailed() {
            // A video download failure is reported as a request error even if reqSuccess has
            // already delivered feed ads.
            listener.reqError("视频加载失败");
        }
    };

    /**
     * Binds the response to the wrapper's view so that its click and exposure callbacks report
     * against that view and its generated id.
     */
    final void registerView(final NativeResponse response, final NativeModelData nativeModelData) {
        response.registerViewForInteraction(nativeModelData.getView(), new NativeResponse.AdInteractionListener() {
            @Override
            public void onAdClick() {
                listener.onAdClick(nativeModelData.getView());
                nativeListener.click("bd",0,"","",adZoneId,"xxl",nativeModelData.getNativeUuid());
            }

            @Override
            public void onADStatusChanged() {

            }

            @Override
            public void onADExposed() {
                listener.onAdShow(nativeModelData.getView());
                nativeListener.show("bd",0,"","",adZoneId,"xxl",nativeModelData.getNativeUuid());
            }
        });
    }

}
