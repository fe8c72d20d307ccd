/*
 * Builds a non-cancelable dialog on a transparent window from an inflated layout, and forwards its
 * two taps to one DialogCallback: the close icon goes to onCloseClicked and the document button to
 * onDocumentClicked. Callers fill in the file name and author image through the returned views.
 * They must call setListener before either tap, because both handlers call the listener without a
 * null check.
 */
package com.calrilin.bdds.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;

import java.util.Objects;

public class DocumentClipBoardDialog extends AlertDialog implements View.OnClickListener {
    private Button documentButton;
    private ImageView authorHeadView, closeView;
    private TextView fileNameView;
    DialogCallback listener;

    public interface DialogCallback {
        void onCloseClicked();

        void onDocumentClicked(Button view);
    }

    public DocumentClipBoardDialog(Context context) {
        super(context);
        Objects.requireNonNull(getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        View view = View.inflate(context, R.layout.dialog_document_clipboard, null);
        documentButton = view.findViewById(R.id.btn_document);
        authorHeadView = view.findViewById(R.id.iv_author_head);
        fileNameView = view.findViewById(R.id.tv_file_name);
        closeView = view.findViewById(R.id.iv_close);
        closeView.setOnClickListener(v -> {
            listener.onCloseClicked();
        });
        documentButton.setOnClickListener(this);
        setView(view);
        // The back key cannot dismiss the dialog, and neither tap dismisses it, so closing is left
        // to the callback.
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        // Passes the button field rather than v; they are the same view, since only documentButton
        // uses this listener.
        listener.onDocumentClicked(documentButton);
    }

    public void setListener(DialogCallback listener) {
        this.listener = listener;
    }

    public TextView getFileNameView() {
        return fileNameView;
    }

    public ImageView getAuthorHead() {
        return authorHeadView;
    }
}
