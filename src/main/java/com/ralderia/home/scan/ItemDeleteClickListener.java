/*
 * Deletes a row's document when its delete control is tapped, then rebuilds the page's lists and
 * redraws them, which also closes the control.
 */
package com.ralderia.home.scan;

import android.view.View;

import com.pellenia.android.appframework.Document;
import com.pellenia.android.appframework.DocumentManager;

class ItemDeleteClickListener implements View.OnClickListener {
    final ScanPage.DocumentListAdapter adapter;
    final int position;

    ItemDeleteClickListener(ScanPage.DocumentListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // position was fixed when the row was built and indexes documentNames of that build.
        String name = adapter.scanPage.documentNames.get(position);
        Document document = DocumentManager.get().findDocument(name);
        DocumentManager.get().deleteDocument(document);
        adapter.scanPage.reloadDocuments();
        adapter.scanPage.documentAdapter.notifyDataSetChanged();
    }
}
