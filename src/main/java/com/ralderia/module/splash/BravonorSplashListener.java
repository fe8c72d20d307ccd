package com.ralderia.module.splash;

import com.bravonor.adsdk.Interface.KjSplashAdListener;

/**
 * The second ad network: shown, the countdown runs; dismissed or failed, the splash closes.
 */
class BravonorSplashListener implements KjSplashAdListener {
    final SplashModule module;

    BravonorSplashListener(SplashModule module) {
        this.module = module;
    }

    @Override
    public void onAdShow() {
        module.adShown = true;
        module.updateAdVisibility();
        if (module.timer != null)
            module.timer.schedule(module.countdownTask, 1000, 1000);
    }

    @Override
    public void onAdDismiss() {
        close();
    }

    @Override
    public void onAdClick() {
        module.clearImageClick();
    }

    @Override
    public void onAdReWard(int reward) {
        close();
    }

    @Override
    public void onFailed(String msg) {
        close();
    }

    private void close() {
        if (module.timer != null)
            module.timer.cancel();
        module.releaseAdViews();
    }
}
