/*
 * Builds and shows a message dialog with up to four buttons, reading its title, text and button
 * layout from dialogParams. Each button, and cancelling, writes a number under key 42 of
 * resultParams: OK writes 1, Cancel writes 2, No writes 3 and Yes writes 4. Cancelling without a
 * button also writes 2. Every path ends in owner.resetWaitResult(), so a caller blocked on the
 * owner can then read resultParams. run() touches views, so it must execute on the UI thread.
 */
package com.ralderia.annot.formfiller;

import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.common.AppParams;
import com.ralderia.view.dialog.ButtonDialog;

class ButtonDialogRunnable implements Runnable {
    final WidgetFormFiller owner;
    final AppParams dialogParams;
    final AppParams resultParams;

    ButtonDialogRunnable(WidgetFormFiller owner, AppParams dialogParams, AppParams resultParams) {
        this.owner = owner;
        this.dialogParams = dialogParams;
        this.resultParams = resultParams;
    }

    @Override
    public void run() {
        // Keys 30, 29 and 41 of dialogParams carry the title, the prompt text and the
        // button-layout code. Key 41 is unboxed, so it must hold an Integer.
        String title = (String) dialogParams.getValue(30);
        String content = (String) dialogParams.getValue(29);
        int iconType = (Integer) dialogParams.getValue(41);
        final ButtonDialog dlg = new ButtonDialog(owner.reader.getMainFrame().getActivity());
        dlg.getPromptView().setText(content);
        dlg.setTitle(title);
        // Shown before the visibility changes below, which then adjust the buttons of the live
        // dialog.
        dlg.show();
        // Layout codes: 0 gives OK only, 1 gives OK and Cancel, 2 gives Yes and No, 3 gives Yes,
        // No and Cancel.
        if (iconType == 0) {
            dlg.getOkButton().setVisibility(View.VISIBLE);
            dlg.getCancelButton().setVisibility(View.GONE);
            dlg.getYesButton().setVisibility(View.GONE);
            dlg.getNoButton().setVisibility(View.GONE);
        } else if (iconType == 1) {
            dlg.getOkButton().setVisibility(View.VISIBLE);
            dlg.getCancelButton().setVisibility(View.VISIBLE);
            dlg.getYesButton().setVisibility(View.GONE);
            dlg.getNoButton().setVisibility(View.GONE);
        } else if (iconType == 2) {
            dlg.getOkButton().setVisibility(View.GONE);
            dlg.getCancelButton().setVisibility(View.GONE);
            dlg.getYesButton().setVisibility(View.VISIBLE);
            dlg.getNoButton().setVisibility(View.VISIBLE);
        } else if (iconType == 3) {
            dlg.getOkButton().setVisibility(View.GONE);
            dlg.getCancelButton().setVisibility(View.VISIBLE);
            dlg.getYesButton().setVisibility(View.VISIBLE);
            dlg.getNoButton().setVisibility(View.VISIBLE);
        } else {
            // Code 4 also relabels OK with the app's OK string. Any other code falls through to
            // the same OK-only layout set just below.
            if (iconType == 4) {
                dlg.getOkButton().setVisibility(View.VISIBLE);
                dlg.getCancelButton().setVisibility(View.GONE);
                dlg.getYesButton().setVisibility(View.GONE);
                dlg.getNoButton().setVisibility(View.GONE);
                dlg.getOkButton().setText(owner.context.getResources().getString(R.string.fx_string_ok));
            }
            // Runs for code 4 as well, so code 4 ends with OK alone, like an unlisted code.
            dlg.getOkButton().setVisibility(View.VISIBLE);
            dlg.getCancelButton().setVisibility(View.GONE);
            dlg.getYesButton().setVisibility(View.GONE);
            dlg.getNoButton().setVisibility(View.GONE);
        }

        // Listeners are attached to all four buttons, hidden or not, so the numbers written under
        // key 42 stay the same whatever the layout code.
        dlg.getOkButton().setOnClickListener(new ButtonDialogClick1Listener(this, dlg));
        dlg.getCancelButton().setOnClickListener(new ButtonDialogClick2Listener(this, dlg));
        dlg.getYesButton().setOnClickListener(new ButtonDialogClick4Listener(this, dlg));
        dlg.getNoButton().setOnClickListener(new ButtonDialogClick3Listener(this, dlg));

        // A cancel with no button press still records a result (2), and the dismiss listener
        // releases the waiter in every case.
        dlg.setOnCancelListener(new ButtonDialogCancelListener(this));
        dlg.setOnDismissListener(new ButtonDialogDismissListener(this));

        owner.resetBottomOffset();
    }
}
