/*
 * Reports a dialog dismissal to an optional event listener as an unsuccessful result. It calls
 * that listener with no event, a false flag, zero and no page, and does nothing if the listener is
 * null.
 */
package com.ralderia.annot.formfiller;

import android.content.DialogInterface;

import com.ralderia.doc.model.DM_Event;

class DismissCallback implements android.content.DialogInterface.OnDismissListener
{

    final DM_Event.EventListener callback;
    final WidgetFormFiller owner;

    DismissCallback(WidgetFormFiller widgetformfiller, DM_Event.EventListener eventlistener)
    {
        owner = widgetformfiller;
        callback = eventlistener;
    }

    @Override
    public void onDismiss(DialogInterface dialoginterface)
    {
        if(callback != null)
            callback.onEvent(null, false, 0, null);
    }
}
