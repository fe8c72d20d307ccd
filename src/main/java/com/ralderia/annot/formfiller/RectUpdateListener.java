/*
 * Event callback that, on success, repaints the annotation's current bounding box on the given
 * page view. The box is enlarged for field types 4 and 6 and padded by 5 pixels. The owner's
 * refreshing flag lets only one such repaint be pending at a time. ResetFlagListener clears the
 * flag when the refresh completes.
 */
package com.ralderia.annot.formfiller;

import android.graphics.RectF;

import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class RectUpdateListener implements DM_Event.EventListener
{
    final WidgetFormFiller owner;
    final DM_Annot annot;
    final PageView pageRender;

    RectUpdateListener(WidgetFormFiller owner, DM_Annot annot, PageView pageRender)
    {
        this.owner = owner;
        this.annot = annot;
        this.pageRender = pageRender;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int pageIndex, DM_Page page)
    {
        if (success) {
            // The area comes from the annotation's own bounding box, not from the event's undo
            // data.
            RectF bbox = annot.getBBox().toRectF();
            // With no page view there is nothing to draw on, so the event is ignored.
            if (pageRender != null) {
                pageRender.convertPdfRectToPageViewRect(bbox);
                if (((FF_Annot) annot).getFieldType() == 4) {
                    FormFillerUtils.expandRectForFontSize(bbox, pageRender, annot);
                }
                if (((FF_Annot) annot).getFieldType() == 6) {
                    FormFillerUtils.widenRect(bbox, pageRender, annot);
                }
                bbox.inset(-5, -5);
                // A request that arrives while a refresh is pending is dropped, not queued. The
                // pending refresh covers only the box measured when it began.
                if(!owner.refreshing) {
                    owner.refreshing = true;
                    // The flag is set before refresh() is called, so a callback that runs right
                    // away can still clear it.
                    pageRender.refresh(AnnotUtil.toRect(bbox), true, false, new ResetFlagListener(this));
                }
            }
        }
    }
};
