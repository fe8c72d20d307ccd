// Stand-in for the ByteDance ad SDK (openadsdk): loads nothing and reports no fill to the listener.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
