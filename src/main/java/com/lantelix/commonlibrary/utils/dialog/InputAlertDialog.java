/*
 * Builds an input dialog from a layout that holds a title, a TextInputLayout field and confirm and
 * cancel buttons. A text watcher clears the field's error once the text is non-empty, so a caller
 * can show an error with setErrorMessage after a confirm and let typing remove it. The click
 * listeners read the callback fields on each click and dismiss the dialog when no callback is set.
 */
package com.lantelix.commonlibrary.utils.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lantelix.commonlibrary.R;

public class InputAlertDialog extends AlertDialog {

    TextView titleView;
    Button okButton;
    Button cancelButton;
    /**
     * Every accessor here goes through getEditText on this layout, so the layout must contain an
     * EditText.
     */
    TextInputLayout inputLayout;

    /**
     * When null, the confirm button just dismisses. A set callback replaces that, so it must
     * dismiss the dialog itself to close it.
     */
    InputConfirmCallback confirmCallback;
    /**
     * Read by the cancel listener, which dismisses the dialog when this is null.
     */
    InputCancelCallback cancelCallback;

    public InputAlertDialog(Context context) {
        super(context);

        View dialogView = View.inflate(context, R.layout.dialog_input_alert, null);
        setView(dialogView);
        setCancelable(true);

        this.titleView = dialogView.findViewById(R.id.tv_title);
        this.inputLayout = dialogView.findViewById(R.id.til_content);
        this.okButton = dialogView.findViewById(R.id.bt_ok);
        this.cancelButton = dialogView.findViewById(R.id.bt_cancel);

        // Attached once, here; it watches the field for the whole life of the dialog.
        this.inputLayout.getEditText().addTextChangedListener(new InputTextWatcher(this));

        this.okButton.setOnClickListener(new InputConfirmClickListener(this));
        this.cancelButton.setOnClickListener(new InputCancelClickListener(this));
    }

    public void setInputFilter(){
        //定义EditText输入字符过滤器
        InputFilter filter = new InputAlertFilter(this);
        // setFilters replaces any filters already on the field, such as a length limit from the
        // layout, with this single one.
        this.inputLayout.getEditText().setFilters(new InputFilter[]{filter});
    }

    public String getInputText() {
        return this.inputLayout.getEditText().getText().toString();
    }

    public void setErrorMessage(String message, boolean enabled) {
        // The message is set before display is switched on or off. An empty message with false, as
        // the text watcher passes, hides the error.
        this.inputLayout.setError(message);
        this.inputLayout.setErrorEnabled(enabled);
    }

    public void setTitleText(String title) {
        if (this.titleView != null && title != null) {
            this.titleView.setText(title);
        }
    }

    public void setInputText(String text) {
        this.inputLayout.getEditText().setText(text);
    }

    /** Selects the whole input, so that typing replaces it. */
    public void selectInput() {
        this.inputLayout.getEditText().requestFocus();
        this.inputLayout.getEditText().selectAll();
    }

    public void setConfirmCallback(InputConfirmCallback confirmCallback) {
        this.confirmCallback = confirmCallback;
    }

    public interface InputConfirmCallback {
        void onConfirm();
    }

    public interface InputCancelCallback {
        void onCancel();
    }
}
