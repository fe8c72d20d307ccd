package com.calrilin.tools.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.calrilin.tools.dialog.PresentDialog;
import com.calrilin.userinfo.manager.GiftManager;
import com.lantelix.commonlibrary.base.Constants;
import com.lantelix.commonlibrary.utils.CurrentActivityHolder;
import com.lantelix.commonlibrary.utils.PreferenceHelper;

/**
 * Shows the gift over the current activity when the membership page asks for it
 * (Constants.ACTION_SHOW_GIFT), and notes when it was shown.
 */
public class GiftBroadcastReceiver extends BroadcastReceiver {

    public void register(Context context) {
        LocalBroadcastManager.getInstance(context).registerReceiver(this, new IntentFilter(Constants.ACTION_SHOW_GIFT));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Activity activity = CurrentActivityHolder.getInstance().getActivity();
        GiftManager.GiftModel gift = GiftManager.getInstance().getGiftModel();
        if (activity == null || activity.isFinishing() || !gift.hasGift()) {
            return;
        }
        PreferenceHelper.getInstance(context).putLong2("giftTime", System.currentTimeMillis());
        new PresentDialog(activity, gift.imageUrl, 0, gift.vipUrl).show();
    }
}
