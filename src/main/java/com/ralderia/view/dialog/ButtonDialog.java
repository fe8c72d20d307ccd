package com.ralderia.view.dialog;

import android.content.Context;
import android.widget.Button;

/**
 * A prompt dialog with four answers: Yes, No, OK and Cancel. Callers hide the ones they don't use.
 */
public class ButtonDialog extends PermissionDialog {

    private final Button yesButton;
    private final Button noButton;

    public ButtonDialog(Context context) {
        super(context);
        inputEditText.setVisibility(android.view.View.GONE);
        yesButton = new Button(context, null, android.R.attr.borderlessButtonStyle);
        yesButton.setText(context.getString(android.R.string.yes));
        noButton = new Button(context, null, android.R.attr.borderlessButtonStyle);
        noButton.setText(context.getString(android.R.string.no));
        buttonPanel.addView(yesButton, 0);
        buttonPanel.addView(noButton, 1);
    }

    public Button getYesButton() {
        return yesButton;
    }

    public Button getNoButton() {
        return noButton;
    }
}
