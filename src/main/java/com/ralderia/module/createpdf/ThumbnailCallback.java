package com.ralderia.module.createpdf;

/**
 * A file's thumbnail became ready: the grid of chosen files is drawn again with it.
 */
class ThumbnailCallback implements com.ralderia.view.filebrowser.ThumbnailCallback {
    final MergePdfPanel owner;

    ThumbnailCallback(MergePdfPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onOperationDone(boolean success, String path) {
        if (success)
            owner.updateSelectedList();
    }
}
