/*
 * Handles the back key for the fill-and-sign tool: it first releases the selected toolbar button,
 * then deactivates the tool, and otherwise leaves the key unhandled.
 */
package com.ralderia.annot.fillsign;

import android.app.Activity;
import android.view.KeyEvent;

import com.ralderia.app.AppContext;
import com.ralderia.app.event.AppLifecycleAdapter;
import com.ralderia.doc.DocSelection;

class BackKeyListener extends AppLifecycleAdapter
{
    final FillAndSignTool owner;

    BackKeyListener(FillAndSignTool owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent keyEvent)
    {
        // A repeat count of 0 limits this to the first press, so holding the key does not release
        // the button and then drop the tool in one hold.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0)
        {
            if (owner.selectedButton != null)
            {
                // The selected button is passed back to onButtonClicked and the key is consumed;
                // the tool stays active until a later press.
                owner.onButtonClicked(owner.selectedButton);
                return true;
            }
            if (AppContext.getInstance().getReaderContext().getToolManager().getActiveTool() == owner.toolHandler)
            {
                AppContext.getInstance().getReaderContext().getToolManager().setActiveTool((DocSelection) null);
                return true;
            }
        }
        return false;
    }
}
