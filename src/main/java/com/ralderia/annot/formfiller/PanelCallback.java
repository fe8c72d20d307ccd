/*
 * Listener tied to a WidgetFormFiller.AnnotPositionUpdater; its onEvent body is empty, so the
 * event, success flag and page it receives are ignored.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class PanelCallback
    implements com.ralderia.doc.model.DM_Event.EventListener
{

    final WidgetFormFiller.AnnotPositionUpdater listener;

    PanelCallback(WidgetFormFiller.AnnotPositionUpdater annotpositionupdater)
    {
        listener = annotpositionupdater;
    }

    @Override
    public void onEvent(DM_Event dm_event, boolean flag, int i, DM_Page dm_page)
    {
    }
}
