/*
 * Receives the custom color dialog's result. On OK it stores the dialog's background and text
 * colors as custom settings, pushes them to the reader, closes the dialog and logs an event. On
 * cancel it only closes the dialog.
 */
package com.ralderia.read.func.readbackground;

import com.ralderia.app.AppContext;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.view.dialog.match.MatchDialog;

class CustomDialogListener implements MatchDialog.DialogListener {
    final PageColorModule host;
    final RD_CustomDialog dialog;

    CustomDialogListener(PageColorModule pageColorModule, RD_CustomDialog rd_customDialog) {
        host = pageColorModule;
        dialog = rd_customDialog;
    }

    @Override
    public void onResult(long l) {
        if (l == MatchDialog.DIALOG_OK) {
            // setCustomColors also sets the stored index to the custom index, so
            // applyColorSettings then reads the custom colors.
            host.colorSettings.setCustomColors(dialog.getBackgroundColor(), dialog.getTextColor());
            host.applyColorSettings(host.colorSettings);
            dialog.dismiss();
            StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_READ_VIEW_PageColor_CUSTOM");
        }
        if (l == MatchDialog.DIALOG_CANCEL) {
            dialog.dismiss();
        }
    }

    @Override
    public void onBackClick() {
    }
}
