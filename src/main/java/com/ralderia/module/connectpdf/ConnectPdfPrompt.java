package com.ralderia.module.connectpdf;

/**
 * A question the message box asks in its balloon; the box shows it and cancelling it goes
 * through ConnectPdfCancelListener.
 */
class ConnectPdfPrompt {
    final MessageBox owner;

    ConnectPdfPrompt(MessageBox owner) {
        this.owner = owner;
    }
}
