package com.ralderia.app.frame;

/**
 * The game center lets the app exit: the main activity is closed.
 */
class GameExitCallback implements com.nearme.game.sdk.callback.GameExitCallback {
    final AppActivity activity;

    GameExitCallback(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void exitGame() {
        activity.finish();
    }
}
