/*
 * Requests one TT express banner as soon as it is constructed and routes its events through three
 * listener classes that read this object's package-visible fields. The load listener stores the
 * first returned ad in expressAd, binds the interaction and dislike listeners, then renders. A
 * successful render hands the view to the BannerAdListener. Failures always go to the
 * AdStateListener, but reach the BannerAdListener only when errorTag is empty.
 */
package com.bravonor.adsdk.TTAd;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.BannerAdListener;
import com.bravonor.adsdk.global.GlobalConstants;

public class TtBannerAd {

    TTNativeExpressAd expressAd;
    BannerAdListener bannerListener;
    private TTAdNative adNative;
    private Activity activity;
    String errorTag;
    int adIndex;
    String codeId;
    AdStateListener stateListener;

    public TtBannerAd(Activity activity, String codeId, String errorTag, BannerAdListener bannerAdListener, AdStateListener stateListener, int adIndex) {
        this.activity = activity;
        this.codeId = codeId;
        this.errorTag = errorTag;
        this.bannerListener = bannerAdListener;
        this.stateListener = stateListener;
        this.adIndex = adIndex;
        // Loading starts here, so every field the listeners read must be assigned above this call.
        loadAd();
    }

    public void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TtBannerInteractionListener(this));
    }

    public int getScreenWidth(Context context) {
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric.widthPixels;  // 宽度（PX）
    }

    public int px2dip(Context context, float pxValue) {
        final float scale = context.getApplicationContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest whole number: 1080px at density 3
        // gives 360.5, which becomes 360dp.
        return (int) (pxValue / scale + 0.5f);
    }

    private void loadAd() {
        adNative = TTAdSdk.getAdManager().createAdNative(activity);
        int screenWidth = px2dip(activity, getScreenWidth(activity));
        screenWidth = screenWidth-GlobalConstants.LEFT_AND_RIGHT_SPASE_DP;
        // Height keeps a 600:90 ratio plus 10dp: a 340dp width gives 340*90/600 = 51, then 61.
        int maxHeight = screenWidth * 90 / 600 + 10;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(screenWidth, maxHeight)
                .build();

        adNative.loadBannerExpressAd(adSlot, new TtBannerLoadListener(this));

    }

    final void bindDislike(TTNativeExpressAd ad) {
        ad.setDislikeCallback(activity, new TtBannerDislikeListener(this));
    }

}
