/*
 * Runnable that dismisses the panel's progress dialog. The null check covers runs before
 * ShowProgressRunnable has created one.
 */
package com.ralderia.annot.redaction;

class DismissProgressRunnable implements Runnable {
    final RedactionModule panel;

    DismissProgressRunnable(RedactionModule panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        if (panel.progressDialog != null) {
        	panel.progressDialog.dismiss();
        }
    }
}
