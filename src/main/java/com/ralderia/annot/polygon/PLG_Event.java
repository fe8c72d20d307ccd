/*
 * Base of the polygon events; every polygon event reports that it modifies the document.
 */
package com.ralderia.annot.polygon;

import com.ralderia.doc.model.DM_Event;

public class PLG_Event extends DM_Event{
	
	public PLG_Event()
	{
		
	}
	
	@Override
	public boolean isModifyDocument()
	{
		return true;
	}
}
