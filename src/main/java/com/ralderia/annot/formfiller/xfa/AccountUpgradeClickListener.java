/*
 * Click handler for the upgrade button of the XFA subscription dialog. It holds the document that
 * raised the dialog and the DocumentEventListener whose handler it updates.
 */
package com.ralderia.annot.formfiller.xfa;

import com.ralderia.app.AppContext;
import android.view.View;

import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.module.connectpdf.account.AppFoxitAccount;

class AccountUpgradeClickListener implements View.OnClickListener {
    final DM_Document document;
    final DocumentEventListener listener;

    AccountUpgradeClickListener(DocumentEventListener listener, DM_Document document) {
        this.listener = listener;
        this.document = document;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // A non-empty user id means the user is signed in, so the code goes straight to a
        // subscription check through UpgradeCallback. A null view also takes this path. With no
        // user id, it starts a sign-in instead, and AccountStatusTask continues afterwards.
        if (v == null || !StringUtil2.isEmpty((CharSequence) AppFoxitAccount.getInstance().getUserId())) {
            AppFoxitAccount.getInstance().checkSubscription(new UpgradeCallback(this));
        } else {
            AppFoxitAccount.getInstance().login(AppContext.getInstance().getMainActivity(), new AccountStatusTask(this));
        }
    }
}
