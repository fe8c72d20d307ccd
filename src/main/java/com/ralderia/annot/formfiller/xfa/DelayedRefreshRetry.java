/*
 * Posted by RefreshListener 100 ms after the keyboard hides, it repeats the scroll to the focused
 * annot and then updates the layout.
 */
package com.ralderia.annot.formfiller.xfa;

class DelayedRefreshRetry implements Runnable {
    final RefreshListener listener;

    DelayedRefreshRetry(RefreshListener listener) {
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.listener.filler.scrollToAnnot();
        this.listener.filler.updateLayout();
    }
}
