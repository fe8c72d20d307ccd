/*
 * Result callback that does nothing on a false result. On success it sets the panel's
 * thumbnailPadding and sends an active EditTxtImg tool back through its module. It then posts
 * RefreshRunnable to the UI thread, which makes the redaction controller the active tool.
 */
package com.ralderia.annot.redaction;

import com.ralderia.app.AppContext;
import com.ralderia.doc.DocSelection;
import com.ralderia.doc.DocView;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.iab.IapCallback;
import com.ralderia.module.editor.EditModule;

class LoadCompleteListener implements IapCallback {
    final RedactionModule panel;

    LoadCompleteListener(RedactionModule panel) {
        this.panel = panel;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            // When getXfaType returns 0, the padding is copied from the last scrollPosition saved
            // by PageChangeListener. Otherwise getPageObjNum is asked for the current page, and
            // PageObjNumCallback stores the result.
            if (AppContext.getInstance().getReaderContext().getDocView().getDocument().getXfaType() == 0) {
            	panel.thumbnailPadding = panel.scrollPosition;
            } else {
                DocView docView = AppContext.getInstance().getReaderContext().getDocView();
                DM_Document document = docView.getDocument();
                int pageIndex = docView.getCurrentPageIndex();
                document.getPageObjNum(pageIndex, new PageObjNumCallback(LoadCompleteListener.this));
            }

            DocSelection selection = AppContext.getInstance().getReaderContext().getToolManager().getActiveTool();
            // selection is null when no tool is active, hence the check. The cast expects the
            // module registered as EditTxtImg to be an EditModule.
            if (selection != null && selection.getName().equals("EditTxtImg")) {
                EditModule module = (EditModule) AppContext.getInstance().getModuleByName("EditTxtImg");
                module.handleBack();
            }
            // RefreshRunnable sets state 10, activates the redaction controller and sets redact
            // mode 0.
            AppContext.getInstance().getThreadManager().runOnUiThread(new RefreshRunnable(LoadCompleteListener.this));
        }
    }
}
