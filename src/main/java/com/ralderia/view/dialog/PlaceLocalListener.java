package com.ralderia.view.dialog;

import android.view.View;

/**
 * Chooses to save on the device: its check mark shows and the other hides.
 */
class PlaceLocalListener implements View.OnClickListener {
    final UIDocSaveAsDialog dialog;
    final View localSelector;
    final View cloudSelector;

    PlaceLocalListener(UIDocSaveAsDialog dialog, View localSelector, View cloudSelector) {
        this.dialog = dialog;
        this.localSelector = localSelector;
        this.cloudSelector = cloudSelector;
    }

    @Override
    public void onClick(View v) {
        dialog.selectPlace(1);
        localSelector.setVisibility(1 == 1 ? View.VISIBLE : View.INVISIBLE);
        cloudSelector.setVisibility(1 == 2 ? View.VISIBLE : View.INVISIBLE);
    }
}
