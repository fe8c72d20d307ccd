/*
 * Click handler for the message box's close view; each click sends empty message 4 to the box's
 * handler.
 */
package com.ralderia.module.connectpdf;

import android.view.View;

//Message box
class CloseListener implements android.view.View.OnClickListener {
    CloseListener(MessageBox mgr) {
        this.owner = mgr;
    }

    public void onClick(View view) {
        this.owner.handler.sendEmptyMessage(4);
    }

    final MessageBox owner;
}
