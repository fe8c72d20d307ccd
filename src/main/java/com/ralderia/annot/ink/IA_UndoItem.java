package com.ralderia.annot.ink;

import com.ralderia.app.common.AppParams;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_UndoItem;

/**
 * Undo record of an ink annotation. The ink data is copied from the annotation, so later strokes
 * or erasing do not change the recorded values; undo and redo go through the ink handler.
 */
abstract class IA_UndoItem extends DM_UndoItem {
    private static final long serialVersionUID = 1L;
    transient InkAnnotHandler mHandler;

    IA_UndoItem(InkAnnotHandler handler) {
        mHandler = handler;
    }

    @Override
    public void setCurrentValue(DM_Annot annot) {
        super.setCurrentValue(annot);
        mDatas = copy(annot.getDatas());
    }

    @Override
    public void setOldValue(DM_Annot annot) {
        super.setOldValue(annot);
        mOldDatas = copy(annot.getDatas());
    }

    /**
     * Puts the ink annotation back from the new (useOld false) or old values, without recording
     * another undo step.
     */
    void addAgain(boolean useOld) {
        AppParams datas = useOld ? mOldDatas : mDatas;
        IA_Annot annot = new IA_Annot(null, datas == null ? 0 : InkPathUtils.getInkType(datas));
        annot.setProperties(this, useOld);
        mHandler.addAnnot(mPageIndex, annot, 0, false, true, null, null);
    }

    private static AppParams copy(AppParams datas) {
        AppParams result = new AppParams();
        if (datas != null) {
            IA_Annot.copyDatas(datas, result);
        }
        return result;
    }

    @Override
    public String getDescription() {
        return null;
    }
}
