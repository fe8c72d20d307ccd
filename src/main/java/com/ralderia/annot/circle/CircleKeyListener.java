/*
 * Handles the back key for circles and squares. If a shape tool is active, it is cleared;
 * otherwise, if a shape handler owns the current annotation, that annotation is deselected. Either
 * case consumes the key.
 */
package com.ralderia.annot.circle;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.ralderia.app.event.AppLifecycleAdapter;
import com.ralderia.app.event.DocEventListener;
import com.ralderia.doc.DocSelection;

class CircleKeyListener extends AppLifecycleAdapter implements DocEventListener
{
    final CircleAnnotModule owner;

    CircleKeyListener(CircleAnnotModule owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean onKeyDown(Activity ac, int keyCode, KeyEvent ev)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Repeats from a held key are ignored, so holding back performs at most one of these
            // steps.
            if(ev.getRepeatCount() == 0){
                if(owner.readerContext.getToolManager().getActiveTool() == owner.circleStyle || owner.readerContext.getToolManager().getActiveTool() == owner.squareStyle){
                    owner.readerContext.getToolManager().setActiveTool((DocSelection) null);
                    return true;
                }else if(owner.readerContext.getToolManager().getCurrentAnnotHandler() == owner.circleTool || owner.readerContext.getToolManager().getCurrentAnnotHandler() == owner.squareTool){
                    owner.readerContext.getDocView().getDocument().setCurrentAnnot(null, true);
                    return true;
                }
            }
        }
        // Returning false leaves the key unconsumed.
        return false;
    }

    @Override
    public void onConfigurationChanged(Activity ac, Configuration newConfig)
    {
    }
}
