/*
 * Confirmation dialog for deleting cloud files, with replaceable body text and a checkbox that the
 * caller reads back. OK and cancel each run their optional callback first and then dismiss. A back
 * press or an outside touch also closes it, but runs neither callback.
 */
package com.calrilin.tools.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;

public class CloudFileDeleteDialog extends AlertDialog {

    TextView titleView;

    CheckBox checkBox;

    Button okButton;

    Button cancelButton;
    TextView contentView;

    /**
     * Both callbacks may stay null; the click handlers skip them in that case.
     */
    ConfirmCallback confirmCallback;
    CancelCallback cancelCallback;

    public CloudFileDeleteDialog(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.dialog_cloudfile_delete_alert, null);
        setView(view);
        setCancelable(true);
        titleView = view.findViewById(R.id.tv_title);
        checkBox = view.findViewById(R.id.cb_check);
        okButton = view.findViewById(R.id.bt_ok);
        cancelButton = view.findViewById(R.id.bt_cancel);
        contentView = view.findViewById(R.id.tv_content);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs while the dialog is still showing, so it can query
                // isCheckBoxChecked before dismiss.
                if (confirmCallback != null) {
                    confirmCallback.onConfirm();
                }
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelCallback != null) {
                    cancelCallback.onCancel();
                }
                dismiss();
            }
        });
    }

    /**
     * Reads the checkbox at call time; inside onConfirm it gives the user's final choice.
     */
    public boolean isCheckBoxChecked() {
        return checkBox.isChecked();
    }

    /**
     * Replaces only the body text; the title keeps what the layout defines.
     */
    public void setContent(String string) {
        contentView.setText(string);
    }

    public void setConfirmCallback(ConfirmCallback confirmCallback) {
        this.confirmCallback = confirmCallback;
    }

    public interface ConfirmCallback {
        void onConfirm();
    }

    public interface CancelCallback {
        void onCancel();
    }

}
