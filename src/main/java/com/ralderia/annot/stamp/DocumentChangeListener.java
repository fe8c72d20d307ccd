/*
 * Forwards each document selection change, with both the old and the new selection, to the stamp
 * module's panel so the stamp tool can react when the open document switches.
 */
package com.ralderia.annot.stamp;

import com.ralderia.app.event.SelectionChangeListener;
import com.ralderia.doc.DocSelection;

class DocumentChangeListener implements SelectionChangeListener
{
	final StampAnnotModule module;

	DocumentChangeListener(StampAnnotModule _module)
	{
		module = _module;
	}
	
    @Override
    public void onSelectionChanged(DocSelection oldDoc, DocSelection newDoc) 
    {
    	module.stampPanel.onDocumentChanged(oldDoc, newDoc);
    }
}
