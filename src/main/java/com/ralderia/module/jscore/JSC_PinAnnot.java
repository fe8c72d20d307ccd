package com.ralderia.module.jscore;

import android.graphics.PointF;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

/**
 * A plug-in's pin on a page: shown by the plug-in's pin handler, not stored in the file. mX and mY
 * are its page point; mDOffset is the drag offset not yet committed.
 */
public class JSC_PinAnnot extends DM_Annot {
    static final String TYPE = "JSC_Pin";

    PinPlugin mPinToolHandler;
    String mId;
    String mUserId;
    int mPageObjNum;
    float mX;
    float mY;
    final PointF mDOffset = new PointF();

    JSC_PinAnnot(PinPlugin plugin, DM_Page page) {
        super(page, TYPE);
        this.mPinToolHandler = plugin;
    }
}
