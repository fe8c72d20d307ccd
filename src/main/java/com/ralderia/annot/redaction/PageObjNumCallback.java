/*
 * Receives the Integer that getPageObjNum looked up for LoadCompleteListener and stores it in
 * thumbnailPadding. It refreshes the thumbnail adapter only while the dialog is showing. Failures
 * and onError change nothing.
 */
package com.ralderia.annot.redaction;

import com.ralderia.app.common.ResultCallback;

class PageObjNumCallback implements ResultCallback<Integer, Void, Void> {
    final LoadCompleteListener parent;

    PageObjNumCallback(LoadCompleteListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(boolean success, Integer result, Void param, Void exception) {
        if (success) {
        	parent.panel.thumbnailPadding = result;
            // The null test runs before isShowing, so a dialog that was never created is simply
            // skipped.
            if (parent.panel.thumbnailDialog == null || !parent.panel.thumbnailDialog.isShowing()) return;

            parent.panel.thumbnailAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(long error) {
    }
}
