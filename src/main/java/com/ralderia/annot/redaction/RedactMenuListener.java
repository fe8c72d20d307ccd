/*
 * Carries out the popup menu choice for one redaction: 2 deletes it with undo, 3 deselects it and
 * opens its note view, and 41 queries the subscription and, through SubscribeCallback, leads on to
 * applying it.
 */
package com.ralderia.annot.redaction;

import com.calrilin.PrefsManager;
import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.view.annot.AnnotNoteView;
import com.ralderia.view.propertybar.PropertyBarController;

class RedactMenuListener implements PropertyBarController.IndexCallback {

    final RedactAnnotHandler owner;
    final DM_Annot annot;

    RedactMenuListener(RedactAnnotHandler owner, DM_Annot annot) {
        super();
        this.owner = owner;
        this.annot = annot;
    }

    @Override
    public void onSelect(int order) {
        if (2 == order) {
            owner.removeAnnot(annot, true, false, null, null);
        } else if (3 == order) {
            AppContext.getInstance().getReaderContext().getDocView().getDocument().setCurrentAnnot(null, true);
            AnnotNoteView.show(annot);
        } else if (41 == order) {
            // The apply path continues through SubscribeCallback, PurchaseResultListener,
            // ApplyRunnable and the warning dialog.
            PrefsManager.getInstance().querySubscription(AppContext.getInstance().getMainActivity(), "", new SubscribeCallback(this));
        }
    }

}
