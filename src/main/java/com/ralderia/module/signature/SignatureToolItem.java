/*
 * Toolbar title item for the signature module that overrides its own size-change hook to move the
 * guide highlight onto the signature list button after resizing. It does this only while guides
 * are enabled, the signature tool is active and the guide is on screen.
 */
package com.ralderia.module.signature;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.ralderia.view.toolbar.items.TitleView;

class SignatureToolItem extends TitleView {
    final SignatureModule signature;

    SignatureToolItem(SignatureModule signaturemodule, Context context, View view)
    {
        super(context, view);
        signature = signaturemodule;
    }

    @Override
    public void onSizeChanged(int i, int j, int k, int l)
    {
        // The active-tool check is a reference comparison against this module's signature view.
        if(com.ralderia.app.AppContext.getInstance().getSettings().isGuideEnabled())
            if(signature.signView == com.ralderia.app.AppContext.getInstance().getReaderContext().getToolManager().getActiveTool() && com.ralderia.app.AppContext.getInstance().getReaderContext().getMainFrame().getGuideView().isShowing())
            {
                Rect rect = new Rect();
                // The visible rect is in screen coordinates, which is the frame the guide view's
                // highlight receives as a RectF.
                signature.signListButton.getView().getGlobalVisibleRect(rect);
                com.ralderia.app.AppContext.getInstance().getReaderContext().getMainFrame().getGuideView().highlight(new RectF(rect));
            }
    }
}
