/*
 * Reacts to app lifecycle events for the attachment panel. A language change reloads the
 * empty-view text from resources. The Back key takes the panel out of edit mode, and the key is
 * consumed only when edit mode was on.
 */
package com.ralderia.read.panel.attachment;

import android.app.Activity;
import android.view.KeyEvent;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.event.AppLifecycleAdapter;
import com.ralderia.app.util.AppResource;

class AttachmentActivityListener extends AppLifecycleAdapter {
    final AttachmentPanel panel;

    AttachmentActivityListener(AttachmentPanel attachmentPanel) {
        this.panel = attachmentPanel;
    }

    @Override
    public void onLanguageChanged(Activity activity) {
        // The resource is read again after the change, so the empty view shows the string for the
        // new locale.
        this.panel.emptyView.setText(AppContext.getInstance().getApplicationContext().getResources().getString(AppResource.getIdentifier(AppResource.R2.string, "rv_panel_attachment_noinfo", R.string.rv_panel_attachment_noinfo)));
    }

    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        // Back is consumed only in edit mode; otherwise it passes on.
        if (keyCode != KeyEvent.KEYCODE_BACK || !this.panel.editMode) {
            return false;
        }
        AttachmentPanel.changeEditMode(this.panel, 1);
        return true;
    }
}
