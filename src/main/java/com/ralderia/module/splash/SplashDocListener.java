package com.ralderia.module.splash;

import com.ralderia.app.event.DocEventListener;
import com.ralderia.doc.model.DM_Document;

/**
 * A document opened while the splash ad shows (e.g. from another app): the ad goes away.
 */
class SplashDocListener implements DocEventListener {
    final SplashModule module;

    SplashDocListener(SplashModule module) {
        this.module = module;
    }

    @Override
    public void onDocumentOpened(DM_Document doc, int errCode) {
        if (module.splashView == null || SplashModule.adContainer == null)
            return;
        if (module.timer != null)
            module.timer.cancel();
        module.releaseAdViews();
    }
}
