/*
 * Toolbar item listener that closes the doc view's task dialog whenever its item is clicked.
 */
package com.calrilin.cloud.view;

import com.ralderia.view.toolbar.ITB_BaseItem;
import android.view.View;

class DismissClickListener implements ITB_BaseItem.OnItemClickListener {
    final CloudDocView docView;

    DismissClickListener(CloudDocView docView) {
        this.docView = docView;
    }

    @Override
    public void onClick(ITB_BaseItem item, View v) {
        docView.taskDialog.dismiss();
    }
}
