/*
 * Delayed task posted by showVipPromptIfNeeded that records the prompt as shown and opens the
 * membership page on first launch.
 */
package com.ralderia.app.plat;

import android.os.Bundle;
import android.os.Handler;

import com.calrilin.config.ConvertUrlProvider;
import com.ralderia.app.AppContext;
import com.fx.arouterbase.accountmodule.AccountManager;
import com.lantelix.commonlibrary.R;
import com.lantelix.commonlibrary.base.AppKeys;
import com.lantelix.commonlibrary.utils.PreferenceHelper;

class OpenVipRunnable implements Runnable {
    final FxFragmentActivityV4 activity;
    final Handler handler;

    OpenVipRunnable(FxFragmentActivityV4 activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        // The flag is set before navigating, so later calls to showVipPromptIfNeeded post nothing
        // even if the navigation does not complete.
        PreferenceHelper.getInstance(activity).putBoolean2("isOpenVip", true);
        Bundle bundle = new Bundle();
        bundle.putString(AppKeys.titleKey, "开通会员");
        bundle.putString(AppKeys.urlKey, ConvertUrlProvider.getUrl("azsytc"));
        AccountManager.getInstance().navigate(activity, 62000, "/accountmodule/vipactivity", bundle);//第一次打开进入
        // Replaces the transition of the navigation just started with a bottom slide.
        activity.overridePendingTransition(R.anim.slide_bottom_in,R.anim.slide_bottom_out);
        // showVipPromptIfNeeded creates this handler for this task alone, so clearing it removes
        // any remaining posts.
        handler.removeCallbacksAndMessages(null);//清除所有消息
    }
}
