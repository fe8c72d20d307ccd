/*
 * Lifecycle callback that PageNumberJumpModule registers with the reader context and removes on
 * unload. The creation callback writes one debug log line.
 */
package com.ralderia.read.func;

import android.app.Activity;
import android.os.Bundle;

import com.ralderia.app.event.AppLifecycleCallback;
import com.ralderia.app.logger.AppLogger;

class ActivityLifecycleLogger implements AppLifecycleCallback {
    final PageNumberJumpModule owner;

    ActivityLifecycleLogger(PageNumberJumpModule pageNumberJumpModule) {
        this.owner = pageNumberJumpModule;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        AppLogger.debug("jsmith", "onCreate");
    }

    /**
     * The started, resumed, paused, stopped and destroyed callbacks do nothing.
     */
    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
