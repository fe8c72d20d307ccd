package com.ralderia.view.dialog.match;

/**
 * A dialog that matches the screen: full screen on phones, a centred window on tablets. It has a
 * title bar with a back button, a content view and a row of buttons chosen by flags.
 */
public interface MatchDialog {

    long DIALOG_NO_BUTTON = 0L;
    long DIALOG_CANCEL = 1L;
    long DIALOG_SKIP = 2L;
    long DIALOG_OK = 4L;
    long DIALOG_OPEN = 8L;
    long DIALOG_REPLACE = 16L;
    long DIALOG_COPY = 32L;
    long DIALOG_MOVE = 64L;
    long DIALOG_UPLOAD = 128L;
    long DIALOG_SIGN = 256L;
    long DIALOG_SELECT = 4096L;

    /** Told which button was pressed, or that the back button was. */
    interface DialogListener {
        void onResult(long buttonType);

        void onBackClick();
    }

    /** Told when the dialog has closed. */
    interface DialogDismissCallback {
        void onDismiss();
    }

    /** Told when the user confirms the dialog's content. */
    interface ConfirmListener {
        void onConfirm();
    }

    /** Told when a dialog shown for a limited time runs out, or is closed before. */
    interface CountdownListener {
        void onCountdownFinished(long timeToFinish);

        void onCountdownCancelled();
    }

    void setListener(DialogListener listener);

    void setButtonFlags(long flags);

    void setButtonEnabled(boolean enabled, long flags);

    void show();

    void dismiss();

    boolean isShowing();
}
