/*
 * Starts a TT draw-feed express ad request on construction, sized to the screen width and a fixed
 * global height, and asks for the number of ads given in the DrawSlot. Results arrive at
 * TtDrawLoadListener, which reads this object's package-visible activity, codeId and both
 * listeners.
 */
package com.bravonor.adsdk.TTAd;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bravonor.adsdk.Interface.DrawModelListener;
import com.bravonor.adsdk.Interface.NativeListener;
import com.bravonor.adsdk.Utils.ScreenUtils;
import com.bravonor.adsdk.bean.DrawSlot;
import com.bravonor.adsdk.global.GlobalConstants;

public class TtDrawModelAd {

    private TTAdNative adNative;
    Activity activity;
    String codeId;
    DrawModelListener modelListener;
    private AdSlot adSlot;
    NativeListener nativeListener;
    private DrawSlot drawSlot;


    public TtDrawModelAd(Activity activity, String uuid, DrawSlot drawSlot, DrawModelListener modelListener, NativeListener nativeListener) {
        this.activity = activity;
        // The uuid argument is used as the ad code id for the request.
        this.codeId = uuid;
        this.drawSlot = drawSlot;
        this.modelListener = modelListener;
        this.nativeListener = nativeListener;
        // Loading starts here, so drawSlot must be non-null and both listeners must be assigned
        // above this call.
        loadTTDrawModelAd();
    }

    public void loadTTDrawModelAd() {
        adNative = TTAdSdk.getAdManager().createAdNative(activity);
        float width = ScreenUtils.getScreenWidth((Context) activity);
        ScreenUtils.init(activity);

        adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(drawSlot.getAdNum())
                .setExpressViewAcceptedSize(width, GlobalConstants.Height)
                .build();

        adNative.loadExpressDrawFeedAd(adSlot, new TtDrawLoadListener(this));
    }


}
