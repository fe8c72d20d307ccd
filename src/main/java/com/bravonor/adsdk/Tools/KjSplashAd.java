package com.bravonor.adsdk.Tools;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bravonor.adsdk.BDAd.BdSplashAd;
import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.TXAd.TxSplashAd;
import com.bravonor.adsdk.Utils.CryptoUtils;
import com.bravonor.adsdk.Utils.ParamBuilder;
import com.bravonor.adsdk.Utils.SkipCountdown;
import com.bravonor.adsdk.Utils.SpUtils;
import com.bravonor.adsdk.Utils.TimeUtils;
import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.bean.AdData;
import com.bravonor.adsdk.bean.AdResponse;
import com.bravonor.adsdk.bean.SwitchData;
import com.bravonor.adsdk.request.AdRequester;
import com.bravonor.adsdk.view.roundView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.qq.e.comm.managers.GDTADManager;

import java.util.UUID;

/**
 * Fills a container with a splash ad for one position: the switch request names the platform,
 * and one failure falls back to the spare platform of the reply. Every end of the splash reaches
 * the caller as onAdDismiss or onFailed.
 */
public class KjSplashAd implements ReqCallBack {
    /** Seconds the platform SDK may take to fetch its ad. */
    private static final int FETCH_SECONDS = 5;

    final Activity activity;
    final String posId;
    final ViewGroup container;
    final KjSplashAdListener listener;
    final roundView skip;
    SwitchData switchData;
    String uuid;
    String spareType = "";
    int requestStep = 1;

    private final AdStateListener stateListener = new AdStateListener() {
        @Override
        public void error(String platform, String errorMsg, String spare, String codeId, String code, int step) {
            AdRequester.reportException(activity, CryptoUtils.encrypt(ParamBuilder.buildExceptionParams(activity, "exception", posId, platform, errorMsg, codeId, code, uuid, step)), KjSplashAd.this);
            if (switchData != null && !"".equals(spareType)) {
                String next = spareType;
                spareType = "";
                requestStep++;
                loadPlatformAd(next, platform, "", switchData.getSpareAppID(), switchData.getSpareCodeZoneId());
            }
        }

        @Override
        public void show(String platform, String codeId, String adType) {
            report("show", platform, codeId);
        }

        @Override
        public void click(String platform, String codeId, String adType) {
            report("click", platform, codeId);
        }
    };

    public KjSplashAd(Activity activity, String posId, ViewGroup container, KjSplashAdListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.container = container;
        this.listener = listener;
        this.skip = new roundView(activity);
        load();
    }

    private void load() {
        int noAdTime = SpUtils.getInt(activity, "noAdTime") == 0 ? 30 : SpUtils.getInt(activity, "noAdTime");
        if (TimeUtils.isIntervalPassed(SpUtils.getLong(activity, "lastVideoShowTime"), System.currentTimeMillis(), noAdTime)) {
            AdRequester.requestSwitch(activity, CryptoUtils.encrypt(ParamBuilder.buildSwitchParams(activity, "switch", posId, "splash")), this);
        } else {
            listener.onFailed("您已获得" + noAdTime + "分钟免广告权益");
        }
    }

    final void report(String action, String platform, String codeId) {
        AdRequester.reportEvent(activity, CryptoUtils.encrypt(ParamBuilder.buildEventParams(activity, action, posId, 0, uuid, platform, "", codeId, "splash", "")), this);
    }

    @Override
    public void onReqFailed(int requestId, String msg) {
        if (requestId == AdRequester.REQ_SWITCH) {
            uuid = UUID.randomUUID().toString().replaceAll("-", "");
            listener.onFailed(msg);
        } else if (requestId == AdRequester.REQ_AD) {
            fail(msg);
        }
    }

    @Override
    public void onReqSuccess(int requestId, Object result) {
        if (requestId == AdRequester.REQ_SWITCH) {
            switchData = new Gson().fromJson(CryptoUtils.decrypt(result.toString()), SwitchData.class);
            if (switchData == null) {
                listener.onFailed("未知错误");
                return;
            }
            uuid = switchData.getUuid() == null || "".equals(switchData.getUuid())
                    ? UUID.randomUUID().toString().replaceAll("-", "") : switchData.getUuid();
            spareType = switchData.getSpareType() == null ? "" : switchData.getSpareType();
            if ("200".equals(switchData.getCode())) {
                loadPlatformAd(switchData.getSource(), "", spareType, switchData.getAppID(), switchData.getCodeZoneId());
            } else {
                listener.onFailed(switchData.getMsg() != null ? switchData.getMsg() : "未知错误");
            }
        } else if (requestId == AdRequester.REQ_AD) {
            AdData data = new Gson().fromJson(CryptoUtils.decrypt(result.toString()), AdData.class);
            if (data != null && "200".equals(data.getCode()) && data.getBeanList() != null && !data.getBeanList().isEmpty()) {
                showOwnAd(data.getBeanList().get(0));
            } else {
                fail(data != null && data.getMsg() != null ? data.getMsg() : "未知错误");
            }
        }
    }

    /** A failure of the program's own ad; the state listener tries the spare when one is left. */
    final void fail(String msg) {
        if ("".equals(spareType)) {
            listener.onFailed(msg);
        }
        stateListener.error("kj", msg, spareType, "", "", requestStep);
    }

    final void loadPlatformAd(String platform, String fromPlatform, String spare, String appId, String zoneId) {
        if ("kj".equals(platform)) {
            AdRequester.requestAd(activity, CryptoUtils.encrypt(ParamBuilder.buildAdParams(activity, "splash", posId)), this);
        } else if ("tx".equals(platform)) {
            if (!"tx".equals(fromPlatform)) {
                GDTADManager.getInstance().initWith(activity, appId);
            }
            new TxSplashAd(activity, appId, zoneId, spare, listener, container, stateListener, skip, FETCH_SECONDS, requestStep);
        } else if ("bd".equals(platform)) {
            new BdSplashAd(activity, zoneId, appId, spare, listener, container, stateListener, requestStep, skip);
        } else {
            // A platform without splash ads counts as a failed load.
            if ("".equals(spare)) {
                listener.onFailed("no splash ad for " + platform);
            }
            stateListener.error(platform, "no splash ad", spare, zoneId, "", requestStep);
        }
    }

    final void showOwnAd(final AdResponse ad) {
        final RelativeLayout layout = new RelativeLayout(activity);
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        layout.addView(image, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        RelativeLayout.LayoutParams skipParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        skipParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        skipParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layout.addView(skip, skipParams);
        container.removeAllViews();
        container.addView(layout);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SkipCountdown.cancel();
                listener.onAdClick();
                stateListener.click("kj", "", "splash");
                listener.onAdDismiss();
            }
        });
        Glide.with(activity).load(ad.getPicUrl()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                container.removeView(layout);
                fail(e != null ? e.getMessage() : "bravonor_AD_ERROR");
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                listener.onAdShow();
                stateListener.show("kj", "", "splash");
                SkipCountdown.start(FETCH_SECONDS, listener, activity, skip);
                return false;
            }
        }).into(image);
    }
}
