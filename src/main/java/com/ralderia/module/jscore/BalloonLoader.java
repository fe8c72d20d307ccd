/*
 * Shows a dialog balloon with a title, a message and action buttons. Through
 * BalloonLoaderCallback, each action index is tied to the JavaScript function at the same position
 * in jsFunctions.
 */
package com.ralderia.module.jscore;

import com.ralderia.app.AppContext;

import java.util.ArrayList;

class BalloonLoader implements Runnable {
    final JSC_ToolHandler toolHandler;
    final String balloonId;
    final String title;
    final String message;
    final ArrayList actions;
    final ArrayList jsFunctions;

    BalloonLoader(
            JSC_ToolHandler toolhandler, String balloonid, String title, String msg, ArrayList actions, ArrayList jsarr) {
        this.toolHandler = toolhandler;
        this.balloonId = balloonid;
        this.title = title;
        this.message = msg;
        this.actions = actions;
        this.jsFunctions = jsarr;
    }

    public void run() {
        // Nothing is shown before the module is initialised.
        if (!this.toolHandler.mModuleInited)
            return;
        // The balloon id stays in mBalloonList while its dialog is open, so a second request with
        // the same id is dropped until the callback removes it.
        if (this.toolHandler.mBalloonList.contains(this.balloonId))
            return;
        AppContext
                .getInstance()
                .getDialogManager()
                .show(true, this.title, this.message, null, this.actions,
                        new BalloonLoaderCallback(this));
        this.toolHandler.mBalloonList.add(this.balloonId);
    }
}
