package com.ralderia.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The common message and text-input dialog: a title, a prompt, an input field, an optional check
 * box and a Cancel / OK button row. The input field shows once a caller takes it
 * (getInputEditText), so a message dialog shows none. Callers hide the parts they don't use and
 * set the listeners.
 */
public class PermissionDialog extends UIDialog {

    protected final LinearLayout contentLayout;
    protected final TextView titleView;
    protected final TextView promptView;
    protected final EditText inputEditText;
    protected final CheckBox checkBox;
    protected final View divider;
    protected final LinearLayout buttonPanel;
    protected final Button cancelButton;
    protected final Button okButton;

    public PermissionDialog(Context context) {
        super(context);
        int pad = dp(context, 16);
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setMinimumWidth(dp(context, 280));

        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(Color.BLACK);
        titleView.setPadding(pad, pad, pad, pad / 2);
        contentLayout.addView(titleView);

        promptView = new TextView(context);
        promptView.setTextSize(15);
        promptView.setPadding(pad, pad / 2, pad, pad / 2);
        contentLayout.addView(promptView);

        inputEditText = new EditText(context);
        inputEditText.setSingleLine();
        inputEditText.setVisibility(View.GONE);
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inputParams.setMargins(pad, 0, pad, 0);
        contentLayout.addView(inputEditText, inputParams);

        checkBox = new CheckBox(context);
        checkBox.setVisibility(View.GONE);
        LinearLayout.LayoutParams checkParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        checkParams.setMargins(pad, 0, pad, 0);
        contentLayout.addView(checkBox, checkParams);

        divider = new View(context);
        divider.setBackgroundColor(0xFFDDDDDD);
        contentLayout.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        buttonPanel = new LinearLayout(context);
        buttonPanel.setOrientation(LinearLayout.HORIZONTAL);
        buttonPanel.setGravity(Gravity.END);
        cancelButton = createButton(context, context.getString(android.R.string.cancel));
        okButton = createButton(context, context.getString(android.R.string.ok));
        buttonPanel.addView(cancelButton);
        buttonPanel.addView(okButton);
        contentLayout.addView(buttonPanel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(contentLayout);
        // Cancel closes the dialog until a caller sets its own listener.
        cancelButton.setOnClickListener(new DismissOnClick(this));
    }

    private static Button createButton(Context context, String text) {
        Button button = new Button(context, null, android.R.attr.borderlessButtonStyle);
        button.setText(text);
        return button;
    }

    public PermissionDialog(Context context, String message) {
        this(context);
        inputEditText.setVisibility(View.GONE);
        promptView.setText(message);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleRes(int resId) {
        titleView.setText(resId);
    }

    @Override
    public void setTitle(int resId) {
        setTitleRes(resId);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getPromptView() {
        return promptView;
    }

    public EditText getInputEditText() {
        inputEditText.setVisibility(View.VISIBLE);
        return inputEditText;
    }

    public CheckBox getCheckBoxView() {
        return checkBox;
    }

    public View getDivider() {
        return divider;
    }

    public LinearLayout getButtonPanel() {
        return buttonPanel;
    }

    public Button getOkButton() {
        return okButton;
    }

    public Button getCancelButton() {
        return cancelButton;
    }

    /** Keeps the characters matched by the regular expression out of the input field. */
    public void setForbiddenChars(final String regex) {
        inputEditText.setFilters(new InputFilter[]{new ForbiddenCharsFilter(regex)});
    }

    static class ForbiddenCharsFilter implements InputFilter {
        private final String regex;

        ForbiddenCharsFilter(String regex) {
            this.regex = regex;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String text = source.subSequence(start, end).toString();
            String kept = text.replaceAll(regex, "");
            return kept.equals(text) ? null : kept;
        }
    }

    static class DismissOnClick implements View.OnClickListener {
        private final UIDialog dialog;

        DismissOnClick(UIDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }
}
