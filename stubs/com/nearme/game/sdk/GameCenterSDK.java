// Stand-in for the OPPO game center SDK: the game center is not installed, so an exit request
// goes straight back to the app's exit callback.
package com.nearme.game.sdk;

import android.app.Activity;

import com.nearme.game.sdk.callback.GameExitCallback;

public class GameCenterSDK {
    private static final GameCenterSDK INSTANCE = new GameCenterSDK();

    public static GameCenterSDK getInstance() {
        return INSTANCE;
    }

    public void onExit(Activity activity, GameExitCallback callback, boolean showDialog) {
        if (callback != null) {
            callback.exitGame();
        }
    }
}
