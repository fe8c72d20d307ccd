/*
 * Selection listener for the page grid that keeps the panel's done button in step with the
 * selection count. A count above 0 enables the button with one resource color, and a count of 0 or
 * less disables it with another. Item clicks are ignored.
 */
package com.ralderia.annot.redaction;

import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.util.AppResource;
import com.ralderia.read.func.grid.PageGridAdapter;

class ToggleColorListener implements PageGridAdapter.SelectionListener {

    final RedactionModule panel;

    ToggleColorListener(RedactionModule panel) {
        this.panel = panel;
    }

    @Override
    public void onSelectionChanged(View sender, int position, int count) {
        // Only count is read here; sender and position play no part.
        if (count > 0) {
        	panel.doneButton.setEnabled(true);
            int fontColorId = R.color.ui_color_blue_ffaf44af;
        	panel.doneButton.setColors(AppResource.getColor("", fontColorId));
        } else {
        	panel.doneButton.setEnabled(false);

            int fontColorId = R.color.ui_color_grey_ffa6a6a6;
        	panel.doneButton.setColors(AppResource.getColor("", fontColorId));
        }
    }

    @Override
    public void onItemClicked(int position) {

    }

}
