/*
 * Shows a non-cancelable dialog with a title, a rate text and a horizontal progress bar. Callers
 * update it through setProgressText and setProgress while their work runs. Because back and
 * outside taps are turned off, the caller must dismiss it.
 */
package com.lantelix.commonlibrary.utils.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lantelix.commonlibrary.R;

public class ProgressHorizontalDialog extends AlertDialog {

    TextView titleView;
    TextView rateView;
    ProgressBar progressBar;

    public ProgressHorizontalDialog(Context context) {
        super(context);

        View dialogView = View.inflate(context, R.layout.dialog_progress_horizontal, null);
        setView(dialogView);
        setCancelable(false);

        this.titleView = dialogView.findViewById(R.id.tv_title);
        this.rateView = dialogView.findViewById(R.id.tv_rate);
        this.progressBar = dialogView.findViewById(R.id.pb_rate);
    }

    public void setProgressText(String text) {
        this.rateView.setText(text);
    }

    public void setProgress(int rate) {
        // Passed straight to the bar, which clamps it to its own range from 0 to its max.
        this.progressBar.setProgress(rate);
    }
}
