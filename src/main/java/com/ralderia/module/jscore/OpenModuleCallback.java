/*
 * Dismiss callback for the notification dialog. It looks up the module registered as
 * "ConnectPdfModule" and releases its service; if no such module is found, nothing happens.
 */
package com.ralderia.module.jscore;

import com.ralderia.app.AppContext;
import com.ralderia.module.connectpdf.ConnectPdfModule;
import com.ralderia.view.dialog.match.MatchDialog;

class OpenModuleCallback
    implements MatchDialog.DialogDismissCallback 
{
    final NotificationTask owner;

    OpenModuleCallback(NotificationTask ntask)
    {
        owner = ntask;
    }

    @Override
    public void onDismiss()
    {
        ConnectPdfModule module = (ConnectPdfModule) AppContext.getInstance().getModuleByName("ConnectPdfModule");
        if(module != null) module.releaseService();
    }
}
