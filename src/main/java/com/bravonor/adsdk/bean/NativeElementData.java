/*
 * Holds one native feed ad, either a self-served one filled from its fields or one wrapping a
 * third-party response object in nativeResponse, and reports its exposure and clicks through
 * nativeListener. recordImpression attaches a pre-draw listener that waits until the view is on
 * screen with its full measured height visible. Then, according to switch_xxl, it either records
 * the view tree and sends it as JSON, or registers the view with the TTFeedAd so that SDK's
 * callbacks report show and click. handleClick serves only self-served ads, by downloading or
 * opening a landing page. isFirst is shared by both exposure paths and, once set, stops further
 * exposure handling for this instance.
 */
package com.bravonor.adsdk.bean;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.google.gson.Gson;
import com.bravonor.adsdk.Interface.NativeListener;
import com.bravonor.adsdk.Utils.ViewRecorder;
import com.bravonor.adsdk.Utils.download;
import com.bravonor.adsdk.activity.AppActivity;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class NativeElementData implements NativeAdResponse {

    /**
     * Set when exposure handling starts and never cleared, so at most one exposure path runs per
     * object; any pre-draw listener that runs afterwards removes itself on its first pass.
     */
    boolean isFirst = false;
    /**
     * Must be set before a click or a qualifying pre-draw pass, since handleClick and every report
     * call it directly.
     */
    NativeListener nativeListener;

    String nativeUuid;
    String switch_xxl;

    /**
     * Filled by recordListener with each record delivered before the final callback, then
     * serialized whole by Gson.
     */
    List<Record> allchildAttribute = new ArrayList<>();

    //@描述：监听录制完成之后的操作
    RecordListener recordListener = new RecordListener() {
        @Override
        public void record(Record record, int index, int total) {
            // Only a call whose index equals total sends the list, and that call's own record is
            // not added; for example, with total 3 a call with index 2 adds its record and a call
            // with index 3 sends the list.
            if (index != total) {
                //@描述：录制没有完成，将录制好的子view数据添加到总的list中
                allchildAttribute.add(record);
            } else {
                //@描述：录制完成，上报曝光数据
                isFirst = true;
                String msg = new Gson().toJson(allchildAttribute);
                // For self-served ads the JSON goes in the fourth argument; the third-party path
                // instead passes 0 and "0" for adId and uuid and adZoneId in the fifth argument.
                nativeListener.show("kj", adId, uuid, msg, "", "xxl", nativeUuid);
            }
        }
    };

    public int getAdId() {
        return adId;
    }

    public String getAppName() {
        return appName;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    @Override
    public String getDesc() {
        return adInfo;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public String getKjAdLogo() {
        return kjAdLogo;
    }

    @Override
    public String getPicUrl() {
        return picUrl;
    }

    @Override
    public List<String> getPicUrls() {
        return picurls;
    }

    public String getTargetPack() {
        return targetPack;
    }

    @Override
    public String getTitle() {
        return adName;
    }

    public String getUuid() {
        return uuid;
    }

    public String isDownApp() {
        return isDownApp;
    }

    @Override
    public void handleClick(View view) {
        // Only self-served ads are handled here; when a third-party response is attached, clicks
        // come from the interaction listener registered with it in recordImpression.
        if (getNativeResponse() == null) {
            //@描述：判断当前广告是否是下载类型
            if ("1".equals(isDownApp)) {
                FileInfo fileInfo = new FileInfo(adId, clickUrl, appName, 0L, 0L, targetPack);
                download.down(view.getContext(), fileInfo);
            } else {
                //@描述：普通类型直接打开落地页
                Intent intent = new Intent(view.getContext(), AppActivity.class);
                intent.putExtra("bravonor_adUrl", clickUrl);
                intent.putExtra("bravonor_adTitle", adName);
                view.getContext().startActivity(intent);
            }
            // Reported after either branch, so a download and a landing-page open both count as a
            // click.
            nativeListener.click("kj", adId, uuid, "", "", "xxl", nativeUuid);
        }
    }

    @Override
    public void recordImpression(View view) {
        // Runs before every frame of the view's tree, so the checks below repeat each frame until
        // the view first qualifies.
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Once an impression is counted, a listener left from an earlier call is removed.
                // If the view is hidden or partly clipped, the pass falls through and the listener
                // stays attached.
                if (isFirst) {
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
                // getVisible needs the whole measured height on screen: with a measured height of
                // 300 px and only 200 px unclipped it returns false, and the check runs again on
                // the next frame.
                if (view.getVisibility() == View.VISIBLE && view.isShown() && !isFirst && getVisible(view)) {
                    // switch_xxl picks the exposure path; for any value other than the ones tested
                    // here, the listener is still removed once the view qualifies.
                    if ("kj".equals(switch_xxl)) {
                        // Set before recording starts, so a pre-draw pass that runs during
                        // recording does not start a second recording.
                        isFirst = true;
                        //@描述：创建包含子view结构的View树，并交给录制函数处理
                        ViewRecorder.recordTree(ViewRecorder.getRecordTree(view), recordListener);
                    } else if ("bd".equals(switch_xxl)) {

                    } else if ("tt".equals(switch_xxl)) {
                        // Set even when the response is not a TTFeedAd, in which case nothing is
                        // registered and no exposure is reported.
                        isFirst = true;
                        // The same one-element list is passed as both the click views and the
                        // creative views, so the ad view is registered in both roles.
                        List<View> clip = new ArrayList<>();
                        clip.add(view);
                        if (getNativeResponse() instanceof TTFeedAd) {
                            ((TTFeedAd) getNativeResponse()).registerViewForInteraction((ViewGroup) view, clip, clip, new TTNativeAd.AdInteractionListener() {
                                @Override
                                public void onAdClicked(View view, TTNativeAd ad) {
                                    if (ad!=null){
                                        nativeListener.click("tt",0,"0","",adZoneId,"xxl",nativeUuid);
                                        Log.i("msg","click1");
                                    }
                                }

                                @Override
                                public void onAdCreativeClick(View view, TTNativeAd ad) {
                                    if (ad!=null){
                                        // A creative click is reported exactly like an ordinary
                                        // click.
                                        nativeListener.click("tt",0,"0","",adZoneId,"xxl",nativeUuid);
                                        Log.i("msg","click2");
                                    }
                                }

                                @Override
                                public void onAdShow(TTNativeAd ad) {
                                    if (ad!=null){
                                        // On this path exposure is reported by the third-party
                                        // callback, not at the moment the view first qualifies
                                        // here.
                                        nativeListener.show("tt",0,"0","",adZoneId,"xxl",nativeUuid);
                                    }
                                }
                            });
                        }
                    }
                    // Reached after any branch once the view qualifies, so this listener stops
                    // checking.
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                // Returning true lets every frame draw, whether or not the view qualified.
                return true;
            }
        });
    }

    /**
     * Only vertical clipping counts: a view cut off at the side but with its full height visible
     * still passes. getLocalVisibleRect returns false when no part of the view is visible.
     */
    public boolean getVisible(View view) {
        //@描述：创建一个矩形
        Rect rect = new Rect();
        //@描述：view有可见区域，且可见高度不小于测量高度时，视为完全可见
        return view.getLocalVisibleRect(rect) && rect.height() >= view.getMeasuredHeight();
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setDownApp(String downApp) {
        isDownApp = downApp;
    }

    public void setNativeListener(NativeListener nativeListener) {
        this.nativeListener = nativeListener;
    }

    public void setNativeUuid(String nativeUuid) {
        this.nativeUuid = nativeUuid;
    }

    public void setSwitch_xxl(String switch_xxl) {
        this.switch_xxl = switch_xxl;
    }

    public void setTargetPack(String targetPack) {
        this.targetPack = targetPack;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Third-party placement id; on the TTFeedAd path it is sent in place of adId.
     */
    String adZoneId;

    int adId;

    private String picUrl;
    private String iconUrl;
    private String adName;
    private String adInfo;
    private String isDownApp;
    private String clickUrl;
    private String appName;
    private String kjAdLogo;
    private String brandName;
    private String targetPack;
    private List<String> picurls;
    String uuid;

    private String webUrl;
    private String adMode;


    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getAdMode() {
        return adMode;
    }

    public void setAdMode(String adMode) {
        this.adMode = adMode;
    }

    /**
     * Null for self-served ads; handleClick and the "tt" path both branch on it, and only the full
     * constructor sets it.
     */
    private Object nativeResponse;

    public Object getNativeResponse() {
        return nativeResponse;
    }

    public NativeElementData() {

    }

    public String getNativeUuid() {
        return nativeUuid;
    }

    @Override
    public String toString() {
        return "NativeElementData{" +
                "adId=" + adId +
                ", picUrl='" + picUrl + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", adName='" + adName + '\'' +
                ", adInfo='" + adInfo + '\'' +
                ", isDownApp='" + isDownApp + '\'' +
                ", clickUrl='" + clickUrl + '\'' +
                ", appName='" + appName + '\'' +
                ", kjAdLogo='" + kjAdLogo + '\'' +
                ", brandName='" + brandName + '\'' +
                ", targetPack='" + targetPack + '\'' +
                ", picurls=" + picurls +
                ", uuid='" + uuid + '\'' +
                ", adZoneId='" + adZoneId + '\'' +
                ", webUrl='" + webUrl + '\'' +
                ", adMode='" + adMode + '\'' +
                ", switch_xxl='" + switch_xxl + '\'' +
                ", nativeResponse=" + nativeResponse +
                ", nativeUuid='" + nativeUuid + '\'' +
                '}';
    }

    /**
     * Sets every ad field except nativeListener, nativeUuid and switch_xxl, which must be set
     * through their setters before recordImpression or handleClick is used.
     */
    public NativeElementData(int adId, String picUrl, String iconUrl, String adName, String adInfo, String isDownApp, String clickUrl, String appName, String kjAdLogo, String brandName, String targetPack, List<String> picurls, String uuid, String adZoneId, Object response) {
        this.adId = adId;
        this.picUrl = picUrl;
        this.iconUrl = iconUrl;
        this.adName = adName;
        this.adInfo = adInfo;
        this.isDownApp = isDownApp;
        this.clickUrl = clickUrl;
        this.appName = appName;
        this.kjAdLogo = kjAdLogo;
        this.brandName = brandName;
        this.targetPack = targetPack;
        this.picurls = picurls;
        this.uuid = uuid;
        this.adZoneId = adZoneId;
        this.nativeResponse = response;
    }


    @Override
    public View getView() {
        return null;
    }

    /**
     * Callback the recorder invokes with each Record, its index and the total; the implementation
     * above treats an index equal to total as the end of recording.
     */
    public interface RecordListener {
        //@描述：监听录制完成之后的操作
        public void record(Record bean, int index, int total);
    }

}
