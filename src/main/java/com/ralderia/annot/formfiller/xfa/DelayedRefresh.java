/*
 * Posted by RefreshListener 100 ms after the keyboard appears, it repeats the scroll to the
 * focused annot and then updates the layout.
 */
package com.ralderia.annot.formfiller.xfa;

class DelayedRefresh implements Runnable {
    final RefreshListener listener;

    DelayedRefresh(RefreshListener listener) {
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.listener.filler.scrollToAnnot();
        this.listener.filler.updateLayout();
    }
}
