package com.ralderia.module.createpdf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * The page count row asks how many pages (1 to 100) to make.
 */
class PageCountClickListener implements View.OnClickListener {
    static final int MAX_PAGES = 100;
    final CreatePdfPanel owner;
    final TextView countView;

    PageCountClickListener(CreatePdfPanel owner, TextView countView) {
        this.owner = owner;
        this.countView = countView;
    }

    @Override
    public void onClick(View v) {
        final NumberPicker picker = new NumberPicker(v.getContext());
        picker.setMinValue(1);
        picker.setMaxValue(MAX_PAGES);
        try {
            picker.setValue(Integer.parseInt(countView.getText().toString()));
        } catch (NumberFormatException e) {
            picker.setValue(1);
        }
        new AlertDialog.Builder(v.getContext())
                .setView(picker)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        countView.setText(String.valueOf(picker.getValue()));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
