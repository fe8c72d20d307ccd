package com.ralderia.module.connectpdf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import com.foxit.mobile.pdf.edit.R;

/**
 * Asks the name (key) and a note (value) of the new version, starting from the document title and
 * file suffix; OK hands them to the record callback.
 */
class CTPDRM_RegisterNewVersionDialog {
    final Activity activity;
    final RecordCallback recordCallback;
    final EditText keyEditText;
    final EditText valueEditText;
    private AlertDialog dialog;

    CTPDRM_RegisterNewVersionDialog(Activity activity, Object docTitle, Object fileSuffix, RecordCallback recordCallback) {
        this.activity = activity;
        this.recordCallback = recordCallback;
        keyEditText = new EditText(activity);
        keyEditText.setText(docTitle != null ? docTitle.toString() : "");
        valueEditText = new EditText(activity);
        valueEditText.setText(fileSuffix != null ? fileSuffix.toString() : "");
    }

    void show() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(keyEditText);
        layout.addView(valueEditText);
        Button ok = new Button(activity);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new RegisterDialogClickListener(this));
        Button cancel = new Button(activity);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new DialogCancelListener(this));
        LinearLayout buttons = new LinearLayout(activity);
        buttons.addView(cancel);
        buttons.addView(ok);
        layout.addView(buttons);
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.connected_pdf_menu_register_new_version)
                .setView(layout)
                .setCancelable(false)
                .create();
        dialog.show();
    }

    void dismissDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /** Cancel: no new version is registered. */
    void onCancelClick() {
        dismissDialog();
    }
}
