/*
 * Defers a call to the outer WidgetFormFiller's submitByEmail, with the AppParams captured at
 * construction, until run is invoked.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.app.common.AppParams;

class ApplyParamsRunnable
    implements Runnable
{

    final WidgetFormFiller.MessageHandler owner;
    final AppParams params;

    ApplyParamsRunnable(WidgetFormFiller.MessageHandler messagehandler, AppParams appparams)
    {
        owner = messagehandler;
        params = appparams;
    }

    @Override
    public void run()
    {
        owner.owner.submitByEmail(params);
    }
}
