/*
 * Keyboard listener for the XFA handler. Each time the keyboard is shown or hidden, it scrolls to
 * the current annot at once. It then posts a second scroll and layout update 100 ms later on the
 * main handler.
 */
package com.ralderia.annot.formfiller.xfa;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.KeyboardUtil;

class RefreshListener implements KeyboardUtil.KeyboardListener {
    final XfaAnnotHandler filler;

    RefreshListener(XfaAnnotHandler filler) {
        this.filler = filler;
    }

    @Override // com.ralderia.app.util.KeyboardUtil.KeyboardListener
    public void onKeyboardShown(int keyHeight) {
        this.filler.scrollToAnnot();
        // The show and hide cases post different Runnable classes, but both perform the same two
        // steps.
        AppContext.getInstance().getThreadManager().getMainHandler().postDelayed(new DelayedRefresh(this), 100L);
    }

    @Override // com.ralderia.app.util.KeyboardUtil.KeyboardListener
    public void onKeyboardHidden() {
        this.filler.scrollToAnnot();
        AppContext.getInstance().getThreadManager().getMainHandler().postDelayed(new DelayedRefreshRetry(this), 100L);
    }
}
