package com.bravonor.adsdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/**
 * A spinner shown while a reward video loads.
 */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Activity activity) {
        super(activity);
        setCancelable(false);
        setContentView(new ProgressBar(activity));
    }
}
