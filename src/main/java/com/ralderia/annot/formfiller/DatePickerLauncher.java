package com.ralderia.annot.formfiller;

import android.app.DatePickerDialog;

import java.util.Calendar;

/**
 * Shows a date picker for a date field, starting at today; the picked date goes to the field
 * through DateSetListener.
 */
class DatePickerLauncher implements Runnable {
    final WidgetFormFiller owner;

    DatePickerLauncher(WidgetFormFiller owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Calendar today = Calendar.getInstance();
        new DatePickerDialog(owner.reader.getMainFrame().getActivity(), new DateSetListener(this),
                today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
    }
}
