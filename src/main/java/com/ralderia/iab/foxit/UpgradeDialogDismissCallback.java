package com.ralderia.iab.foxit;

import com.ralderia.app.AppContext;
import com.ralderia.view.dialog.match.MatchDialog;

/**
 * When the upgrade dialog closes, the purchase state of its SKU is asked for again, so that a
 * purchase made on its page takes effect.
 */
class UpgradeDialogDismissCallback implements MatchDialog.DialogDismissCallback {
    final IAB_FoxitAccountUpgradeDialog dialog;

    UpgradeDialogDismissCallback(IAB_FoxitAccountUpgradeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss() {
        FoxitIapProvider provider = (FoxitIapProvider) AppContext.getInstance().getModuleByName(FoxitIapProvider.MODULE_NAME);
        if (provider != null) {
            provider.purchase(dialog.sku, null, false);
        }
    }
}
