/*
 * Runs a rewarded-video flow. It checks an ad-free interval kept in shared preferences, asks the
 * user through a dialog, fetches an encrypted switch configuration from the server, and loads an
 * ad from the network that the config's source names. Network adapters report back through two
 * inner listeners. One forwards playback events to the app's SkipVideoADListener and drives the
 * dialogs. The other keeps the loaded ad object for each network, sends show, click and exception
 * reports, and, when config is present, retries once more with the spare network's IDs.
 */
package com.bravonor.adsdk.Tools;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.SystemClock;

import com.baidu.mobads.rewardvideo.RewardVideoAd;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.gson.Gson;
import com.bravonor.adsdk.BDAd.BdRewardVideo;
import com.bravonor.adsdk.Interface.RewardStateListener;
import com.bravonor.adsdk.Interface.RewardVideoADListener;
import com.bravonor.adsdk.Interface.SkipVideoADListener;
import com.bravonor.adsdk.Interface.SplashVideoListener;
import com.bravonor.adsdk.KSAd.KsRewardVideoAdapter;
import com.bravonor.adsdk.TTAd.TtRewardVideo;
import com.bravonor.adsdk.TXAd.TxRewardVideoAD;
import com.bravonor.adsdk.Utils.CryptoUtils;
import com.bravonor.adsdk.Utils.ParamBuilder;
import com.bravonor.adsdk.Utils.SpUtils;
import com.bravonor.adsdk.Utils.TimeUtils;
import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.bean.SwitchData;
import com.bravonor.adsdk.center.AdCenter;
import com.bravonor.adsdk.request.AdRequester;
import com.bravonor.adsdk.view.LoadingDialog;
import com.bravonor.adsdk.view.RewardTipDialog;
import com.bravonor.adsdk.view.SplashVideoDialog;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.comm.managers.GDTADManager;

import java.util.UUID;

/**
 * Acts as the callback for every AdRequester call it makes, but only responses with reqId 1, the
 * switch config, are acted on.
 */
public class KjVideoAD implements ReqCallBack {


    /**
     * Reset to 1 by requestSwitch and incremented each time the error listener runs with config
     * loaded.
     */
    int retryCount = 1;
    String requestId;
    Activity activity;
    String posId;
    String spareType;
    private String adSource;
    private String zoneId;
    SkipVideoADListener skipListener;
    SwitchData switchData;
    TTRewardVideoAd ttAd;
    RewardVideoAD txAd;
    RewardVideoAd bdAd;
    KsRewardVideoAd ksAd;
    /**
     * Ad-free period granted after a reward; it falls back to 30 when the stored value is 0, and
     * the failure text in loadAdVideo names it in minutes.
     */
    int noAdTime;
    /**
     * Set true once an ad is cached and false after a reward, so confirming the dialog again skips
     * a fresh server request while an unused ad is held.
     */
    boolean videoCached = false;
    /**
     * Gates the reward tip dialog in videoAdClose; cleared at the start of each loadAdVideo.
     */
    boolean rewarded = false;
    RewardTipDialog rewardTipDialog;
    //是否展示广告的弹窗
    private SplashVideoDialog splashDialog;
    LoadingDialog loadingDialog;


    public KjVideoAD(Activity activity, String posId, SkipVideoADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.skipListener = listener;
        int time = SpUtils.getInt(activity, "noAdTime");
        if (time == 0) {
            noAdTime = 30;
        } else {
            noAdTime = SpUtils.getInt(activity, "noAdTime");
        }
    }

