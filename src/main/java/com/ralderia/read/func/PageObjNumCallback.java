/*
 * Completes DocLoadListener's start-position lookup for documents whose XFA type is not 0. A
 * successful result becomes the controller's startPosition and, if the thumbnail dialog is
 * showing, the adapter for the current mode is redrawn.
 */
package com.ralderia.read.func;

import com.ralderia.app.common.ResultCallback;

class PageObjNumCallback implements ResultCallback<Integer, Void, Void> {
    final DocLoadListener owner;

    PageObjNumCallback(DocLoadListener owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(long dataStamp) {
    }

    @Override
    public void onResult(boolean success, Integer cur_page, Void data1, Void data2) {
        if (success) {
            owner.owner.startPosition = cur_page;

            // A hidden dialog needs no redraw, and a failed lookup changes nothing.
            if (owner.owner.thumbnailDialog != null && owner.owner.thumbnailDialog.isShowing()) {
                // editMode picks which adapter is on screen, so only that one is notified.
                if (owner.owner.editMode) {
                    owner.owner.editAdapter.notifyDataSetChanged();
                } else {
                    owner.owner.normalAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
