/*
 * Consumes the first press of the back key while the stamp feature is in use. If the stamp tool is
 * active, the press deactivates it. If the stamp handler owns the current annotation, the press
 * clears that annotation and sets the reader state. Otherwise the key is passed on. The other
 * lifecycle callbacks do nothing.
 */
package com.ralderia.annot.stamp;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.ralderia.app.event.AppLifecycleAdapter;
import com.ralderia.doc.DocSelection;

class StampKeyBackListener extends AppLifecycleAdapter
{
	final StampAnnotModule owner;

	StampKeyBackListener(StampAnnotModule _module)
	{
		owner = _module;
	}
	
    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) 
    {
        // A repeat count of 0 limits this to the initial press, so holding the key down does not
        // act twice.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) 
        {
        	if(owner.reader.getToolManager().getActiveTool() == owner.stampPanel)
        	{
        		// The cast selects the setActiveTool overload that takes a DocSelection.
        		owner.reader.getToolManager().setActiveTool((DocSelection) null);
        		return true;
        	}
        	else if(owner.reader.getToolManager().getCurrentAnnotHandler() == owner.stampHandler)
        	{
        		owner.reader.getDocView().getDocument().setCurrentAnnot(null, true);
        		owner.reader.setState(1);
        		// Returning true marks the key as handled; the fall-through false lets other
        		// handlers see it.
        		return true;
        	}
        }
        return false;
    }

	@Override
	public void onConfigurationChanged(Activity activity, Configuration newConfig) 
	{}

	@Override
	public void onStart(Activity activity) 
	{}

	@Override
	public void onStop(Activity activity) 
	{}
}