    /**
     * Shows the confirm dialog only when TimeUtils reports the interval since the last rewarded
     * show has passed; otherwise it reports a failure naming the ad-free time.
     */
    public void loadAdVideo() {
        rewarded = false;
        long lastShowTime = SpUtils.getLong(activity, "lastVideoShowTime");
        int time;
        if (SpUtils.getInt(activity, "noAdTime") == 0) {
            time = 30;
        } else {
            time = SpUtils.getInt(activity, "noAdTime");
        }
        boolean isInTime = TimeUtils.isIntervalPassed(lastShowTime, System.currentTimeMillis(), time);
        if (isInTime) {
            if (splashDialog == null) {
                splashDialog = new SplashVideoDialog(activity, splashVideoListener);
            }
            splashDialog.show();
            // The loading and tip dialogs are created here, before the user can confirm, so
            // splashVideoListener's loadingDialog.show() never hits a null field.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(activity);
            }
            if (rewardTipDialog == null) {
                rewardTipDialog = new RewardTipDialog(activity,null);
            }

        } else {
            videoAdListener.videoAdFailed("您已获得" + time + "分钟免广告权益");
        }
    }

    /**
     * The app learns the user's choice before any loading starts; with a cached ad no request is
     * made and the held ad waits for show().
     */
    private SplashVideoListener splashVideoListener = new SplashVideoListener() {
        @Override
        public void splashVideo(boolean isShow) {
            //先回调是否展示视频免广告弹框
            skipListener.videoSureClick(isShow);

            //连接服务器之前显示加载弹框
            if (isShow && !videoCached) {
                loadingDialog.show();
                requestSwitch();
            }
        }
    };

    //请求配置失败
    @Override
    public void onReqFailed(int reqId, String msg) {
        if (reqId == 1) {
            //请求失败上报
            requestId = UUID.randomUUID().toString().replaceAll("-", "");
            // The error listener also reaches loadAd with source "" when config is loaded, which
            // matches no network, so nothing further loads.
            rewardStateListener.error("switch", msg, "", "", "", retryCount);
            videoAdListener.videoAdFailed(msg);
        }
    }

    //请求配置成功
    @Override
    public void onReqSuccess(int reqId, Object response) {
        if (reqId == 1) {
            // The response body is decrypted before Gson parses it into SwitchData.
            switchData = new Gson().fromJson(CryptoUtils.decrypt(response.toString()), SwitchData.class);
            // A null parse result is reported to the app as a failure.
            if (switchData != null) {
                //生成唯一标识
                if ("".equals(switchData.getUuid())) {
                    requestId = UUID.randomUUID().toString().replaceAll("-", "");
                } else {
                    requestId = switchData.getUuid();
                }
                spareType = switchData.getSpareType();


                if ("200".equals(switchData.getCode())) {
                    //加载广告
                    adSource = switchData.getSource();
                    // lastSource is "" here, so loadAd always initialises the chosen network's SDK
                    // on the first attempt.
                    loadAd(adSource, "", switchData.getSpareType(), switchData.getAppID(), switchData.getCodeZoneId(), retryCount);
                } else {
                    // Null config fields get defaults so the report has no nulls; because
                    // switchData is set, the error call also starts a load of the spare network.
                    String msg = switchData.getMsg() != null ? switchData.getMsg() : "未知错误";
                    String code = switchData.getCode() != null ? switchData.getCode() : "0";
                    String spare = switchData.getSpareType() != null ? switchData.getSpareType() : "";
                    videoAdListener.videoAdFailed(msg);
                    rewardStateListener.error("switch", msg, spare, "", code, retryCount);

                }
            } else {
                videoAdListener.videoAdFailed("未知错误");
            }
        }
    }

    private RewardStateListener rewardStateListener = new RewardStateListener() {
        @Override
        public void click(String spareType, String posId, String requestId) {
            // The adapter's requestId is passed in requestAd's zoneId slot, while the field
            // requestId also goes into the event params.
            requestAd("click", spareType, KjVideoAD.this.posId, 0, "0", posId, requestId);
        }

        @Override
        public void show(String spareType, String posId, String requestId) {
            requestAd("show", spareType, KjVideoAD.this.posId, 0, "0", posId, requestId);
        }

        @Override
        public void error(String type, String msg, String spareType, String posId, String zoneId, int retryCount) {
            // After reporting, the spare network is loaded with the failed type as lastSource, so
            // its SDK init is skipped when it equals the spare. The spare gets spareType "", so a
            // second failure calls loadAd with "" and stops. Example: tt fails with spare tx,
            // giving loadAd("tx", "tt", "", spareAppID, spareZoneId, retryCount + 1).
            AdRequester.reportException(activity, CryptoUtils.encrypt(ParamBuilder.buildExceptionParams(activity, "exception", KjVideoAD.this.posId, type, msg, posId, zoneId, requestId, retryCount)), KjVideoAD.this);
            if (switchData != null) {
                KjVideoAD.this.retryCount++;
                loadAd(spareType, type, "", switchData.getSpareAppID(), switchData.getSpareCodeZoneId(), retryCount + 1);
            }
            KjVideoAD.this.spareType = "";

        }

        @Override
        public void readyShow(boolean can, Object obj, String source) {
            // Casts match the source tag; an unknown tag or can == false leaves the stored ads
            // unchanged.
            if (can) {
                if ("tt".equals(source)) {
                    ttAd = (TTRewardVideoAd) obj;
                } else if ("tx".equals(source)) {
                    txAd = (RewardVideoAD) obj;
                } else if ("bd".equals(source)) {
                    bdAd = (RewardVideoAd) obj;
                } else if ("ks".equals(source)) {
                    ksAd = (KsRewardVideoAd) obj;
                }
            }
        }

    };

    private RewardVideoADListener videoAdListener = new RewardVideoADListener() {

        //视频缓存成功 并展示广告
        @Override
        public void videoCached() {
            // Dismissing the loading dialog here ends the wait that started when the user
            // confirmed.
            skipListener.videoCached();
            videoCached = true;
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }

        @Override
        public void videoLoadSuccess() {
            skipListener.videoLoadSuccess();
        }

        @Override
        public void videoADShow() {
            skipListener.videoADShow();
        }


        @Override
        public void videoRewardVerify() {
            // Storing the time starts the ad-free window that loadAdVideo checks next time;
            // clearing videoCached makes the next confirm fetch new config.
            SpUtils.putLong(activity, "lastVideoShowTime", System.currentTimeMillis());
            videoCached = false;
            rewarded = true;
            skipListener.videoRewardVerify(noAdTime);

        }

        @Override
        public void videoAdClose() {
            skipListener.videoAdClose();
            // The tip appears only if a reward was verified during this load cycle.
            if (rewardTipDialog != null && rewarded) {
                rewardTipDialog.show();
            }
        }

        @Override
        public void videoAdFailed(String msg) {
            // Any failure, including the ad-free message from loadAdVideo, also closes the loading
            // dialog if one exists.
            skipListener.videoAdFailed(msg);
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }

        @Override
        public void videoADClick() {
            skipListener.videoADClick();
        }


        @Override
        public void videoPlayComplete() {
            skipListener.videoPlayComplete();
        }

    };


    /**
     * Dispatches on adSource as last set by loadAd, which is the spare's source after a retry; a
     * null stored ad shows nothing.
     */
    public void show() {
        if ("tx".equals(adSource)) {
            // Captured before error() clears the field: if a spare existed, the spare load takes
            // over and the app is not told of this failure.
            String spareBeforeError = spareType;
            //防止缓存好的广告过期
            if (txAd != null) {
                if (!txAd.hasShown()) {
                    long delta = 1000;//建议给广告过期时间加一个buffer，误差一秒钟，防止临过期的广告曝光
                    //广告是否仍在有效期内
                    if (SystemClock.elapsedRealtime() < (txAd.getExpireTimestamp() - delta)) {
                        txAd.showAD();
                    } else {
                        rewardStateListener.error("tx", "激励视频广告已过期，请再次请求广告后进行广告展示！", spareType, zoneId, "", retryCount);
                        if ("".equals(spareBeforeError)) {
                            videoAdListener.videoAdFailed("激励视频广告已过期，请再次请求广告后进行广告展示！");
                        }
                    }

                } else {
                    rewardStateListener.error("tx", "此条广告已经展示过，请再次请求广告后进行广告展示！", spareType, zoneId, "", retryCount);
                    if ("".equals(spareBeforeError)) {
                        videoAdListener.videoAdFailed("此条广告已经展示过，请再次请求广告后进行广告展示！");
                    }
                }
            }
        } else if ("tt".equals(adSource)) {
            if (ttAd != null) {
                ttAd.showRewardVideoAd(activity);
            }

        } else if ("bd".equals(adSource)) {
            if (bdAd != null) {
                bdAd.show();
            }
        } else if ("ks".equals(adSource)) {
            if (ksAd != null) {
                // Only landscape and portrait are handled; an undefined orientation shows nothing.
                int rotation = activity.getResources().getConfiguration().orientation;
                // 快手广告 分横竖屏
                if (rotation == Configuration.ORIENTATION_LANDSCAPE) {
                    KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder()
                            .showLandscape(true)
                            .build();
                    ksAd.showRewardVideoAd(activity, playConfig);
                } else if (rotation == Configuration.ORIENTATION_PORTRAIT) {
                    ksAd.showRewardVideoAd(activity, null);
                }

            }
        }
    }

    /**
     * @param reportType  上报类型
     * @param spareType   广告类型
     * @param adId        广告位id
     * @param errorType   错误码
     * @param msg         未使用
     * @param posId       将要展示广告的id
     * @param zoneId      附加上报参数
     * @description 通用Api请求接口
     */
    final void requestAd(String reportType, String spareType, String adId, int errorType, String msg, String posId, String zoneId) {
        // Event params are encrypted before AdRequester sends them, with this object as callback.
        String data = ParamBuilder.buildEventParams(activity, reportType, adId, errorType, requestId, spareType, "", posId, zoneId, "");
        String encrypt = CryptoUtils.encrypt(data);
        AdRequester.reportEvent(activity, encrypt, this);
    }

    final void requestSwitch() {
        //每次请求retryCount都初始化为1
        retryCount = 1;
        String data = ParamBuilder.buildSwitchParams(activity, "switch", posId, "rewardVideo");
        String encrypt = CryptoUtils.encrypt(data);
        AdRequester.requestSwitch(activity, encrypt, this);
    }


    /**
     * 根据广告来源加载对应平台的激励视频广告
     */
    final void loadAd(String adSource, String lastSource, String spareType, final String appId, String adZoneId, int retryCount) {
        // zoneId and adSource are kept for show() and its tx error reports.
        this.zoneId = adZoneId;
        this.adSource = adSource;
        if ("bd".equals(adSource)) {
            new BdRewardVideo(activity, videoAdListener, appId, adZoneId, spareType, rewardStateListener, retryCount);
        } else if ("tx".equals(adSource)) {
            // The app and zone IDs are kept in shared preferences under network-specific keys.
            SpUtils.putString(activity, "bravonor_tx_appID", appId);
            SpUtils.putString(activity, "bravonor_tx_adZoneId_reward_video", adZoneId);
            // lastSource must be non-null; callers pass "" or the failed type, and init is skipped
            // when a retry stays on the same network.
            if (!lastSource.equals("tx")) {
                GDTADManager.getInstance().initWith(activity, appId);
            }
            new TxRewardVideoAD(activity, videoAdListener, appId, adZoneId, spareType, rewardStateListener, retryCount);
        } else if ("tt".equals(adSource)) {
            SpUtils.putString(activity, "bravonor_tt_appID", appId);
            SpUtils.putString(activity, "bravonor_tt_adZoneId_reward_video", adZoneId);
            if (!lastSource.equals("tt")) {
                TTAdSdk.init(activity, AdCenter.getInstance(activity).buildConfig(activity, appId));
            }
            new TtRewardVideo(activity, videoAdListener, adZoneId, spareType, rewardStateListener, retryCount);
        } else if ("ks".equals(adSource)) {
            if (!lastSource.equals("ks")) {
                AdCenter.getInstance(activity).initKSSDK(activity, appId);
            }
            new KsRewardVideoAdapter(activity, videoAdListener, adZoneId, spareType, rewardStateListener, retryCount);
        }
    }


}
