/*
 * Builds the message notification URL with the account's access token and opens it in a web page
 * dialog. JsInterfaceCallback adds the script interface to that dialog, and OpenModuleCallback
 * runs when it is dismissed.
 */
package com.ralderia.module.jscore;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.module.connectpdf.ServiceConfig;
import com.ralderia.module.connectpdf.account.AppFoxitAccount;

class NotificationTask
    implements Runnable
{
    final NotificationChecker owner;

    NotificationTask( NotificationChecker outer)
    {
        owner = outer;
    }

    @Override
    public void run()
    {
        String s = ServiceConfig.getInstance().getUrl("fcp_message_notification");
        String s1 = AppFoxitAccount.getInstance().waitForAccessToken();
        // If either the URL or the token is empty, no dialog is opened.
        if(!StringUtil2.isEmpty(s) && !StringUtil2.isEmpty(s1))
        {
            // For a URL "u" and token "t", the result is "u?access-token=t", kept in s1.
            s = (new StringBuilder()).append(s).append("?access-token=").toString();
            s1 = (new StringBuilder()).append(s).append(s1).toString();
            // s is reused for the dialog title once the URL no longer needs it.
            s = AppResource.getString("cpdf_msg_doc_version_notification_title", R.string.cpdf_msg_doc_version_notification_title);
            UiTaskRunner.openWebPage(owner.jsModule.app.getReaderContext().getMainFrame().getActivity(), s1, s, new JsInterfaceCallback(this)).setDismissCallback(new OpenModuleCallback(this));
        }
    }
}
