/*
 * Permission handler registered under type "CPDFDrm" that answers each can* query by testing bits
 * of an integer permission value. A non-null forcedFlags replaces the caller's permId in every
 * such test. Several queries accept either of two or three bits, so one set bit can grant more
 * than one action. canSigning also consults the reader's current document and refuses share-review
 * files. drawForceUpdateOverlay paints a dark-gray cover over a page while the document is marked
 * for forced update.
 */
package com.ralderia.module.jscore;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.doc.ActionHandler;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Document;

/**
 * 安全文档权限管理
 * 
 */
public class DrmPermissionHandler implements ActionHandler {
	private Paint paint ;
	/**
	 * When non-null, used instead of the permId argument in every permission test; while it is
	 * null the caller's value decides.
	 */
	private Integer forcedFlags;

    @Override
    public String getType()
    {
        return "CPDFDrm";
    }

	
	public void prepareDocument(DM_Document doc, ResultCallback<Void,Void,Void> callback) {
	}
	
	public DrmPermissionHandler() {
		paint = new Paint();
	}
	
    
    public boolean isRestricted(DM_Document doc) {
    	return false;
    }

    
    public boolean checkPermission(DM_Document doc, int permId) {
    	return false;
    }

    @Override
    public int handleEvent(int rmsErrorCode, AppParams rmsErrorParams, AppParams appErrorParams) {
    	return 0;
    }
    
    @Override
    public boolean canPrint(DM_Document doc, int permId) {
    	// Either bit is enough: permId 0x800 gives true, permId 4 gives true, and permId 0x10
    	// gives false.
    	int _permId = forcedFlags!=null ? forcedFlags : permId;
    	return (_permId & 0x800) != 0 || (_permId & 4) != 0;
    }
    
    @Override
    public boolean canPrintHighQuality(DM_Document doc, int permId) {
    	// Narrower than canPrint: only bit 4 counts, so 0x800 alone allows canPrint but not this.
    	return ((forcedFlags!=null ? forcedFlags : permId) & 4) != 0;
    }
    
    @Override
    public boolean canCopy(DM_Document doc, int permId) {
    	return ((forcedFlags!=null ? forcedFlags : permId) & 0x10) != 0;
    }   
    
    @Override
    public boolean canCopyForAssess(DM_Document doc, int permId) {
    	int _permId = forcedFlags!=null ? forcedFlags : permId;
    	// Bit 0x10 alone makes both this and canCopy true, while 0x200 alone makes only this one
    	// true.
    	return (_permId & 0x200) != 0 || (_permId & 0x10) != 0;
    }
    
    @Override
    public boolean canAssemble(DM_Document doc, int permId) {
    	int _permId = forcedFlags!=null ? forcedFlags : permId;
    	// For example, permId 8 passes here and also passes canFillForm and canModifyContents,
    	// because all three accept bit 8.
    	return (_permId & 0x400) != 0 || (_permId & 8) != 0 ;
    }
    
    @Override
    public boolean canFillForm(DM_Document doc, int permId) {
    	int _permId = forcedFlags!=null ? forcedFlags : permId;
    	// Any of three bits grants form filling: 0x100, 0x20 (the annotation bit) or 8 (the modify
    	// bit).
    	return (_permId & 0x100) != 0 || (_permId & 0x20) != 0 ||  (_permId & 8) != 0 ;
    }
    
    @Override
    public boolean canAddAnnot(DM_Document doc, int permId) {
    	return ((forcedFlags!=null ? forcedFlags : permId) & 0x20) != 0;
    }
    
    @Override
    public boolean canModifyContents(DM_Document doc, int permId) {
    	return ((forcedFlags!=null ? forcedFlags : permId) & 8) != 0;
    }
    
    @Override
    public boolean canSigning(DM_Document doc, int permId) {
    	int _permId = forcedFlags!=null ? forcedFlags : permId;
    	// Reads the document from the reader's doc view, not the doc argument, so a share-review
    	// file there refuses signing whatever the flags say.
    	if(AppContext.getInstance().getReaderContext().getDocView().getDocument().isShareReviewFile()){
    		return false;
    	}
    	// Any one of the annotate, fill-form or modify checks is enough; passing the resolved
    	// _permId gives the same result because each check resolves forcedFlags again.
    	if (canAddAnnot(doc,_permId)) return true;
    	if (canFillForm(doc,_permId)) return true;
    	if (canModifyContents(doc,_permId)) return true;
    	return false;
    }
    
    
	public void onDrawDocument(final DM_Document doc, Canvas canvas) {
    }
    
    public void drawForceUpdateOverlay(PageView pv, Canvas canvas){
    	// Each link of the chain is null-checked, so a page view with no doc view or no document
    	// draws nothing.
    	if(pv.getDocView()!=null && pv.getDocView().getDocument()!=null && pv.getDocView().getDocument().isForceUpdate()){
    		paint.setColor(Color.DKGRAY);
    		// save/restore brackets the fill so canvas state set here does not carry over to later
    		// drawing on the same canvas.
    		canvas.save();
    		canvas.drawRect(canvas.getClipBounds(), paint);
    		canvas.restore();
    	}
    }
}
