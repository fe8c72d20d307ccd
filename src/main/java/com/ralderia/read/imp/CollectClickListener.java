package com.ralderia.read.imp;

import android.view.View;
import android.widget.Toast;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.util.AppResource;
import com.ralderia.doc.model.DM_Document;

/**
 * The collect button keeps the open document, with where the reader is in it, in the history
 * list.
 */
class CollectClickListener implements View.OnClickListener {
    final ReadMainFrame owner;

    CollectClickListener(ReadMainFrame owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        DM_Document doc = owner.readerController.getDocView().getDocument();
        if (doc == null)
            return;
        owner.readerController.saveToHistory(doc);
        owner.collectButton.setSelected(true);
        Toast.makeText(v.getContext(), AppResource.getString("rd_bar_collect", R.string.rd_bar_collect),
                Toast.LENGTH_SHORT).show();
    }
}
