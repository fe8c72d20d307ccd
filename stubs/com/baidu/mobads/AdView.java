// Stand-in for the Baidu ad SDK (mobads): loads nothing and reports no fill to the listener.
// The banner view stays empty; its listener hears the failure once set.
package com.baidu.mobads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {
    private static String appSid;

    private AdViewListener listener;

    public AdView(Context context, String adPlaceId) {
        super(context);
    }

    public static void setAppSid(Context context, String sid) {
        appSid = sid;
    }

    public void setListener(final AdViewListener listener) {
        this.listener = listener;
        NoFill.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed(NoFill.MESSAGE);
            }
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
