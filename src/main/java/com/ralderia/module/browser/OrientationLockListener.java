/*
 * When the dialog shows, records the activity's current requested orientation in
 * owner.selectedCount. If the settings require landscape only, it then forces the activity into
 * landscape. OrientationRestoreListener restores the saved value when the dialog is dismissed.
 */
package com.ralderia.module.browser;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Build;

import com.ralderia.app.AppContext;

class OrientationLockListener implements DialogInterface.OnShowListener {
    final CreatePdfPanel owner;

    OrientationLockListener(CreatePdfPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The value is saved before any change, so the dismiss listener can restore the
        // orientation that was in force before the dialog appeared.
        owner.selectedCount = AppContext.getInstance().getReaderContext().getMainFrame().getActivity().getRequestedOrientation();
        if (AppContext.getInstance().getSettings().isLandscapeOnly()) {
            // Sensor landscape is not available up to API 8.
            if (Build.VERSION.SDK_INT <= 8)
                AppContext.getInstance().getReaderContext().getMainFrame().getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            else
                AppContext.getInstance().getReaderContext().getMainFrame().getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }
}
