package com.ralderia.view.propertybar.imp;

import android.widget.PopupWindow;

import com.ralderia.app.AppContext;

/**
 * When the property bar closes, the page goes back to its place and the owner is told.
 */
class PropertyBarDismissListener implements PopupWindow.OnDismissListener {
    final AnnotPropertyBar bar;

    PropertyBarDismissListener(AnnotPropertyBar bar) {
        this.bar = bar;
    }

    @Override
    public void onDismiss() {
        if (bar.scrollOffset > 0 && AppContext.getInstance().getReaderContext().getDocView() != null) {
            AppContext.getInstance().getReaderContext().getDocView().setBottomOffset(0);
            bar.scrollOffset = 0;
        }
        if (bar.listenerB != null)
            bar.listenerB.onAction();
    }
}
