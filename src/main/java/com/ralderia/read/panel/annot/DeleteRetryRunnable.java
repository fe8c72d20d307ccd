package com.ralderia.read.panel.annot;

/**
 * Tries the next deletion again once the document's pending changes had time to finish.
 */
class DeleteRetryRunnable implements Runnable {
    final AnnotPanel.AnnotController controller;

    DeleteRetryRunnable(AnnotPanel.AnnotController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.deleteNext();
    }
}
