/*
 * Handles the crop options dialog. The dialog is dismissed first and then the chosen index is
 * acted on.
 */
package com.ralderia.read.func;

import android.content.DialogInterface;

import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_RectF;

class CropOptionClickListener implements DialogInterface.OnClickListener {
    final CropModule owner;

    CropOptionClickListener(CropModule outer) {
        owner = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        switch (which) {
            case 0:
                // Index 0 passes crop mode 1 with no rectangle and marks the crop item selected.
                AppContext.getInstance().getReaderContext().getDocView().setCropMode(1, (DM_RectF) null);
                owner.cropItem.setSelected(true);
                break;
            case 1:
                // Index 1 opens the crop view for manual editing.
                owner.showCropView();
                break;
            case 2:
                // Index 2 passes crop mode 0 and clears the crop item's selection. Other indices
                // do nothing.
                AppContext.getInstance().getReaderContext().getDocView().setCropMode(0, (DM_RectF) null);
                owner.cropItem.setSelected(false);
                break;
        }

    }
}
