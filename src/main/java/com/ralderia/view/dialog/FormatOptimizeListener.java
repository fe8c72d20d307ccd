package com.ralderia.view.dialog;

import android.view.View;

/**
 * Chooses the optimize format: its check mark shows, the other two hide.
 */
class FormatOptimizeListener implements View.OnClickListener {
    final UIDocSaveAsDialog dialog;
    final View originalSelector;
    final View flattenSelector;
    final View optimizeSelector;

    FormatOptimizeListener(UIDocSaveAsDialog dialog, View originalSelector, View flattenSelector, View optimizeSelector) {
        this.dialog = dialog;
        this.originalSelector = originalSelector;
        this.flattenSelector = flattenSelector;
        this.optimizeSelector = optimizeSelector;
    }

    @Override
    public void onClick(View v) {
        dialog.selectFormat(4);
        originalSelector.setVisibility(4 == 1 ? View.VISIBLE : View.INVISIBLE);
        flattenSelector.setVisibility(4 == 2 ? View.VISIBLE : View.INVISIBLE);
        optimizeSelector.setVisibility(4 == 4 ? View.VISIBLE : View.INVISIBLE);
    }
}
