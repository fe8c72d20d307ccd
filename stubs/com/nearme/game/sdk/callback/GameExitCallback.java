// Stand-in for the OPPO game center SDK: told when the game (the app) may exit.
package com.nearme.game.sdk.callback;

public interface GameExitCallback {
    void exitGame();
}
