/*
 * Redo step for an added caret annot. Once the page is available it rebuilds an IST_Annot from the
 * fields saved in the undo item, including its NM, attaches it to the page, marks the document
 * modified and redraws its box. For a Replace intent it loads the page again so
 * RedoAddAnnotPageCallback can re-add the grouped strike-out. When flag is false nothing happens.
 */
package com.ralderia.annot.inserttext;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class RedoAddAnnotEventListener
    implements DM_Event.EventListener
{

    final IST_AddUndoItem item;

    RedoAddAnnotEventListener(IST_AddUndoItem ist_addundoitem)
    {
        super();
        item = ist_addundoitem;
    }

    @Override
    public void onEvent(DM_Event dm_event, boolean flag, int i, DM_Page dm_page)
    {
        if(flag)
        {
            IST_Annot ist_annot = new IST_Annot(dm_page, "Caret", item.mBBox, item.mColor);
            ist_annot.setProperties(item, false);
            // Restoring the saved NM keeps the name that RemoveAnnotEventListener later looks up
            // by mNM on undo.
            ist_annot.setNM(item.mNM);
            ist_annot.setContents(item.mContents);
            ist_annot.setAuthor(item.mAuthor);
            ist_annot.setOpacity(item.mOpacity);
            ist_annot.setModifiedDate(item.mModifiedDate);
            ist_annot.setCreationDate(item.mCreationDate);
            ist_annot.setFlags(item.mFlags);
            ist_annot.setSubject(item.mSubject);
            ist_annot.setIntent(item.mIntent);
            // Null params here, whereas the first add in AddAnnotEventListener passes the tool's
            // AppParams.
            dm_page.addJavaAnnot(ist_annot, null);
            AppContext.getInstance().getReaderContext().getDocView().getDocument().setModified(true);
            PageView pageview = AppContext.getInstance().getReaderContext().getDocView().getPageView(item.mPageIndex);
            if(pageview != null)
            {
                RectF rectf = ist_annot.getBBox().toRectF();
                pageview.convertPdfRectToPageViewRect(rectf);
                pageview.refresh(AnnotUtil.toRect(rectf), true, false, null);
            }
            // The constant comes first, so a null intent simply skips this step.
            if("Replace".equals(item.mIntent))
                AppContext.getInstance().getReaderContext().getDocView().getDocument().getPage(dm_page.getPageIndex(), new RedoAddAnnotPageCallback(this));
        }
    }
}
