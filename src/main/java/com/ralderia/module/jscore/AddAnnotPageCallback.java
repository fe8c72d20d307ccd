/*
 * Handles the result of looking up the page for an annotation add request. If the lookup failed,
 * or the annotation replies to an annotation the page does not hold, the stored listener gets
 * false with null values. Otherwise the page is asked to add the annotation, and the outcome is
 * reported later by an AnnotEventListener built around this callback and the page.
 */
package com.ralderia.module.jscore;

import com.ralderia.app.common.AppParams;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.app.common.SimpleCallback;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.model.DM_Page;

final class AddAnnotPageCallback extends SimpleCallback<DM_Page, Void, Void>
{
    final ResultCallback listener;
    final UiTaskRunner.AnnotWrapper annot;

    AddAnnotPageCallback(ResultCallback resultCallback, UiTaskRunner.AnnotWrapper annot2)
    {
        annot = annot2;
        listener = resultCallback;
    }

    @Override
    public void onResult(boolean success, final DM_Page page, Void unused1, Void unused2)
    {
        // A failed page lookup is passed on with its own false flag, so the listener never
        // receives a page.
        if (!success)
        {
            listener.onResult(success, null, null, null);
            return;
        }
        // A reply must refer to an annotation that exists on the page
        if (!StringUtil2.isEmpty(annot.getReplyTo()) && page.getAnnot(annot.getReplyTo()) == null)
        {
            listener.onResult(false, null, null, null);
            return;
        }

        // The wrapper's record goes with the add call inside an AppParams under key 1001, next to
        // the wrapper itself.
        AppParams params = new AppParams();
        params.setValue(1001, annot.record);
        // Nothing is reported to the listener at this point; the AnnotEventListener keeps this
        // callback so it can reach annot and listener when the page event arrives.
        page.addAnnot(annot, false, false, new AnnotEventListener(this, page), params);

        if (!annot.getType().equals("line") && !annot.getType().equals("highlight") && !annot.getType().equals("underline")
                && !annot.getType().equals("strikeout") && !annot.getType().equals("squiggly") && !annot.getType().equals("text")
                && !annot.getType().equals("ink") && (!annot.getType().equals("freetext") || annot.record.defaultAppearance != null)
                && (!annot.getType().equals("freetext") || annot.record.defaultAppearance == null) && !annot.getType().equals("circle")
                && !annot.getType().equals("square") && !annot.getType().equals("caret") && !annot.getType().equals("stamp")
                && !annot.getType().equals("fileattachment") && !annot.getType().equals("polyline"))
        {
            annot.getType().equals("polygon");
        }
    }
}
