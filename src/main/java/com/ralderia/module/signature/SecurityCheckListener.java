/*
 * Handles the property bar action that closes the signature panel. The open document's security
 * type decides which signature count controls whether fill-and-sign is dismissed. The panel is
 * then released and, if a tool is active, control passes to the owner's signature tool.
 */
package com.ralderia.module.signature;

import com.ralderia.app.AppContext;
import com.ralderia.view.propertybar.PropertyBarActions;

class SecurityCheckListener implements PropertyBarActions.ActionListener {
    final SignatureController owner;
    final SignaturePropertyPanel panel;

    SecurityCheckListener(SignatureController owner, SignaturePropertyPanel panel) {
        this.owner = owner;
        this.panel = panel;
    }

    @Override
    public void onAction() {
        // Documents with these security types are checked against the restricted count
        if (AppContext.getInstance().getReaderContext().getDocView().getDocument().getSecurityType() != 32
                && AppContext.getInstance().getReaderContext().getDocView().getDocument().getSecurityType() != 64
                && AppContext.getInstance().getReaderContext().getDocView().getDocument().getSecurityType() != 1024
                && AppContext.getInstance().getReaderContext().getDocView().getDocument().getSecurityType() != 2048
                && AppContext.getInstance().getReaderContext().getDocView().getDocument().getSecurityType() != 256
                && AppContext.getInstance().getReaderContext().getDocView().getDocument().getSecurityType() != 512) {
            // For any security type outside the six listed, fill-and-sign closes only when the
            // panel holds no signatures at all.
            if (panel.getSignatureCount() == 0) {
                SignatureModule.dismissFillAndSign();
            }
        } else if (panel.getRestrictedSignatureCount() == 0) {
            SignatureModule.dismissFillAndSign();
        }
        // The panel is released on every path, whichever count was checked.
        panel.release();
        // The signature tool replaces the current tool only when some tool is already active; with
        // none active, no tool is set.
        if (owner.activeTool != null) {
            AppContext.getInstance().getReaderContext().getToolManager().setActiveTool(owner.signatureTool);
        }
    }
}
