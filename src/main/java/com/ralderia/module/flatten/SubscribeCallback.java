/*
 * Posts SubscribeSuccessTask to the UI thread only when the subscription result grants the
 * feature; a denial is ignored.
 */
package com.ralderia.module.flatten;

import com.ralderia.app.AppContext;
import com.ralderia.iab.IapCallback;

class SubscribeCallback implements IapCallback {
    final FLT_Module module;

    SubscribeCallback(FLT_Module module) {
        this.module = module;
    }

    @Override
    public void onResult(boolean hasFeature) {
        if (hasFeature) {
            AppContext.getInstance().getThreadManager().runOnUiThread(new SubscribeSuccessTask(this));
        }
    }
}
