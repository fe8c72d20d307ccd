// Stand-in for the Tencent ad SDK (GDT): loads nothing and reports no fill to the listener.
// No ad is ever delivered, so a view holds no ad data.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.AdData;

public class NativeExpressADView extends FrameLayout {
    public NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
        requestLayout();
    }

    public void destroy() {
        removeAllViews();
    }

    public AdData getBoundData() {
        return null;
    }
}
