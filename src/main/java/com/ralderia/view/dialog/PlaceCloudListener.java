package com.ralderia.view.dialog;

import android.view.View;

/**
 * Chooses to save to the cloud: its check mark shows and the other hides.
 */
class PlaceCloudListener implements View.OnClickListener {
    final UIDocSaveAsDialog dialog;
    final View localSelector;
    final View cloudSelector;

    PlaceCloudListener(UIDocSaveAsDialog dialog, View localSelector, View cloudSelector) {
        this.dialog = dialog;
        this.localSelector = localSelector;
        this.cloudSelector = cloudSelector;
    }

    @Override
    public void onClick(View v) {
        dialog.selectPlace(2);
        localSelector.setVisibility(2 == 1 ? View.VISIBLE : View.INVISIBLE);
        cloudSelector.setVisibility(2 == 2 ? View.VISIBLE : View.INVISIBLE);
    }
}
