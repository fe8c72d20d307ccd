/*
 * Handles a click on the add-blank-page option by closing the controller's add popup and opening
 * the blank-page dialog.
 */
package com.ralderia.read.func;

import android.view.View;

import com.ralderia.module.createpdf.CreatePdfPanel;

class AddBlankPageClickListener implements View.OnClickListener {
    final ThumbnailController owner;

    AddBlankPageClickListener(ThumbnailController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.addPopupWindow.dismiss();
        CreatePdfPanel panel = new CreatePdfPanel();
        // The result listener holds this listener so it can reach the controller later.
        panel.showAddPageDialog(new AddBlankPageResultListener(this));
    }
}
