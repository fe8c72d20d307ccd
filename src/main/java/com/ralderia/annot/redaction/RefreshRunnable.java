/*
 * Posted to the UI thread by LoadCompleteListener. It sets reader state 10, makes the panel's
 * redaction controller the active tool and then sets redact mode 0, in that order.
 */
package com.ralderia.annot.redaction;

import com.ralderia.app.AppContext;

class RefreshRunnable implements Runnable {
    final LoadCompleteListener parent;

    RefreshRunnable(LoadCompleteListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        AppContext.getInstance().getReaderContext().setState(10);
        AppContext.getInstance().getReaderContext().getToolManager().setActiveTool(parent.panel.redactionController);
        parent.panel.setRedactMode(0);
    }
}
