/*
 * Runs on the UI thread once NormalIconLoader has stored the icon, and repaints the whole document
 * view.
 */
package com.ralderia.module.jscore;

class NormalIconDone implements Runnable {
    private final NormalIconLoader loader;

    NormalIconDone(NormalIconLoader loader) { this.loader = loader; }

    public void run() {
        loader.pin.docView.invalidate(null);
    }
}
