package com.ralderia.module.splash;

import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * The first ad network: shown, the countdown runs; no fill falls back to the second network;
 * dismissed or clicked away, the splash closes.
 */
class TencentSplashListener implements SplashADListener {
    final SplashModule module;

    TencentSplashListener(SplashModule module) {
        this.module = module;
    }

    @Override
    public void onADPresent() {
        module.adShown = true;
        module.updateAdVisibility();
        if (module.timer != null)
            module.timer.schedule(module.countdownTask, 1000, 1000);
    }

    @Override
    public void onNoAD(AdError error) {
        module.releaseAdViews();
        module.startBravonorAd();
    }

    @Override
    public void onADDismissed() {
        if (module.timer != null)
            module.timer.cancel();
        module.releaseAdViews();
    }

    @Override
    public void onADClicked() {
        module.clearImageClick();
    }

    @Override
    public void onADTick(long millisLeft) {
        if (millisLeft <= 0)
            onADDismissed();
    }

    @Override
    public void onADExposure() {
        module.adShown = true;
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        SplashModule.adLoadStart = System.currentTimeMillis();
    }
}
