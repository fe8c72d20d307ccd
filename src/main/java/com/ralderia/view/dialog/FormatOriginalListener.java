package com.ralderia.view.dialog;

import android.view.View;

/**
 * Chooses the original format: its check mark shows, the other two hide.
 */
class FormatOriginalListener implements View.OnClickListener {
    final UIDocSaveAsDialog dialog;
    final View originalSelector;
    final View flattenSelector;
    final View optimizeSelector;

    FormatOriginalListener(UIDocSaveAsDialog dialog, View originalSelector, View flattenSelector, View optimizeSelector) {
        this.dialog = dialog;
        this.originalSelector = originalSelector;
        this.flattenSelector = flattenSelector;
        this.optimizeSelector = optimizeSelector;
    }

    @Override
    public void onClick(View v) {
        dialog.selectFormat(1);
        originalSelector.setVisibility(1 == 1 ? View.VISIBLE : View.INVISIBLE);
        flattenSelector.setVisibility(1 == 2 ? View.VISIBLE : View.INVISIBLE);
        optimizeSelector.setVisibility(1 == 4 ? View.VISIBLE : View.INVISIBLE);
    }
}
