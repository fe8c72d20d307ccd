/*
 * Re-aims the guide highlight at the signature list button whenever a watched title view changes
 * size, so a resized layout does not leave the highlight on the button's old position. The button
 * and the signature tool are reached through the shared SignatureModule.
 */
package com.ralderia.module.signature;

import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.view.toolbar.items.TitleView;

class SignatureBoundsListener implements TitleView.OnSizeChangedListener {
    final SignatureModule signature;

    SignatureBoundsListener(SignatureModule signaturemodule)
    {
        signature = signaturemodule;
    }

    // Keeps the guide highlight on the signature button while the signature tool is active.
    @Override
    public void onSizeChanged(int i, int j, int k, int l)
    {
        // Three checks must all pass: guides are enabled in settings, the active tool is this
        // module's signature view (compared by reference), and the guide view is showing; the four
        // size arguments are not read.
        if(com.ralderia.app.AppContext.getInstance().getSettings().isGuideEnabled())
            if(signature.signView == com.ralderia.app.AppContext.getInstance().getReaderContext().getToolManager().getActiveTool() && com.ralderia.app.AppContext.getInstance().getReaderContext().getMainFrame().getGuideView().isShowing())
            {
                Rect rect = new Rect();
                // The rect is measured fresh on each call because the button's screen position can
                // move after a resize.
                signature.signListButton.getView().getGlobalVisibleRect(rect);
                com.ralderia.app.AppContext.getInstance().getReaderContext().getMainFrame().getGuideView().highlight(new RectF(rect));
            }
    }
}
