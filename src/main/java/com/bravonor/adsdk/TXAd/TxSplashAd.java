/*
 * Shows a splash ad inside the supplied viewGroup. The constructor adds a container layout_2 sized
 * GlobalConstants.Width by the group's measured height, then waits for a layout pass before
 * creating the SplashAD with splash_skip as its skip view and overTime seconds as milliseconds.
 * requestTime keeps this to one request even though layout fires repeatedly. When the ad is
 * presented, the skip area and the skip roundView go into the container and SkipCountdown starts;
 * click and dismiss cancel it. With no ad, the container is removed and the failure is reported,
 * reaching the caller only when spareType is empty.
 */
package com.bravonor.adsdk.TXAd;

import android.app.Activity;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.R;
import com.bravonor.adsdk.Utils.SkipCountdown;
import com.bravonor.adsdk.global.GlobalConstants;
import com.bravonor.adsdk.view.roundView;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class TxSplashAd {
    Activity context;
    private String txAppId;
    String adZoneId;
    String spareType;
    KjSplashAdListener splashAdListener;
    ViewGroup viewGroup;
    AdStateListener stateListener;
    roundView skip;
    int overTime;
    SplashAD txSplashAD;
    int errorTime;
    RelativeLayout layout_2;
    private RelativeLayout rl_splash;
    View splash_skip;
    private boolean click=false;


    public TxSplashAd( Activity context,String txAppId,String adZoneId,String spareType, KjSplashAdListener splashAdListener,
                      ViewGroup viewGroup, AdStateListener stateListener, roundView skip,int overTime,int errorTime){
        this.context=context;
        this.txAppId=txAppId;
        this.adZoneId=adZoneId;
        this.spareType=spareType;
        this.splashAdListener=splashAdListener;
        this.viewGroup=viewGroup;
        this.stateListener=stateListener;
        this.skip=skip;
        this.overTime=overTime;
        this.errorTime=errorTime;
        loadAd();
    }
    long start_time ;
    private void loadAd() {
        layout_2 = new RelativeLayout(context);
        // The height is read once, here; if viewGroup has not been measured yet, it is 0.
        RelativeLayout.LayoutParams layoutParams2 =new RelativeLayout.LayoutParams(GlobalConstants.Width,viewGroup.getMeasuredHeight());
        layout_2.setLayoutParams(layoutParams2);

        TextView logo = new TextView(context);

        int logoP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        int logoW = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(logoP,logoW);
        logo.setLayoutParams(layoutParams1);
        // The skip layout is inflated without a parent; only the views found in it are kept.
        View view = LayoutInflater.from(context).inflate(R.layout.bravonor_sdk_skip, null);
        this.splash_skip = view.findViewById(R.id.splash_skip);
        rl_splash = (RelativeLayout) view.findViewById(R.id.rl_splash);
        if(layout_2.getParent() != null){
            ((ViewGroup)(layout_2.getParent())).removeAllViews();
        }

        viewGroup.addView(layout_2);
        // start_time is stamped before the request so that onADPresent can log the fetch latency.
        start_time = System.currentTimeMillis();
        // 布局完成后只请求一次开屏广告
        layout_2.getViewTreeObserver().addOnGlobalLayoutListener(  new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // onGlobalLayout can run many times, and the counter makes only the first pass
                // create and fetch the ad.
                if(requestTime == 0){
                    // The timeout is given in milliseconds, so an overTime of 3 becomes 3000.
                    txSplashAD = new SplashAD(context, splash_skip, adZoneId, bdSplashADListener, overTime*1000);
                    txSplashAD.fetchAndShowIn(layout_2);
                    requestTime ++;
                }

            }
        });
    }
    /**
     * Field initializers run before the constructor body, so requestTime and the listener below
     * already exist when loadAd uses them.
     */
    int requestTime = 0;
    SplashADListener bdSplashADListener = new SplashADListener() {

        @Override
        public void onADDismissed() {
            // onADClicked already calls onAdDismiss and cancels the countdown; this check stops a
            // second dismiss from being reported.
            if(!SkipCountdown.isCancelled()){
                splashAdListener.onAdDismiss();
                SkipCountdown.cancel();
            }
        }

        @Override
        public void onNoAD(AdError adError) {
            // The empty container is taken out of the host group so it does not remain after a
            // failure.
            if(viewGroup!=null&&layout_2!=null){
                viewGroup.removeView(layout_2);
            }
            if("".equals(spareType)){
                splashAdListener.onFailed(adError.getErrorMsg());
            }
                // The state listener gets every failure, with spareType and errorTime passed
                // along.
                stateListener.error("tx",adError.getErrorMsg(),spareType,adZoneId,adError.getErrorCode()+"",errorTime);

        }

        @Override
        public void onADPresent() {
            Log.i("interface_time", "Splash_getAD_TX：" + (System.currentTimeMillis() - start_time));
            splashAdListener.onAdShow();

                // Presentation is reported with the tag "tx_Present", separate from the "tx" show
                // reported on exposure.
                stateListener.show("tx_Present",adZoneId,"splash");

                // addView throws if the child already has a parent. skip is detached alone;
                // clearing splash_skip's old parent detaches it along with any siblings there.
                if(skip.getParent()!= null ){
                ((ViewGroup)(skip.getParent())).removeView(skip);
            }
            if (splash_skip.getParent() !=null) {
                ((ViewGroup)(splash_skip.getParent())).removeAllViews();
            }


            // The skip area goes in before skip, so skip is drawn above it.
            layout_2.addView(splash_skip);
            layout_2.addView(skip);
            // The countdown is driven by SkipCountdown on the skip view and does not depend on
            // overTime.
            SkipCountdown.start(5,null,context,skip);
        }

        @Override
        public void onADClicked() {
            // A click is reported to the caller as a click followed by a dismiss, and the
            // countdown is cancelled.
            splashAdListener.onAdClick();
            splashAdListener.onAdDismiss();
            SkipCountdown.cancel();
                stateListener.click("tx", adZoneId, "splash");
        }

        @Override
        public void onADTick(long l) {

        }

        @Override
        public void onADExposure() {
            Log.i("ADstate", "exposure");
                // Exposure is reported apart from presentation, so each shown ad sends two show
                // reports.
                stateListener.show("tx", adZoneId, "splash");
        }

        @Override
        public void onADLoaded(long l) {

        }
    };
}
