package com.bravonor.adsdk.view;

import android.app.Activity;
import android.app.AlertDialog;

import com.bravonor.adsdk.Utils.SpUtils;

/**
 * Tells the user after a watched reward video how long no ads are shown. A null message gives
 * the text built from the stored ad-free minutes.
 */
public class RewardTipDialog {
    private final Activity activity;
    private final String message;

    public RewardTipDialog(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    public void show() {
        if (activity.isFinishing()) {
            return;
        }
        String text = message;
        if (text == null) {
            int minutes = SpUtils.getInt(activity, "noAdTime");
            text = "您已获得" + (minutes == 0 ? 30 : minutes) + "分钟免广告权益";
        }
        new AlertDialog.Builder(activity)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
