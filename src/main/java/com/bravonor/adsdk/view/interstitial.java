package com.bravonor.adsdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bravonor.adsdk.Interface.AdState;
import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjInterstitialADListener;
import com.bravonor.adsdk.Utils.download;
import com.bravonor.adsdk.activity.AppActivity;
import com.bravonor.adsdk.bean.AdResponse;
import com.bravonor.adsdk.bean.FileInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * The program's own interstitial: the ad picture in a dialog. Once the picture has loaded the ad
 * state turns ready; show then opens the dialog. A click downloads the app or opens the page.
 */
public class interstitial {
    private final Activity activity;
    private final KjInterstitialADListener callback;
    private final AdStateListener stateListener;
    private final String spareType;
    private final AdResponse adResponse;
    private final int requestStep;
    private final Dialog dialog;

    public interstitial(Activity activity, KjInterstitialADListener callback, final AdState adState, AdStateListener stateListener,
                        String spareType, String posId, String uuid, AdResponse adResponse, int requestStep) {
        this.activity = activity;
        this.callback = callback;
        this.stateListener = stateListener;
        this.spareType = spareType;
        this.adResponse = adResponse;
        this.requestStep = requestStep;
        ImageView imageView = new ImageView(activity);
        imageView.setAdjustViewBounds(true);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClick();
            }
        });
        dialog = new Dialog(activity);
        dialog.setContentView(imageView);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                interstitial.this.callback.onAdDismiss();
            }
        });
        Glide.with(activity).load(adResponse.getPicUrl()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                String msg = e != null ? e.getMessage() : "bravonor_AD_ERROR";
                if ("".equals(interstitial.this.spareType)) {
                    interstitial.this.callback.onFailed(msg);
                }
                interstitial.this.stateListener.error("kj", msg, interstitial.this.spareType, "", "", interstitial.this.requestStep);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                adState.isReady();
                return false;
            }
        }).into(imageView);
    }

    public void show() {
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    final void onAdClick() {
        callback.onAdClick();
        stateListener.click("kj", "", "inScreen");
        if ("1".equals(adResponse.isDownApp())) {
            download.down(activity, new FileInfo(adResponse.getAdId(), adResponse.getClickUrl(), adResponse.getAppName(), 0L, 0L, adResponse.getTargetPack()));
        } else if (adResponse.getClickUrl() != null) {
            Intent intent = new Intent(activity, AppActivity.class);
            intent.putExtra("bravonor_adUrl", adResponse.getClickUrl());
            intent.putExtra("bravonor_adTitle", adResponse.getTitle());
            activity.startActivity(intent);
        }
        dialog.dismiss();
    }
}
