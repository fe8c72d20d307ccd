/*
 * Reacts to document open and close events for the XFA form handler. On open, it clears
 * per-document state. For a document whose getXfaType is not -1, it shows a modal dialog when
 * isIabReady is false. The dialog's exit button goes to DocSaveClickListener, and its upgrade
 * button goes through DialogDismissClickListener to AccountUpgradeClickListener. On close, it
 * resets the focused annot and hides an active caret.
 */
package com.ralderia.annot.formfiller.xfa;

import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.event.DocEventAdapter;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.module.connectpdf.account.AppFoxitAccount;
import com.ralderia.view.dialog.PermissionDialog;

class DocumentEventListener extends DocEventAdapter {
    final XfaAnnotHandler filler;

    DocumentEventListener(XfaAnnotHandler filler) {
        this.filler = filler;
    }

    @Override // com.ralderia.app.event.DocEventAdapter
    public void onDocumentOpened(DM_Document document, int errCode, int softhyp) {
        this.filler.highlighted = false;
        // Only the document now shown in the doc view loses its focused annot; opening any other
        // document leaves the annot in place.
        if (document == this.filler.reader.getDocView().getDocument()) {
            this.filler.annot = null;
        }
        // A document with XFA type 0 moves the reader from state 1 back to state 0; other states
        // are left unchanged.
        if (document.getXfaType() == 0 && this.filler.reader.getState() == 1) {
            this.filler.reader.setState(0);
        }
        // A type of -1 ends handling here, so no subscription dialog appears for such documents.
        if (document.getXfaType() == -1) {
            return;
        }
        // XFA documents need a subscription; without one, ask the user to upgrade or exit
        if (!AppFoxitAccount.getInstance().isIabReady()) {
            // highlighted stays true until a later subscription check clears it in
            // AccountStatusTask, AccountStatusUpdate or UpgradeStatusUpdate.
            this.filler.highlighted = true;
            AccountUpgradeClickListener upgradeListener = new AccountUpgradeClickListener(this, document);
            PermissionDialog dialog = new PermissionDialog(AppContext.getInstance().getMainActivity());
            dialog.setTitle(AppResource.getString("", R.string.account_upgrade_old_way_alert_title));
            dialog.getInputEditText().setVisibility(View.GONE);
            dialog.getPromptView().setText(AppResource.getString("", R.string.xfa_subscribe_prompt_mobile));
            dialog.getCancelButton().setText(AppResource.getString("", R.string.fx_string_exit));
            dialog.getOkButton().setText(AppResource.getString("", R.string.connected_pdf_account_upgrade_2));
            // Outside touches and the back key are both disabled, so the dialog can only be left
            // through its two buttons.
            dialog.getDialog().setCanceledOnTouchOutside(false);
            dialog.getDialog().setCancelable(false);
            AppContext.getInstance().getDialogManager().showDialog(dialog.getDialog(), null);
            // The button listeners are attached after showDialog; the exit button receives the
            // dialog and the document through DocSaveClickListener.
            dialog.getCancelButton().setOnClickListener(new DocSaveClickListener(this, dialog, document));
            dialog.getOkButton().setOnClickListener(new DialogDismissClickListener(this, dialog, upgradeListener));
        }
    }

    @Override // com.ralderia.app.event.DocEventAdapter
    public void onDocumentClosed(DM_Document document) {
        this.filler.resetAnnot();
        // The caret is hidden only if one exists and is active, using the page index and bounds it
        // stores itself.
        if (this.filler.caretBlinker != null && this.filler.caretBlinker.active) {
            this.filler.caretBlinker.hide(this.filler.caretBlinker.pageIndex, this.filler.caretBlinker.bounds);
        }
    }
}
