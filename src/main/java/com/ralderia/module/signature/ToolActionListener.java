/*
 * Starts the owner's signature handler whenever the signature property panel fires its action.
 */
package com.ralderia.module.signature;

class ToolActionListener implements SignaturePropertyPanel.ActionListener {
    final SignatureController owner;

    ToolActionListener(SignatureController owner) {
        this.owner = owner;
    }

    @Override
    public void onAction() {
        owner.signatureHandler.start();
    }
}
