package com.ralderia.app.event;

import com.ralderia.app.common.AppParams;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

/**
 * Hears annotations being added, changed and removed on pages, and the current annotation
 * changing. Each hook has an empty default.
 */
public interface AnnotEventListener {
    default void onAnnotAdded(DM_Page page, DM_Annot annot, AppParams params) {}

    default void onAnnotModified(DM_Page page, DM_Annot annot, AppParams params) {}

    default void onAnnotDeleted(DM_Page page, DM_Annot annot, AppParams params) {}

    /** One annotation replaced another (e.g. a converted or re-created one). */
    default void onAnnotReplaced(DM_Annot removed, DM_Annot added) {}

    default void onCurrentAnnotChanged(DM_Annot last, DM_Annot current) {}
}
