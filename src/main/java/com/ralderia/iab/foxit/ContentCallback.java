package com.ralderia.iab.foxit;

/**
 * A page of the dialog that does not load sends the user back to the account page.
 */
class ContentCallback implements ContentLoader.Callback {
    final IAB_FoxitAccountUpgradeDialog dialog;

    ContentCallback(IAB_FoxitAccountUpgradeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onLoaded(String url, boolean success) {
        if (!success && dialog.dialogMode == 2) {
            dialog.setMode(1);
        }
    }
}
