// Stand-in for the Tencent ad SDK (GDT): loads nothing and reports no fill to the listener.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
