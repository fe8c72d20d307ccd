/*
 * Dismisses a choice dialog and stores the picked index as CropModule's cropMode.
 */
package com.ralderia.read.func;

import android.content.DialogInterface;

class DialogSelectionListener implements DialogInterface.OnClickListener {
    final CropModule owner;

    DialogSelectionListener(CropModule outer) {
        owner = outer;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        d.dismiss();
        owner.cropMode = which;
    }
}
