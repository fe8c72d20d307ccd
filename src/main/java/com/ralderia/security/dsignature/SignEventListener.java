/*
 * Handles the completion event of adding a signature to a page. It closes the progress dialog,
 * then treats a false isResult, a missing slot-6 value or a false slot-6 Boolean as failure: the
 * handler's signedBitmap is recycled and cleared, a failure toast shows and the callback gets
 * false. On success it adds a widget annotation over the signed rectangle, refreshes that area
 * when the doc view returns a page view, reports success and resets the reader state. The
 * temporary file passed in is deleted on every return path.
 */
package com.ralderia.security.dsignature;

import android.app.ProgressDialog;
import android.graphics.RectF;
import android.widget.Toast;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.annot.widget.WG_Annot;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.AppResource;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

import java.io.File;

class SignEventListener implements DM_Event.EventListener{
    
    final SignatureHandler owner;
    final ProgressDialog progressDialog;
    final SignCompleteCallback callback;
    /**
     * Deleted on each return path of onEvent, so the file lives only until the signing event
     * arrives.
     */
    final File tempFile;
    final int pageIndex;
    /**
     * Signature rectangle in PDF page coordinates; a copy is converted to view coordinates so this
     * value stays unchanged.
     */
    final RectF rect;
    
    SignEventListener(SignatureHandler owner,ProgressDialog progressDialog,SignCompleteCallback callback,File tempFile,RectF rect,int pageIndex){
        this.owner = owner;
        this.progressDialog = progressDialog;
        this.callback = callback;
        this.tempFile = tempFile;
        this.rect = rect;
        this.pageIndex = pageIndex;
    }
    @Override
    public void onEvent(DM_Event e, boolean isResult, int error, DM_Page page) {
        progressDialog.dismiss();
        if ( !isResult ) {
            owner.signedBitmap.recycle();
            owner.signedBitmap = null;
            Toast.makeText(owner.reader.getMainFrame().getActivity(),
                AppResource.getString("dsg_sign_failed", R.string.dsg_sign_failed),
                Toast.LENGTH_SHORT).show();
            callback.onComplete(
                false);
            tempFile.delete();
            return;
        }
        // Slot 6 of the event data carries the operation's Boolean outcome; a null here counts as
        // failure even though the event itself reported success.
        Object objResult = e.mDatas.getValue(6);
        if ( objResult == null ){
            owner.signedBitmap.recycle();
            owner.signedBitmap = null;
            Toast.makeText(owner.reader.getMainFrame().getActivity(),
                AppResource.getString("dsg_sign_failed", R.string.dsg_sign_failed),
                Toast.LENGTH_SHORT).show();
            callback.onComplete(
                false);
            tempFile.delete();
            return;
        }
        
        boolean oprResult = Boolean.class.cast(objResult);
        if ( !oprResult ) {
            owner.signedBitmap.recycle();
            owner.signedBitmap = null;
            Toast.makeText(owner.reader.getMainFrame().getActivity(),
                AppResource.getString("dsg_sign_failed", R.string.dsg_sign_failed),
                Toast.LENGTH_SHORT).show();
            callback.onComplete(
                false);
            tempFile.delete();
            return;
        }

      //创建newannot添加到page中
        DM_RectF dRect = AnnotUtil.toDmRectF(rect);
        // Each retain here is matched by one release on both the no-page-view path and the refresh
        // path below.
        page.retain();
        PageView pageView = owner.reader.getDocView().getPageView(pageIndex);
        
        // Without a page view there is nothing to redraw, so the annotation is still added to the
        // page but no refresh is requested.
        if ( pageView == null ) {
            page.release();
            if ( isResult ) {
                callback.onComplete(
                    true);
                Toast.makeText(owner.reader.getMainFrame().getActivity(),
                    AppResource.getString("dsg_sign_succeed", R.string.dsg_sign_succeed),
                    Toast.LENGTH_SHORT).show();
                AppContext.getInstance().getReaderContext().setState(AppContext.getInstance().getReaderContext().getState());
                WG_Annot wgAnnot = new WG_Annot(page,"Widget2",7);
                wgAnnot.setBBox(dRect);
                wgAnnot.setColor(0x00000000);
                page.addJavaAnnot(wgAnnot, null);
            } else {
                callback.onComplete(
                    false);
                Toast.makeText(owner.reader.getMainFrame().getActivity(),
                    AppResource.getString("dsg_sign_failed", R.string.dsg_sign_failed),
                    Toast.LENGTH_SHORT).show();
            }
            tempFile.delete();
            return;
        }
        WG_Annot wgAnnot = new WG_Annot(page,"Widget2",7);
        wgAnnot.setBBox(dRect);
        wgAnnot.setColor(0x00000000);
        page.addJavaAnnot(wgAnnot, null);

        // Copied so the in-place coordinate conversion does not alter the rect field that was
        // already turned into dRect.
        RectF field = new RectF(rect);
        pageView.convertPdfRectToPageViewRect(field);
        // Only the signature's area, converted to page-view pixels, is refreshed;
        // AnnotRefreshListener receives this listener for the follow-up.
        pageView.refresh(AnnotUtil.toRect(field), true, false, new AnnotRefreshListener(this));
        
        Toast.makeText(owner.reader.getMainFrame().getActivity(),
            AppResource.getString("dsg_sign_succeed", R.string.dsg_sign_succeed),
            Toast.LENGTH_SHORT).show();
        callback.onComplete(
            true);
        // Sets the reader state to the value it already has, re-applying the current state after
        // the new signature is added.
        AppContext.getInstance().getReaderContext().setState(AppContext.getInstance().getReaderContext().getState());
        page.release();
        tempFile.delete();
        
        return;
    }

}
