package com.bravonor.adsdk.KSAd;

import android.app.Activity;

import com.bravonor.adsdk.Interface.DrawModelAd;
import com.bravonor.adsdk.Interface.DrawModelListener;
import com.bravonor.adsdk.Interface.NativeListener;
import com.bravonor.adsdk.TTAd.DrawModelAdData;
import com.bravonor.adsdk.bean.DrawSlot;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Loads draw (video feed) ads from the "ks" platform and wraps each in a DrawModelAdData.
 */
public class KsDrawModelAd {
    Activity activity;
    String codeId;
    DrawSlot drawSlot;
    DrawModelListener modelListener;
    NativeListener nativeListener;

    public KsDrawModelAd(Activity activity, String codeId, DrawSlot drawSlot, DrawModelListener modelListener, NativeListener nativeListener) {
        this.activity = activity;
        this.codeId = codeId;
        this.drawSlot = drawSlot;
        this.modelListener = modelListener;
        this.nativeListener = nativeListener;
        loadAd();
    }

    private void loadAd() {
        long posId;
        try {
            posId = Long.parseLong(codeId);
        } catch (NumberFormatException e) {
            modelListener.onError("invalid slot id " + codeId);
            nativeListener.error("ks", "invalid slot id " + codeId, codeId, "");
            return;
        }
        KsScene scene = new KsScene.Builder(posId).adNum(drawSlot.getAdNum()).build();
        KsAdSDK.getLoadManager().loadDrawAd(scene, new KsLoadManager.DrawAdListener() {
            @Override
            public void onError(int code, String message) {
                modelListener.onError(message);
                nativeListener.error("ks", message, codeId, code + "");
            }

            @Override
            public void onDrawAdLoad(List<KsDrawAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    modelListener.onError("未匹配到合适的广告，请稍后再试");
                    return;
                }
                List<DrawModelAd> list = new ArrayList<>();
                for (KsDrawAd ad : ads) {
                    DrawModelAdData data = new DrawModelAdData(activity, null, ad, codeId, 1);
                    data.setNativeUuid(UUID.randomUUID().toString().replaceAll("-", ""));
                    data.setNativeListener(nativeListener);
                    list.add(data);
                }
                modelListener.onNativeDrawAdLoad(list);
            }
        });
    }
}
