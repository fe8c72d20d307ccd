/*
 * Close-button handler for the tablet color popup; it dismisses the module's popup only when the
 * popup is showing.
 */
package com.ralderia.read.func.readbackground;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final PageColorModule host;

    DismissClickListener(PageColorModule pageColorModule) {
        host = pageColorModule;
    }

    @Override
    public void onClick(View v) {
        if (host.popupWindow.isShowing()) {
            host.popupWindow.dismiss();
        }
    }
}
