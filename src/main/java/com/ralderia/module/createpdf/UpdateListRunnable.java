package com.ralderia.module.createpdf;

/**
 * Shows the chosen files again: the loading notice closes and the grid is rebuilt.
 */
class UpdateListRunnable implements Runnable {
    final MergePdfPanel owner;

    UpdateListRunnable(MergePdfPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.handler.sendEmptyMessage(1);
    }
}
