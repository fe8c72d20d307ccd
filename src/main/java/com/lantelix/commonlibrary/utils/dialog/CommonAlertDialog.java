/*
 * Builds a confirm dialog from a layout that holds a title, a scrollable message and OK and cancel
 * buttons. Package-private listener classes read the dialog's okCallback, cancelCallback and
 * contentView fields when they fire, so callbacks can be set at any time before a click. Setting
 * the content text registers a one-shot layout listener, which rewraps the text through wrapText
 * once the view has a width. The back key reports to an optional callback before normal handling,
 * and setForceUpdate combines the cancel-button, back-key and outside-tap switches.
 */
package com.lantelix.commonlibrary.utils.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lantelix.commonlibrary.R;

public class CommonAlertDialog extends AlertDialog {

    private TextView titleView;
    /**
     * Package-private so the layout listener can read this view and write the wrapped text back
     * into it.
     */
    TextView contentView;
    private Button okButton;
    private Button cancelButton;

    /**
     * Read by the click listeners. When a callback is null, its button dismisses the dialog; when
     * one is set, the dialog stays open unless the callback dismisses it.
     */
    OkClickCallback okCallback;
    CancelClickCallback cancelCallback;
    private BackPressedCallback backPressedCallback;

    public CommonAlertDialog(Context context) {
        super(context);

        View dialogView = View.inflate(context, R.layout.dialog_common_alert, null);
        setView(dialogView);

        this.titleView = dialogView.findViewById(R.id.tv_title);
        this.contentView = dialogView.findViewById(R.id.tv_content);
        this.okButton = dialogView.findViewById(R.id.bt_ok);
        this.cancelButton = dialogView.findViewById(R.id.bt_cancel);

        // 容许滚动查看
        this.contentView.setMovementMethod(ScrollingMovementMethod.getInstance());

        // The listeners keep this dialog and look up the callbacks on each click, not here.
        this.okButton.setOnClickListener(new CommonAlertOkClickListener(this));
        this.cancelButton.setOnClickListener(new CommonAlertCancelClickListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The callback only observes the key: super still receives the event, so a cancelable
        // dialog still closes on back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.backPressedCallback != null){
                this.backPressedCallback.onBackKey();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setOkText(String text) {
        this.okButton.setText(text);
    }

    public void setCancelText(String text) {
        this.cancelButton.setText(text);
    }

    public void setTitleText(String title) {
        if (this.titleView != null && title != null) {
            this.titleView.setText(title);
        }
    }

    public void setTitleVisible(Boolean isShow) {
        if (this.titleView == null) {
            return;
        }

        // Hiding the title switches the message to the black color; showing it switches the
        // message back to the gray one.
        if (!isShow) {
            this.titleView.setVisibility(View.GONE);
            this.contentView.setTextColor(ContextCompat.getColor(this.contentView.getContext(), R.color.colorCommonSubjectCharacterBlack));
        } else {
            this.titleView.setVisibility(View.VISIBLE);
            this.contentView.setTextColor(ContextCompat.getColor(this.contentView.getContext(), R.color.colorCommonSubjectCharacterGray));
        }
    }

    public void setContentText(String content) {
        if (this.contentView != null && content != null) {
            this.contentView.setText(content);
            // Wrapping waits for a layout pass because wrapText needs the view's measured width.
            // The listener removes itself after wrapping once.
            this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new CommonAlertLayoutListener(this));
        }
    }

    /**
     * 超出字符换行
     */
    String wrapText(TextView textView) {
        // Rebuilds the text with an explicit newline wherever a line would pass the view's inner
        // width, measuring with the view's own paint.
        String text = textView.getText().toString();
        Paint textPaint = textView.getPaint();
        // Before layout, getWidth returns 0, so this value is 0 or less and every character would
        // get its own line. This is why the call waits for layout.
        float targetWidth = (float) (textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight());

        // Carriage returns are dropped so a \r\n break counts once. Each original line is then
        // wrapped on its own.
        String[] array = text.replaceAll("\r", "").split("\n");
        StringBuilder sb = new StringBuilder();
        float width;
        for (String s : array) {
            // A line that fits whole is copied unchanged.
            if (textPaint.measureText(s) <= targetWidth) {
                sb.append(s);
            } else {
                width = 0;
                for (int j = 0; j != s.length(); j++) {
                    char c = s.charAt(j);
                    // Example: with a width of 100 and characters 30 wide, three fit (90). The
                    // fourth would reach 120, so it starts a new line.
                    // A character at the start of a line is always kept, even when it is wider.
                    float charWidth = textPaint.measureText(String.valueOf(c));
                    if (width == 0 || width + charWidth <= targetWidth) {
                        sb.append(c);
                        width += charWidth;
                    } else {
                        sb.append("\n");
                        width = 0;
                        // Steps back so that the loop's increment revisits the same character.
                        // With width reset to 0, it is placed at the start of the new line.
                        j -= 1;
                    }
                }
            }
            // Every line gets a closing newline here; the check below removes the last one unless
            // the source text had it.
            sb.append("\n");
        }
        // Example: "ab\ncd" becomes "ab\ncd\n" and loses the last newline. "ab\n" splits to just
        // "ab", because split drops trailing empty strings, so its added newline stays and matches
        // the source.
        if (!text.endsWith("\n")) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    public void setCancelableFlag(boolean cancelable) {
        this.setCancelable(cancelable);
    }

    public void setCancelButtonVisible(boolean show) {
        if (!show) {
            this.cancelButton.setVisibility(View.GONE);
        } else {
            this.cancelButton.setVisibility(View.VISIBLE);
        }
    }

    /** Shows or hides the OK button. */
    public void setConfirmVisible(boolean show) {
        this.okButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** A forced update can't be put off: no cancel button, no back key, no outside tap. */
    public void setForceUpdate(boolean force) {
        // Passing false makes the cancel button, the back key and outside taps available again.
        setCancelButtonVisible(!force);
        setCancelableFlag(!force);
        setCanceledOnTouchOutside(!force);
    }

    public void setOkCallback(OkClickCallback okCallback) {
        this.okCallback = okCallback;
    }

    public void setCancelCallback(CancelClickCallback cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    public void setBackPressedCallback(BackPressedCallback backPressedCallback) {
        this.backPressedCallback = backPressedCallback;
    }

    public interface OkClickCallback {
        void onOkClick();
    }

    public interface CancelClickCallback{
        void onCancelClick();
    }

    public interface BackPressedCallback{
        void onBackKey();
    }
}
