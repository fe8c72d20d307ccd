package com.bravonor.adsdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bravonor.adsdk.Interface.SplashVideoListener;
import com.bravonor.adsdk.Utils.SpUtils;

/**
 * Offers the user a reward video in exchange for ad-free minutes; the listener hears the answer.
 */
public class SplashVideoDialog {
    private final Activity activity;
    private final SplashVideoListener listener;

    public SplashVideoDialog(Activity activity, SplashVideoListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void show() {
        if (activity.isFinishing()) {
            return;
        }
        int minutes = SpUtils.getInt(activity, "noAdTime");
        new AlertDialog.Builder(activity)
                .setMessage("观看视频可获得" + (minutes == 0 ? 30 : minutes) + "分钟免广告权益")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.splashVideo(true);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.splashVideo(false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.splashVideo(false);
                    }
                })
                .show();
    }
}
