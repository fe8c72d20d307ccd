/*
 * Handles the result of saving a signature. It dismisses the progress dialog, and on failure it
 * only reports false. On success there are two paths. If the page is not on screen, it clears the
 * document's undo and modified state and its dirty caches for the signed area. If it is on screen,
 * it refreshes that area and chains SignatureCleanupListener to finish the bookkeeping and report
 * back.
 */
package com.ralderia.module.signature;

import android.app.ProgressDialog;
import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class SignatureSaveListener implements DM_Event.EventListener {
    final SignatureController owner;
    final ProgressDialog progressDialog;
    final ResultCallback callback;

    SignatureSaveListener(SignatureController owner, ProgressDialog progressDialog, ResultCallback callback) {
        this.owner = owner;
        this.progressDialog = progressDialog;
        this.callback = callback;
    }

    @Override
    public void onEvent(DM_Event event, boolean flag, int i, DM_Page dmpage) {
        // The dialog closes before any branch, whatever the result.
        this.progressDialog.dismiss();
        if (flag) {
            PageView pageview = AppContext.getInstance().getReaderContext().getDocView().getPageView(owner.pageIndex);
            if (pageview == null) {
                if (flag) {
                    // Page index and rectangle are read into locals before owner.reset(), so the
                    // later calls use this save's values.
                    int j = owner.pageIndex;
                    RectF rectf = owner.signatureRect;
                    owner.reset();
                    AppContext.getInstance().getReaderContext().getDocView().getDocument().clearUndoRedo();
                    AppContext.getInstance().getReaderContext().getDocView().getDocument().setModified(false);
                    AppContext.getInstance().getReaderContext().getDocView().getDocument().removeDirtyCaches(j, rectf);
                    AppContext.getInstance().getStorageManager().setFileUpdated(true);
                    if (callback != null) {
                        callback.onResult(flag, null, null, null);
                    }
                    return;
                }
                owner.signing = false;
                SignatureModule.dismissFillAndSign();
                if (callback != null) {
                    callback.onResult(false, null, null, null);
                }
                owner.reset();
                return;
            } else {
                // Copied because the conversion rewrites its argument, which leaves
                // owner.signatureRect in PDF coordinates.
                RectF rectf1 = new RectF(owner.signatureRect);
                pageview.convertPdfRectToPageViewRect(rectf1);
                int k = owner.pageIndex;
                owner.reset();
                pageview.refresh(AnnotUtil.toRect(rectf1), false, true, new SignatureCleanupListener(this, flag));
                // The owner is reset before the refresh ends; the cleanup listener reports the
                // result and resets it again once the refresh completes.
                AppContext.getInstance().getEventManager().firePageChanged(AppContext.getInstance().getReaderContext().getDocView().getDocument(), k, 1);
            }
        } else if (callback != null) {
            callback.onResult(false, null, null, null);
        }
    }
}
