/*
 * Opens the signature popup beside the signature list button when clicked, reading both the button
 * and the signature view from the shared SignatureModule.
 */
package com.ralderia.module.signature;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

class SignatureBoundsClickListener implements android.view.View.OnClickListener {
    final SignatureModule signature;

    SignatureBoundsClickListener(SignatureModule signaturemodule)
    {
        signature = signaturemodule;
    }

    @Override
    public void onClick(View view)
    {
        Rect rect = new Rect();
        // The popup is anchored to the button's visible area in screen coordinates, converted to a
        // RectF for showPopup.
        signature.signListButton.getView().getGlobalVisibleRect(rect);
        signature.signView.showPopup(new RectF(rect));
    }
}
