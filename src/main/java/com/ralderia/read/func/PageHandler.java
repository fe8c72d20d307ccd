/*
 * Turns the controller's messages into UI updates on the looper of the thread that built it. A
 * what of 0 shows progress and 1 hides it. Codes 2 to 5 each run a follow-up step, then hide
 * progress.
 */
package com.ralderia.read.func;

import android.os.Handler;
import android.os.Message;

class PageHandler extends Handler {
    final ThumbnailController owner;

    PageHandler(ThumbnailController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other what value is ignored.
        switch (msg.what) {
            case 0:
                owner.showProgress();
                break;
            case 1:
                owner.hideProgress();
                break;
            case 3:
                // The follow-up runs only when arg1 is 0. Progress is hidden for any arg1, so the
                // spinner also goes away when the step is skipped.
                if (msg.arg1 == 0) {
                    owner.refreshAdapter();
                }
                owner.hideProgress();
                break;
            case 4:
                if (msg.arg1 == 0) {
                    owner.renumberPages();
                }
                owner.hideProgress();
                break;
            case 5:
                if (msg.arg1 == 0) {
                    owner.updateAfterAdd();
                }
                owner.hideProgress();
                break;
            // The cases are out of numeric order, but each one ends in break, so the order has no
            // effect.
            case 2:
                if (msg.arg1 == 0) {
                    owner.removeSelectedPages();
                }
                owner.hideProgress();
                break;
        }

    }
}
