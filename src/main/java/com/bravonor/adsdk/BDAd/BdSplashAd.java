/*
 * Shows a Baidu splash ad inside a ViewGroup supplied by the caller. loadAd records the start
 * time, registers the app id, replaces the group's children with a full-size RelativeLayout and
 * creates a SplashAd that renders into that layout. When the ad is presented, the elapsed load
 * time is logged, the caller's skip view is moved into the layout and SkipCountdown is started
 * with 5. A click reports both a click and a dismissal and cancels the countdown. A failure
 * reaches the app only when spareType is the empty string.
 */
package com.bravonor.adsdk.BDAd;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdView;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.Utils.SkipCountdown;
import com.bravonor.adsdk.view.roundView;

public class BdSplashAd {
    Activity context;
    private String bdAppId;
    String adZoneId;
    String spareType;
    KjSplashAdListener splashAdListener;
    long start_time;
    AdStateListener stateListener;
    int errorTime;

    private ViewGroup viewGroup;
    RelativeLayout layout;
    roundView skip;
    public BdSplashAd(Activity context, String adZoneId, String bdAppId, String spareType, KjSplashAdListener splashAdListener, ViewGroup viewGroup, AdStateListener stateListener, int errorTime, roundView skip) {
        this.context = context;
        this.adZoneId = adZoneId;
        this.bdAppId = bdAppId;
        this.spareType = spareType;
        this.splashAdListener = splashAdListener;
        this.viewGroup = viewGroup;
        this.stateListener = stateListener;
        this.errorTime = errorTime;
        this.skip = skip;
        loadAd();
    }

    private void loadAd() {
        start_time = System.currentTimeMillis();
        AdView.setAppSid(context, bdAppId);
        // 配置布局参数
        layout = new RelativeLayout(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(lp);

        // 将布局加入viewGroup
        if (layout.getParent() != null) {
            ((ViewGroup) layout.getParent()).removeAllViews();
        }
        // Clearing the group first leaves the ad layout as its only child.
        viewGroup.removeAllViews();
        viewGroup.addView(layout);
        // 创建请求广告的实体SplashAd
        new SplashAd(context, layout, listener,adZoneId, true);
    }
    /**
     * Although declared after loadAd, this field initializer runs before the constructor body, so
     * it is set by the time loadAd passes it to SplashAd.
     */
    SplashAdListener listener = new SplashAdListener() {
        @Override
        public void onAdFailed(String reason) {
            if ("".equals(spareType)) {
                splashAdListener.onFailed(reason);
            }
            stateListener.error("bd",reason,spareType,adZoneId,"",errorTime);
        }

        @Override
        public void onADLoaded() {
        }

        @Override
        public void onAdPresent() {
            // Logs milliseconds since loadAd began; for example, presentation 1200 ms after the
            // start logs 1200.
            Log.i("interface_time", "Splash_getAD_BD：" + (System.currentTimeMillis() - start_time));
            // Detaching skip from a previous parent lets addView reuse it, since Android throws
            // IllegalStateException when a view that already has a parent is added again.
            if (skip != null && skip.getParent() != null) {
                ((ViewGroup) skip.getParent()).removeView(skip);
            }
            layout.addView(skip);
            SkipCountdown.start(5, splashAdListener, context, skip);
            splashAdListener.onAdShow();
            stateListener.show("bd",adZoneId,"splash");
        }

        @Override
        public void onAdDismissed() {
        }

        @Override
        public void onAdClick() {
            splashAdListener.onAdClick();
            // A click also counts as a dismissal, and the countdown is then cancelled.
            splashAdListener.onAdDismiss();
            SkipCountdown.cancel();
            stateListener.click("bd",adZoneId,"splash");
        }
    };
}
