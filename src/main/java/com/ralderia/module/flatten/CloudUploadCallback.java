/*
 * A save-completion listener. On success it hands the saved file, as a one-item list, to the cloud
 * module's upload page. Through TempFileDeleteCallback it then deletes the local file once that
 * page reports back. On failure nothing is uploaded or deleted.
 */
package com.ralderia.module.flatten;

import com.calrilin.cloud.view.CloudDocView;
import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

import java.util.ArrayList;
import java.util.List;

class CloudUploadCallback implements DM_Event.EventListener {
    final FLT_Module module;
    final String filePath;

    CloudUploadCallback(FLT_Module module, String filePath) {
        this.module = module;
        this.filePath = filePath;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int error, DM_Page page) {
        // A failed save returns here, so the local file at filePath is left untouched.
        if (!success)
        {
            return;
        }

        // showPage takes a list, so the single path is wrapped in a new list.
        List<String> filePathList = new ArrayList<String>();
        filePathList.add(filePath);
        CloudDocView cloudDocView = (CloudDocView) AppContext.getInstance().getModuleByName("foxitCloud");
        cloudDocView.showPage(AppContext.getInstance().getMainActivity(), filePathList, new TempFileDeleteCallback(this));
    }
}
