package com.ralderia.module.signature;

import android.view.View;

import com.ralderia.app.util.StringUtil2;
import com.ralderia.statistic.StatisticManager;

class SignatureButtonClickListener
    implements android.view.View.OnClickListener
{

    final SignatureModule signature;

    SignatureButtonClickListener(SignatureModule signaturemodule)
    {
        signature = signaturemodule;
    }

    @Override
    public void onClick(View view)
    {
        // A fast repeat click, a missing document or a document that refuses annotations each ends
        // the click before anything is recorded or activated.
        if(StringUtil2.isFastDoubleClick())
            return;
        if(com.ralderia.app.AppContext.getInstance().getReaderContext().getDocView().getDocument() == null)
            return;
        if(!com.ralderia.app.AppContext.getInstance().getReaderContext().getDocView().getDocument().canAddAnnot())
            return;
        // When the signature tool is not already the current one, the event is logged and the
        // tool is made current.
        if(com.ralderia.app.AppContext.getInstance().getReaderContext().getToolManager().getActiveTool() != signature.signView)
        {
            StatisticManager.getInstance().onEvent(com.ralderia.app.AppContext.getInstance().getApplicationContext(), "EVENT_READ_SIGNATURE_BUTTON");
            com.ralderia.app.AppContext.getInstance().getReaderContext().getToolManager().setActiveTool(signature.signView);
        }
    }
}
