/*
 * Item click listener whose onItemClick takes no action; it keeps the owner panel as a field.
 */
package com.ralderia.module.createpdf;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final MergePdfPanel owner;

    ItemClickListener(MergePdfPanel owner) {
        this.owner = owner;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
