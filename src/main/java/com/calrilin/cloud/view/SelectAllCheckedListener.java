/*
 * Links the select-all checkbox to the adapter. Checking it selects everything unless all files
 * are already selected. Unchecking clears the selection only when every file is selected: with 4
 * of 5 selected, unchecking changes nothing.
 */
package com.calrilin.cloud.view;

import android.widget.CompoundButton;

class SelectAllCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final CloudDocView docView;

    SelectAllCheckedListener(CloudDocView docView) {
        this.docView = docView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (docView.adapter.getSelectedFiles().size() != docView.adapter.getFiles().size()) {
                docView.adapter.selectAll();
            }
        } else {

            if (docView.adapter.getSelectedFiles().size() == docView.adapter.getFiles().size()) {
                docView.adapter.deselectAll();
            }
        }
    }
}
