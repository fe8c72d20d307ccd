/*
 * Countdown listener for the join-error dialog that SharedReviewPanelListener.onRangeChanged
 * builds. When that dialog's countdown finishes, it clears the reader's active tool through the
 * owner's panel, sets the reader context state to 1 and dismisses the dialog. A cancelled
 * countdown does nothing.
 */
package com.ralderia.module.sharedreview;

import com.ralderia.app.AppContext;
import com.ralderia.doc.DocSelection;
import com.ralderia.view.dialog.match.MatchDialog;
import com.ralderia.view.dialog.match.UIMatchDialog;

class JoinDialogTimeoutListener implements MatchDialog.CountdownListener {
    final SharedReviewPanelListener listenerOwner;
    final UIMatchDialog dialog;

    JoinDialogTimeoutListener(SharedReviewPanelListener owner, UIMatchDialog dialog) {
        listenerOwner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onCountdownFinished(long timeToFinish) {
        listenerOwner.panel.reader.getToolManager().setActiveTool((DocSelection) null);
        AppContext.getInstance().getReaderContext().setState(1);
        dialog.dismiss();
    }

    @Override
    public void onCountdownCancelled() {
    }
}
