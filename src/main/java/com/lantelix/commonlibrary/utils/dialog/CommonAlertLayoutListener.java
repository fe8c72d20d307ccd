package com.lantelix.commonlibrary.utils.dialog;

import android.view.ViewTreeObserver;

class CommonAlertLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final CommonAlertDialog dialog;

    CommonAlertLayoutListener(CommonAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onGlobalLayout() {
        // Runs after every layout of the tree and re-wraps the content to the current width.
        dialog.contentView.setText(dialog.wrapText(dialog.contentView));
    }
}
