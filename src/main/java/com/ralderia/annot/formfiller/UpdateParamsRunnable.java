/*
 * Defers a call to the outer WidgetFormFiller's submitViaFtp, with the AppParams given at
 * construction, until run is invoked.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.app.common.AppParams;

class UpdateParamsRunnable
    implements Runnable
{

    final WidgetFormFiller.MessageHandler owner;
    final AppParams params;

    UpdateParamsRunnable(WidgetFormFiller.MessageHandler messagehandler, AppParams appparams)
    {
        owner = messagehandler;
        params = appparams;
    }

    @Override
    public void run()
    {
        owner.owner.submitViaFtp(params);
    }
}
