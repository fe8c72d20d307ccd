/*
 * Describes the strike-out that accompanies a replace. Every value is read live from the tool and
 * caret annot reached through the callback chain, so it reflects their state when the page add
 * reads it. It covers the tool's text selection and page index and converts color and opacity for
 * the annot. It links to the caret as a Group reply by the caret's NM, with intent
 * StrikeOutTextEdit and subject Replace.
 */
package com.ralderia.annot.inserttext;

import com.ralderia.annot.tm.MarkupAnnot;
import com.ralderia.annot.tm.TextSelection;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.DisplayUtil;

class StrikeOutAnnotData extends MarkupAnnot
{

    final AddAnnotPageCallback parent;

    StrikeOutAnnotData(AddAnnotPageCallback addannotpagecallback)
    {
        super();
        parent = addannotpagecallback;
    }

    @Override
    public TextSelection getTextSelection()
    {
        return parent.parent.tool.textSelection;
    }

    @Override
    public int getPageIndex()
    {
        return parent.parent.tool.pageIndex;
    }

    @Override
    public String getAuthor()
    {
        return DisplayUtil.getAuthor(parent.parent.tool.documentManager.getDocView().getDocument());
    }

    @Override
    public int getColor()
    {
        return AnnotUtil.convertColor(parent.parent.tool.color);
    }

    @Override
    public int getOpacity()
    {
        // tool.opacity is kept on the scale opacity100To255 converts from.
        return AnnotUtil.opacity100To255(parent.parent.tool.opacity);
    }

    @Override
    public String getReplyTo()
    {
        // RemoveAnnotEventListener matches on this reply link together with the Group reply type
        // to find and remove the strike-out on undo.
        return parent.parent.annot.getNM();
    }

    @Override
    public String getCuserId(){return null;}

    @Override
    public String getIntent()
    {
        return "StrikeOutTextEdit";
    }

    @Override
    public String getReplyType()
    {
        return "Group";
    }
    @Override
    public String getSubject()
    {
        return "Replace";
    }

    @Override
    public String getType()
    {
        return "StrikeOut";
    }
}
