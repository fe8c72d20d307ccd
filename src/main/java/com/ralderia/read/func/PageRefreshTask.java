/*
 * Turns to the next page when run, but only if owner.owner.flipping is still true at that moment,
 * so a stop before it runs skips the turn.
 */
package com.ralderia.read.func;

import com.ralderia.app.AppContext;

class PageRefreshTask implements Runnable {
    final FlipLoopTask owner;

    PageRefreshTask(FlipLoopTask owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.owner.flipping) {
            AppContext.getInstance().getReaderContext().getDocView().gotoNextPage(true);
        }
    }
}
