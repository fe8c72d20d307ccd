/*
 * Requests a batch of native express ads of size Width by Height as soon as it is constructed,
 * wraps each returned view in a NativeModelData, renders it, and passes the collected list to the
 * NativeModelListener. A failed request, an empty result or a failed render goes to both
 * linstener.reqError and nativeListener.error, tagged "tx" with the zone id. Exposure and click
 * are reported to nativeListener with a name cut from the view's string form, then forwarded to
 * linstener. start_time, stamped when loading begins, is used to log fetch and show latency.
 */
package com.bravonor.adsdk.TXAd;

import android.app.Activity;
import android.util.Log;

import com.bravonor.adsdk.Interface.NativeListener;
import com.bravonor.adsdk.Interface.NativeModelListener;
import com.bravonor.adsdk.bean.NativeModelData;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class TxNativeModelAd {

    private Activity mActivity;
    String adZoneId;
    NativeModelListener linstener;
    private String txAppId;
    private int Width;
    private int Height;
    private Integer adNum = 0;
    /**
     * Raw list shared by the load callbacks; it is cleared when loading starts, and this same
     * instance is handed to reqSuccess.
     */
    ArrayList beans = new ArrayList();
    private NativeExpressAD nativeExpressAD;
    long start_time;
    NativeListener nativeListener;
    /**
     * Every field is assigned before loadAd runs, because the SDK callbacks read them. loadAd is
     * only called from here, so each instance fetches once.
     */
    public TxNativeModelAd(Activity mActivity, NativeModelListener linstener, NativeListener nativeListener , String txAppId, String adZoneId, int Width, int Height, Integer adNum){
        this.mActivity =mActivity;
        this.linstener=linstener;
        this.nativeListener = nativeListener;
        this.txAppId=txAppId;
        this.adZoneId=adZoneId;
        this.Width =Width ;
        this.Height =Height ;
        // adNum is unboxed when passed to loadAD, so a null count throws NullPointerException
        // there.
        this.adNum = adNum;
        loadAd();
    }



    private void loadAd() {
        start_time = System.currentTimeMillis();
        beans.clear();
        ADSize adSize=new ADSize(Width,Height);
        nativeExpressAD = new NativeExpressAD(mActivity, adSize, adZoneId,new NativeExpressAD.NativeExpressADListener(){

            @Override
            public void onNoAD(AdError adError) {
                // The numeric error code is turned into a string by appending it to "".
                linstener.reqError(adError.getErrorMsg());
                    nativeListener.error("tx",adError.getErrorMsg(),adZoneId,adError.getErrorCode()+"");

            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // A null list and an empty list are both reported as no fill, with the fixed
                // message "ad is null!".
                if (list!=null && !list.isEmpty()) {
                    for (int i = 0; i < list.size(); i++) {
                        NativeModelData bean = new NativeModelData(list.get(i));
                        beans.add(bean);
                        // render() only starts rendering; its outcome arrives later through
                        // onRenderSuccess or onRenderFail, after reqSuccess has already run.
                        list.get(i).render();
                    }
                    Log.i("interface_time", "Native_Model_AD_TX_get：" + (System.currentTimeMillis() - start_time));
                    linstener.reqSuccess(beans);
                }else {
                    linstener.reqError("ad is null!");
                        nativeListener.error("tx","ad is null!",adZoneId,"");

                }

            }

            @Override
            public void onRenderSuccess(NativeExpressADView view) {

            }

            @Override
            public void onRenderFail(NativeExpressADView view) {
                // Each view that fails to render reports its own error, whether or not reqSuccess
                // was already called for the batch.
                linstener.reqError(view.toString());
                    nativeListener.error("tx",view.toString(),adZoneId,"");
            }

            @Override
            public void onADExposure(NativeExpressADView view) {
                Log.i("interface_time", "Native_Model_AD_TX_show：" + (System.currentTimeMillis() - start_time));
                // The name is what remains of view.toString() after the fully qualified class name
                // is removed and every character in the bracket class is deleted. onADClicked uses
                // the same expression, so one view gives the same value in its show and click
                // reports.
                String pkgName = view.toString().replace("com.qq.e.ads.nativ.NativeExpressADView","").replaceAll("[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……& amp;*（）——+|{}【】‘；：”“’。，、？|-]", "");
                    nativeListener.show("tx",0,"","",adZoneId,"xxl",pkgName);
                linstener.onAdShow(view);
            }

            @Override
            public void onADClicked(NativeExpressADView view) {
                String pkgName = view.toString().replace("com.qq.e.ads.nativ.NativeExpressADView","").replaceAll("[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……& amp;*（）——+|{}【】‘；：”“’。，、？|-]", "");
                nativeListener.click("tx",0,"","",adZoneId,"xxl",pkgName);
                linstener.onAdClick(view);
            }

            @Override
            public void onADClosed(NativeExpressADView view) {

            }

            @Override
            public void onADLeftApplication(NativeExpressADView view) {

            }

            @Override
            public void onADOpenOverlay(NativeExpressADView view) {

            }

            @Override
            public void onADCloseOverlay(NativeExpressADView view) {

            }
        });
        // The video options are set after construction and before loadAD, so they apply to this
        // request.
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(1)
                .setAutoPlayMuted(true) // 自动播放时为静音
                .build());
        nativeExpressAD.setBrowserType(BrowserType.Inner);
        nativeExpressAD.loadAD(adNum);
    }


}
