/*
 * Click handler for the module's confirm toolbar button; a click ends callout creation by clearing
 * the active tool in the tool manager.
 */
package com.ralderia.annot.ft.callout;

import android.view.View;

import com.ralderia.doc.DocSelection;

class CalloutCancelListener implements View.OnClickListener {
    final CalloutModule owner;
    
    CalloutCancelListener(CalloutModule m) {
        owner = m;
    }

    @Override
    public void onClick(View v) {
        owner.reader.getToolManager().setActiveTool((DocSelection) null);
    }
}
