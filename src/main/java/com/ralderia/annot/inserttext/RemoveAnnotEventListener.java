/*
 * Undo step for an added caret annot. When the page is available it finds the annot by the NM
 * stored in the add item and clears it as the document's current annot if it was current. It
 * records the annot in the delete item, removes it, marks the document modified and redraws the
 * saved box. For a Replace intent it then scans for a Group reply to that NM and, if one is found,
 * loads the page so RemoveAnnotPageCallback removes it.
 */
package com.ralderia.annot.inserttext;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class RemoveAnnotEventListener
    implements DM_Event.EventListener
{

    final IST_AddUndoItem addItem;
    final IST_DelUndoItem delItem;

    RemoveAnnotEventListener(IST_AddUndoItem ist_addundoitem, IST_DelUndoItem ist_delundoitem)
    {
        super();
        addItem = ist_addundoitem;
        delItem = ist_delundoitem;
    }

    @Override
    public void onEvent(DM_Event dm_event, boolean flag, int i, DM_Page dm_page)
    {
        if(flag)
        {
            dm_page.retain();
            IST_Annot ist_annot = (IST_Annot)dm_page.getAnnot(addItem.mNM);
            // A missing annot ends the step: the page is released and no strike-out search runs.
            if(ist_annot == null)
            {
                dm_page.release();
                return;
            }
            DM_Annot dm_annot1 = AppContext.getInstance().getReaderContext().getDocView().getDocument().getCurrentAnnot();
            DM_Annot dm_annot2 = null;
            // Cleared first so the document's current annot never points at the annot about to be
            // removed.
            if(ist_annot == dm_annot1)
                AppContext.getInstance().getReaderContext().getDocView().getDocument().setCurrentAnnot(null, false);
            // Captured before removal, while the annot is still on the page.
            delItem.setCurrentValue(ist_annot);
            dm_page.removeJavaAnnot(ist_annot, null);
            AppContext.getInstance().getReaderContext().getDocView().getDocument().setModified(true);
            PageView pageview = AppContext.getInstance().getReaderContext().getDocView().getPageView(addItem.mPageIndex);
            if(pageview != null)
            {
                // Redraws the box saved in the add item rather than the live annot's box.
                RectF rectf = addItem.mBBox.toRectF();
                pageview.convertPdfRectToPageViewRect(rectf);
                pageview.refresh(AnnotUtil.toRect(rectf), true, false, null);
            }
            dm_page.release();
            // A replace also removes the strike-out annot grouped with the removed one
            if("Replace".equals(addItem.mIntent))
            {
                // The last match wins if several annots qualify. An annot with no reply type or
                // reply target never matches, and nothing matches when the item has no NM.
                for(int j = 0; j < dm_page.getAnnotCount(); j++)
                    if(dm_page.getAnnot(j).getReplyType() != null && "Group".equalsIgnoreCase(dm_page.getAnnot(j).getReplyType()) && dm_page.getAnnot(j).getReplyTo() != null && addItem.mNM != null && dm_page.getAnnot(j).getReplyTo().equals(addItem.mNM))
                        dm_annot2 = dm_page.getAnnot(j);

                if(dm_annot2 != null)
                    AppContext.getInstance().getReaderContext().getDocView().getDocument().getPage(dm_page.getPageIndex(), new RemoveAnnotPageCallback(this, dm_annot2));
            }
        }
    }
}
