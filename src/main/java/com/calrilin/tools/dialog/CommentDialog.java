/*
 * Dialog that inflates whatever layout the caller passes and wires only the buttons that layout
 * contains. Good-comment, feedback and cancel clicks notify an optional CommentActionListener and
 * then dismiss. The close icon only dismisses. OnActionListener lets a caller handle the first two
 * buttons as confirm and upgrade instead.
 */
package com.calrilin.tools.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.foxit.mobile.pdf.edit.R;

import java.util.Objects;

public class CommentDialog extends AlertDialog implements View.OnClickListener {

    CommentActionListener actionListener;

    /**
     * layoutID may name any layout: each of the four views is looked up and gets a listener only
     * when it is present, so a layout may leave any of them out.
     */
    public CommentDialog(Context context, int layoutID, boolean canceledOnTouchOutside) {
        super(context);
        Objects.requireNonNull(getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        View view = View.inflate(context, layoutID, null);
        setView(view);
        // Only outside touches are set here; back press keeps AlertDialog's default cancelable
        // behavior.
        setCanceledOnTouchOutside(canceledOnTouchOutside);

        Button btnGood = view.findViewById(R.id.bt_good_comment);
        Button btnFeedBack = view.findViewById(R.id.bt_feedback);
        Button btnCancel = view.findViewById(R.id.bt_cancel);

        ImageView ivClose = view.findViewById(R.id.iv_close);
        if (btnGood != null) {
            btnGood.setOnClickListener(this);
        }
        if (btnFeedBack != null) {
            btnFeedBack.setOnClickListener(this);
        }
        if (btnCancel != null) {
            btnCancel.setOnClickListener(this);
        }
        if (ivClose != null) {
            ivClose.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Each listener call is null-checked and runs before dismiss, so it fires while the dialog
        // is still showing.
        switch (v.getId()) {
            case R.id.bt_good_comment:
                if (actionListener != null) {
                    actionListener.onGoodComment();
                }
                dismiss();
                break;
            case R.id.bt_feedback:
                if (actionListener != null) {
                    actionListener.onFeedback();
                }
                dismiss();
                break;
            case R.id.bt_cancel:
                if (actionListener != null) {
                    actionListener.onCancel();
                }
                dismiss();
                break;
            // The close icon reports nothing to the listener, unlike the cancel button.
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    public void setActionListener(CommentActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface CommentActionListener {
         void onGoodComment();
         void onFeedback();
         void onCancel();
    }

    /** The same three buttons as confirm (first), upgrade (second) and cancel. */
    public interface OnActionListener extends CommentActionListener {
        void onConfirm();
        void onUpgrade();

        /**
         * These defaults send a first-button click to onConfirm and a second-button click to
         * onUpgrade. onCancel has no default, so implementers must still provide it.
         */
        @Override
        default void onGoodComment() {
            onConfirm();
        }

        @Override
        default void onFeedback() {
            onUpgrade();
        }
    }

}
