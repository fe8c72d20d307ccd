/*
 * Clickable span for one balloon option. A tap reports the option id and the balloon check box
 * state to the callback, then sends message 4.
 */
package com.ralderia.module.connectpdf;

import android.text.style.ClickableSpan;
import android.view.View;

import com.ralderia.app.common.SimpleCallback;
import com.ralderia.app.util.StringUtil2;

class OptionLinkSpan extends ClickableSpan {
    OptionLinkSpan(MessageBox mgr, SimpleCallback cb, int centerPatt) {
        this.owner = mgr;
        this.callback = cb;
        this.optionId = centerPatt;
    }

    public void onClick(View view) {
        if (StringUtil2.isFastDoubleClick()) return;
        if (callback != null) {
            callback.onResult(true, this.optionId, this.owner.balloonCheckBox.isChecked(), null);
        }
        // Clearing the tag first means a later hideBox finds no callback there and does not report
        // a second, -2 result.
        owner.balloonBox.setTag(null);
        owner.handler.sendEmptyMessage(4);
    }

    final MessageBox owner;
    final SimpleCallback callback;
    final int optionId;
}
