/*
 * When a document is ready, applies the saved screen-lock setting to the screen-lock module.
 */
package com.ralderia.read.func;

import com.ralderia.app.AppContext;
import com.ralderia.app.event.DocEventAdapter;
import com.ralderia.app.common.AppConstants;
import com.ralderia.doc.Document;

class ScreenLockInitTask extends DocEventAdapter {
    final ScreenLockModule owner;

	ScreenLockInitTask(ScreenLockModule owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onDocumentReady(Document doc)

    {
        // The value is 0 when the setting was never saved. ScreenLockItemClickListener writes 0, 1
        // or 2 under the same key.
        owner.setLockMode(AppContext.getInstance().getSettings().getInt(AppConstants.SETTINGS_NAME, "screen_lock", 0));
    }
}
