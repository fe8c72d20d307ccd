/*
 * Runs after the repaint that follows adding a stamp through StampAddUndoListener and removes that
 * stamp from the panel's pending annotations. Unlike the cleanup listener, it still removes the
 * entry when no page is passed.
 */
package com.ralderia.annot.stamp;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class StampAddRemoveListener implements DM_Event.EventListener
{
	final StampAddUndoListener owner;
    
    StampAddRemoveListener(StampAddUndoListener _owner)
    {
    	owner = _owner;
    }
    
    @Override
    public void onEvent(DM_Event ev, boolean succeed, int pageIndex, DM_Page page) 
    {
        // With no page there is nothing to retain, so the annot is removed directly.
        if (page == null)
        {
            owner.panel.pendingAnnots.remove(owner.annot);
            return;
        }
        
        page.retain();
        // The contains check means a second callback for the same annotation changes nothing once
        // the entry is gone.
        if(owner.panel.pendingAnnots.contains(owner.annot))
        	owner.panel.pendingAnnots.remove(owner.annot);
        page.release();
    }
}
