/*
 * Handles the dialog result for BalloonLoader: on success it calls the JavaScript function at the
 * chosen action index, and in every case it frees the balloon id.
 */
package com.ralderia.module.jscore;

import com.ralderia.app.common.SimpleCallback;

class BalloonLoaderCallback extends SimpleCallback<Integer, Boolean, Void> {
    final BalloonLoader loader;

    BalloonLoaderCallback(BalloonLoader l) {
        this.loader = l;
    }

    @Override
    public void onResult(
            boolean succeeded, Integer index, Boolean extra, Void unused) {
        if (succeeded) {
            // The index is checked against jsFunctions; with two functions, only 0 and 1 lead to a
            // call.
            if (index >= 0 && index < this.loader.jsFunctions.size())
                this.loader.toolHandler.callJavaScriptHFunction(this.loader.jsFunctions, index, null, null);
        }
        // Removing the id lets the same balloon be shown again later.
        this.loader.toolHandler.mBalloonList.remove(this.loader.balloonId);
    }
}
