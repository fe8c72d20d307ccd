/*
 * Shows an in-house banner as one ImageView inside a RelativeLayout. Banner calls
 * setBannerListener and then setAdResponse, which starts a Glide load of the picture URL. Glide's
 * success and failure callbacks report show or error through the AdStateListener and, where
 * needed, tell the host's BannerAdListener. Taps go to BannerClickListener.
 */
package com.bravonor.adsdk.Tools;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.BannerAdListener;
import com.bravonor.adsdk.bean.AdResponse;
import com.bravonor.adsdk.global.GlobalConstants;

public class BannerAd extends RelativeLayout implements RequestListener {
    private Activity activity;
    AdResponse adResponse;
    private ImageView imageView;
    /**
     * Holds the spare platform type that Banner passes in; an empty value means no fallback
     * remains.
     */
    private String adZoneId;
    AdStateListener stateListener;
    BannerAdListener bannerListener;
    private int retryCount;

    public BannerAd(Activity activity, String codeId, String adZoneId, BannerAdListener bannerListener, int retryCount) {
        super(activity);
        this.activity = activity;
        this.adZoneId = adZoneId;
        this.bannerListener = bannerListener;
        this.retryCount=retryCount;
        // On a destroyed activity the image view is never created, and loadPic also skips loading
        // in that case.
        if(!activity.isDestroyed()) {
            initView();
        }
    }

    public void loadPic() {
        if(!activity.isDestroyed()&&adResponse!=null) {
            RequestOptions requestOptions = new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(activity).load(adResponse.getPicUrl()).listener(this).apply(requestOptions).into(imageView);
        }
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        if (!activity.isFinishing()) {
            if (e != null) {
                // The host is told only when no spare type remains; the error report is always
                // sent and may start the spare platform.
                if ("".equals(adZoneId)) {
                    bannerListener.onFailed(e.getMessage());
                }
                stateListener.error("kj", e.getMessage(), adZoneId, "", "",retryCount);
            } else {
                if ("".equals(adZoneId)) {
                    bannerListener.onFailed("bravonor_AD_ERROR");
                }
                stateListener.error("kj", "bravonor_AD_ERROR", adZoneId, "", "",retryCount);
            }
            // Returning false lets Glide continue with its own failure handling for the target.
            return false;
        }
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        if (!activity.isFinishing()) {
            bannerListener.onAdShow();
            stateListener.show("kj", "", "banner");
        }
        // Returning false lets Glide place the image into imageView as usual.
        return false;
    }


    public void setAdResponse(AdResponse adResponse) {
        this.adResponse=null;
        this.adResponse = adResponse;
        loadPic();
    }

    public void setBannerListener(AdStateListener stateListener) {
        this.stateListener = stateListener;
    }

    private void initView() {
        imageView = new ImageView(activity);
        // Full GlobalConstants.Width by a third of GlobalConstants.Height, with FIT_XY stretching
        // the picture to fill that box.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(GlobalConstants.Width, GlobalConstants.Height / 3);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView);
        this.setOnClickListener(new BannerClickListener(this));
    }

}
