/*
 * Turns a TT draw-feed load result into type-0 DrawModelAdData wrappers and hands them to the
 * owner's DrawModelListener in one list.
 */
package com.bravonor.adsdk.TTAd;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bravonor.adsdk.Interface.DrawModelAd;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

class TtDrawLoadListener implements TTAdNative.NativeExpressAdListener {
    final TtDrawModelAd owner;

    TtDrawLoadListener(TtDrawModelAd owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int i, String s) {
        owner.modelListener.onError(s);
        // Load errors go to both listeners, but the empty-result case below reaches only the
        // DrawModelListener.
        owner.nativeListener.error("tt", s, owner.codeId, i + "");

    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        if (list == null || list.isEmpty()) {
            owner.modelListener.onError("未匹配到合适的广告，请稍后再试");
        } else {
            List<DrawModelAd> drawModelAdList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                // ad type 0: tt draw ad
                DrawModelAdData drawUnity = new DrawModelAdData(owner.activity, list.get(i), null, owner.codeId, 0);
                // Each ad gets its own random id. Stripping the four hyphens leaves 32 hex
                // characters, which are later sent with that ad's show and click reports.
                String nativeUuid= UUID.randomUUID().toString();
                nativeUuid = nativeUuid.replaceAll("-", "");
                drawUnity.setNativeUuid(nativeUuid);
                // Set here so the interaction adapters can report events once the caller attaches
                // a listener.
                drawUnity.setNativeListener(owner.nativeListener);
                drawModelAdList.add(drawUnity);
            }
            owner.modelListener.onNativeDrawAdLoad(drawModelAdList);
        }
    }
}
