package com.lantelix.commonlibrary.utils.dialog;

import android.view.ViewTreeObserver;

class CommonAlertLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final CommonAlertDialog dialog;

    CommonAlertLayoutListener(CommonAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onGlobalLayout() {
        // Runs once, after the next layout of the tree, and wraps the content to the current width.
        dialog.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        dialog.contentView.setText(dialog.wrapText(dialog.contentView));
    }
}
