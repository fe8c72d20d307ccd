/*
 * Shows the signature list panel in a full-screen popup that slides in from the right. Both entry
 * points build a new panel, give it a Dismissable wrapping the popup so the panel can close
 * itself, and hide the main toolbars. The dismiss listener restores the toolbars; showPopupAt's
 * listener also re-shows the property bar at the given rectangle.
 */
package com.ralderia.module.signature;

import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;

public class SignPopup {

	static void showPopup(final InkSignFragment.Listener listener) {
		SignaturePropertyPanel panel = new SignaturePropertyPanel(listener);
        PopupHolder popupHolder = new PopupHolder(panel.getView());
        panel.setDismissListener(new PopupDismissAction(popupHolder));
        
        // Together with the right-to-left animation, the panel slides in from the right.
        popupHolder.showAtLocation(AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout(), Gravity.RIGHT, 0, 0);
        AppContext.getInstance().getReaderContext().getMainFrame().hideToolbars();
        popupHolder.setOnDismissListener(new DismissHandler(panel));
    }

	static void showPopupAt(final InkSignFragment.Listener listener, final RectF rect) {
		SignaturePropertyPanel panel = new SignaturePropertyPanel(listener);
        PopupHolder popupHolder = new PopupHolder(panel.getView());
        panel.setDismissListener(new PopupDismissHandler(popupHolder));
        
        popupHolder.showAtLocation(AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout(), Gravity.RIGHT, 0, 0);
        AppContext.getInstance().getReaderContext().getMainFrame().hideToolbars();
        popupHolder.setOnDismissListener(new RectDismissHandler(panel, rect));
    }

    static class PopupHolder extends PopupWindow {
    	
        public PopupHolder(View view) {
            // -1 is MATCH_PARENT, so the popup fills the root in both directions, and the true
            // argument makes it focusable so it takes key input.
            super(view, -1, -1, true);
            // Width mode 0 keeps the width set by setWidth, and height mode -1 matches the parent.
            setWindowLayoutMode(0, -1);
            setWidth(-1);
            // A ColorDrawable of -1 gives an opaque white background.
            setBackgroundDrawable(new ColorDrawable(-1));
            setAnimationStyle(R.style.View_Animation_RtoL);
            setContentView(view);
            setFocusable(true);
            setOutsideTouchable(true);
        }
    }

}
