package com.ralderia.module.splash;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import com.fx.arouterbase.accountmodule.AccountManager;
import com.lantelix.commonlibrary.constant.BundleKeys;

/**
 * "VIP removes ads": the splash closes and the membership page opens.
 */
class VipTouchListener implements View.OnTouchListener {
    final SplashModule module;

    VipTouchListener(SplashModule module) {
        this.module = module;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP)
            return true;
        if (module.timer != null)
            module.timer.cancel();
        module.releaseAdViews();
        Bundle bundle = new Bundle();
        bundle.putString(BundleKeys.KEY_TITLE, "\u5f00\u901a\u4f1a\u5458");
        AccountManager.getInstance().navigate(SplashModule.activity, 62000, "/accountmodule/vipactivity", bundle);
        return true;
    }
}
