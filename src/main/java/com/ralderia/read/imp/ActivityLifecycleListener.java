/*
 * Relays activity lifecycle callbacks from the reader to the controller's eventListeners and then
 * to the app-wide event manager from AppContext. For destroy, configuration change, activity
 * result and state change, the controller listeners run first in list order and the global manager
 * runs last. onCreate goes only to the global manager. Key presses stop at the first handler that
 * consumes them: an open popup, then the controller listeners, then the global manager. Activity
 * results also reach the controller's storage-access permission handling, after every other
 * receiver.
 */
package com.ralderia.read.imp;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ralderia.app.AppContext;
import com.ralderia.app.event.AppLifecycleAdapter;
import com.ralderia.app.event.AppLifecycleListener;
import com.ralderia.view.popup.PopupManager;

class ActivityLifecycleListener extends AppLifecycleAdapter {
        final ReaderController owner;

        ActivityLifecycleListener(ReaderController owner) {
            this.owner = owner;
        }

        @Override
        public void onCreate(Activity activity, Bundle savedInstanceState) {
            AppContext.getInstance().getEventManager().onCreate(activity, savedInstanceState);
        }

        @Override
        public void onDestroy(Activity activity) {
            for (AppLifecycleListener listener : owner.eventListeners) {
                listener.onDestroy(activity);
            }
            AppContext.getInstance().getEventManager().onDestroy(activity);
        }

        @Override
        public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
            // A visible popup takes the key first: hiding it consumes the event, so a key press
            // that closes a popup reaches no listener.
            if (PopupManager.getInstance().hideIfShowing()) {
                return true;
            }
            for (AppLifecycleListener listener : owner.eventListeners) {
                if (listener.onKeyDown(activity, keyCode, event)) {
                    return true;
                }
            }
            if (AppContext.getInstance().getEventManager().onKeyDown(activity, keyCode, event)) {
                return true;
            }
            return false;
        }

        @Override
        public void onConfigurationChanged(Activity activity, Configuration newConfig) {
            for (AppLifecycleListener listener : owner.eventListeners) {
                listener.onConfigurationChanged(activity, newConfig);
            }
            AppContext.getInstance().getEventManager().onConfigurationChanged(activity, newConfig);
        }

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            for (AppLifecycleListener listener : owner.eventListeners) {
                listener.onActivityResult(activity, requestCode, resultCode, data);
            }
            AppContext.getInstance().getEventManager().onActivityResult(activity, requestCode, resultCode, data);
            // Called last, after every listener and the global manager have seen the same request
            // and result codes.
            owner.handleSafPermissionResult(activity, requestCode, resultCode, data);
        }

        @Override
        public void onStateChanged(boolean created, int category) {
            for (AppLifecycleListener listener : owner.eventListeners) {
                listener.onStateChanged(created, category);
            }
            AppContext.getInstance().getEventManager().onStateChanged(created, category);
        }
    }
