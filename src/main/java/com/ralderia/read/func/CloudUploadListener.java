/*
 * Handles the end of exporting the selected pages for upload. It closes the save-as dialog. On
 * success it opens the cloud module's upload page with the one exported path; on failure it shows
 * a toast.
 */
package com.ralderia.read.func;

import java.util.ArrayList;
import java.util.List;

import com.calrilin.cloud.view.CloudDocView;
import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class CloudUploadListener implements DM_Event.EventListener {
    final SaveAsDialogCallback parent;
    final String path;

    CloudUploadListener(SaveAsDialogCallback parent, String path) {
        this.parent = parent;
        this.path = path;
    }

    @Override
    public void onEvent(DM_Event evt, boolean success, int error, DM_Page page) {
        // The dialog is closed before the result is checked, so it also closes on failure.
        parent.dialog.dismiss();
        if (success) {
            List<String> list = new ArrayList<String>();
            list.add(path);
            CloudDocView cloudView = (CloudDocView) AppContext.getInstance().getModuleByName("foxitCloud");
            // The callback gets this listener so it can delete path once the upload page finishes.
            cloudView.showPage(AppContext.getInstance().getMainActivity(), list, new CloudUploadCallback(this));
        } else {
            AppContext.getInstance().getToastManager().show("!!!!!!!");
        }
    }
}
