/*
 * Runnable that, when run, hands the AppParams captured at construction to the outer form filler's
 * submitViaHttp; building it alone starts nothing.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.app.common.AppParams;

class RefreshParamsRunnable
    implements Runnable
{

    final WidgetFormFiller.MessageHandler owner;
    final AppParams params;

    RefreshParamsRunnable(WidgetFormFiller.MessageHandler messagehandler, AppParams appparams)
    {
        owner = messagehandler;
        params = appparams;
    }

    @Override
    public void run()
    {
        owner.owner.submitViaHttp(params);
    }
}
