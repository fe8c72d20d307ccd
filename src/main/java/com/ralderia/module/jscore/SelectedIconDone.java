/*
 * Runs on the UI thread once SelectedIconLoader has stored the icon, and repaints the whole
 * document view.
 */
package com.ralderia.module.jscore;

class SelectedIconDone implements Runnable {
    private final SelectedIconLoader loader;

    SelectedIconDone(SelectedIconLoader loader) { this.loader = loader; }

    public void run() {
        loader.pin.docView.invalidate(null);
    }
}
