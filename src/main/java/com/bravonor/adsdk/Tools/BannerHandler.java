/*
 * Polls a Banner until its in-house ad can be requested. Each what-0 message requests content once
 * the window has focus and the view is visible; otherwise it posts itself again after 2000 ms.
 * Polling stops once the activity is destroyed.
 */
package com.bravonor.adsdk.Tools;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class BannerHandler extends Handler {
    final Banner banner;

    BannerHandler(Banner banner) {
        this.banner = banner;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 0 && !(banner.activity.isDestroyed())) {
            Log.i("state_banner", "show3" + banner.isViewVisible(banner.bannerAd));
            if (banner.activity.hasWindowFocus()&&banner.isViewVisible(banner.bannerAd)) {
                Log.i("state_banner", "show4");
                banner.requestBannerAd();
            } else {
                banner.handler.sendEmptyMessageDelayed(0, 2000);
            }
        }
    }
}
