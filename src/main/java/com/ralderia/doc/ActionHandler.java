package com.ralderia.doc;

import com.ralderia.app.common.AppParams;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.doc.model.DM_Document;

/**
 * Handles the document core's events of one action type and decides what a user may do with a
 * document it protects (a security or rights management handler). permissions are the document's
 * permission bits as the core reports them.
 */
public interface ActionHandler {
    String getType();

    /** The result goes back to the core. */
    int handleEvent(int eventType, AppParams inParams, AppParams outParams);

    boolean canPrint(DM_Document doc, int permissions);

    boolean canPrintHighQuality(DM_Document doc, int permissions);

    boolean canFillForm(DM_Document doc, int permissions);

    boolean canAddAnnot(DM_Document doc, int permissions);

    boolean canAssemble(DM_Document doc, int permissions);

    boolean canModifyContents(DM_Document doc, int permissions);

    boolean canCopyForAssess(DM_Document doc, int permissions);

    boolean canCopy(DM_Document doc, int permissions);

    boolean canSigning(DM_Document doc, int permissions);

    /** Whether the user has the owner's rights; a handler without owners grants them never. */
    default boolean isOwner(DM_Document doc, int permissions) {
        return false;
    }

    /** Whether the user can become owner, e.g. by giving the owner password. */
    default boolean canUpgradeToOwner(DM_Document doc) {
        return false;
    }

    /** Makes the user owner; a handler that cannot reports failure at once. */
    default void upgradeToOwner(DM_Document doc, ResultCallback<Void, Void, Void> callback) {
        callback.onResult(false, null, null, null);
    }
}
