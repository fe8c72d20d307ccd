package com.ralderia.module.connectpdf;

import com.ralderia.app.common.SimpleCallback;

/**
 * The answer to an entry added without its own callback: an option chosen closes the box.
 */
class DefaultCallback extends SimpleCallback<Object, Object, Object> {
    final MessageBox owner;

    DefaultCallback(MessageBox owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean success, Object p1, Object p2, Object p3) {
        if (success && owner.handler != null)
            owner.handler.sendEmptyMessage(4);
    }
}
