/*
 * Closes the permission dialog when its toolbar close item is clicked.
 */
package com.ralderia.module.connectpdf.cpdfdrm;

import android.view.View;

class DismissListener implements View.OnClickListener {
    final CTPDRM_RequestPermDialog dialog;

    DismissListener(final CTPDRM_RequestPermDialog target) {
        dialog = target;
    }

    @Override
    public void onClick(View view) {
        // Goes through the dialog's wrapper, which triggers the dismiss callback.
        dialog.dismissDialog();
    }
}
