/*
 * Describes a strike-out markup annotation. Its selection, page, color, opacity and reply target
 * come from the item reached through owner.parent. The author comes from the document open in the
 * reader. Type, subject, intent and reply type are fixed strings.
 */
package com.ralderia.annot.inserttext;

import com.ralderia.annot.tm.MarkupAnnot;
import com.ralderia.annot.tm.TextSelection;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.DisplayUtil;

class StrikeOutAnnotInfo extends MarkupAnnot {
    final RedoAddAnnotPageCallback owner;


    StrikeOutAnnotInfo(RedoAddAnnotPageCallback parent) {
        owner = parent;
    }

    @Override
    public TextSelection getTextSelection() {
        // Each getter looks up owner.parent.item when it is called, so the values follow whichever
        // item the parent holds at that moment.
        return owner.parent.item.getSelectInfo();
    }

    @Override
    public int getPageIndex() {
        return owner.parent.item.mPageIndex;
    }

    @Override
    public String getAuthor() {
        return DisplayUtil.getAuthor(AppContext.getInstance().getReaderContext().getDocView().getDocument());
    }


    @Override
    public int getColor() {
        return owner.parent.item.mColor;
    }

    @Override
    public int getOpacity() {
        return owner.parent.item.mOpacity;
    }

    @Override
    public String getReplyTo() {
        // The reply target is the item's mNM value, used together with the fixed "Group" reply
        // type below.
        return owner.parent.item.mNM;
    }

    @Override
    public String getCuserId() {
        return null;
    }

    @Override
    public String getIntent() {
        return "StrikeOutTextEdit";
    }

    @Override
    public String getReplyType() {
        return "Group";
    }

    @Override
    public String getSubject() {
        return "Replace";
    }

    @Override
    public String getType() {
        return "StrikeOut";
    }
}
