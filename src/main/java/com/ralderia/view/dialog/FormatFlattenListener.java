package com.ralderia.view.dialog;

import android.view.View;

/**
 * Chooses the flatten format: its check mark shows, the other two hide.
 */
class FormatFlattenListener implements View.OnClickListener {
    final UIDocSaveAsDialog dialog;
    final View originalSelector;
    final View flattenSelector;
    final View optimizeSelector;

    FormatFlattenListener(UIDocSaveAsDialog dialog, View originalSelector, View flattenSelector, View optimizeSelector) {
        this.dialog = dialog;
        this.originalSelector = originalSelector;
        this.flattenSelector = flattenSelector;
        this.optimizeSelector = optimizeSelector;
    }

    @Override
    public void onClick(View v) {
        dialog.selectFormat(2);
        originalSelector.setVisibility(2 == 1 ? View.VISIBLE : View.INVISIBLE);
        flattenSelector.setVisibility(2 == 2 ? View.VISIBLE : View.INVISIBLE);
        optimizeSelector.setVisibility(2 == 4 ? View.VISIBLE : View.INVISIBLE);
    }
}
