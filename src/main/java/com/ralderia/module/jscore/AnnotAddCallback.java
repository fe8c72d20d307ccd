/*
 * Forwards the outcome of an annotation add to the stored listener. It adds the original request
 * wrapper as the third value, so the caller can tell which request the annotation belongs to.
 */
package com.ralderia.module.jscore;

import com.ralderia.app.common.ResultCallback;
import com.ralderia.app.common.SimpleCallback;
import com.ralderia.doc.model.DM_Annot;

final class AnnotAddCallback extends SimpleCallback<DM_Annot, Void, Void>
{
    final ResultCallback listener;
    final UiTaskRunner.AnnotWrapper request;

    AnnotAddCallback(ResultCallback resultCallback, UiTaskRunner.AnnotWrapper annotWrapper)
    {
        listener = resultCallback;
        request = annotWrapper;
    }

    @Override
    public void onResult(boolean success, DM_Annot annot, Void unused1, Void unused2)
    {
        // With no listener the result is dropped. Both branches pass the same values, so the
        // success flag arrives unchanged.
        if (listener != null)
        {
            if (success)
                listener.onResult(success, annot, request, null);
            else
                listener.onResult(false, annot, request, null);
        }
    }
}
