/*
 * When the password dialog is dismissed, opening of the document is finished with the stored page
 * values, unless the prompt view's tag says the password prompt is shown.
 */
package com.ralderia.read.imp;

import android.content.DialogInterface;

import com.ralderia.doc.Document;

class ReaderDismissListener implements DialogInterface.OnDismissListener{
    final ReaderController owner;
    final Document doc;
    final int bottomPageNum;
    final int other;

    ReaderDismissListener(ReaderController owner, Document doc, int bottomPageNum, int other){
        this.owner = owner;
        this.doc = doc;
        this.bottomPageNum = bottomPageNum;
        this.other = other;
    }

    @Override
    public void onDismiss(DialogInterface dialog){
        // The tag must hold a Boolean; a missing tag fails on unboxing.
        boolean isPasswdShow = (Boolean) owner.passwordDialog.getPromptView().getTag();
        if (!isPasswdShow) {
            owner.finishDocument(doc, bottomPageNum, other);
        }
    }
}
