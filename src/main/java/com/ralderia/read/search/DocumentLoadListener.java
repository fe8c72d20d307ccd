/*
 * Resets the search panel to its starting layout when a document opens. The center layout is shown
 * with a translucent background, and the left, right and bottom parts are hidden. Nothing happens
 * on close, or before the search view exists.
 */
package com.ralderia.read.search;

import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.util.AppResource;
import com.ralderia.doc.DocView;
import com.ralderia.doc.model.DM_Document;

/**
 * DocumentLoadListener - Resets the search panel layout on document events.
 */
class DocumentLoadListener implements DocView.DocumentListener {
    final SearchModule owner;

    DocumentLoadListener(SearchModule owner) {
        this.owner = owner;
    }

    @Override
    public void onDocumentOpened(DM_Document doc) {
        if (owner.searchView == null) {
            return;
        }

        owner.searchPanel.centerLayout.setVisibility(View.VISIBLE);
        owner.searchPanel.centerLayout.setBackgroundResource(AppResource.getIdentifier(AppResource.R2.color, "ui_color_translucent", R.color.ui_color_translucent));

        owner.searchPanel.leftView.setVisibility(View.GONE);
        owner.searchPanel.rightLayout.setVisibility(View.GONE);
        owner.searchPanel.bottomLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDocumentClosed(DM_Document doc) {
    }
}
