/*
 * Timer task that blinks a form-field caret. On each tick, while the blinker is active and its
 * document is open, it maps the caret bounds from PDF to page-view coordinates and posts a redraw
 * of that area to the UI thread.
 */
package com.ralderia.annot.formfiller.xfa;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.doc.PageView;

import java.util.TimerTask;

class CaretBlinkTask extends TimerTask {
	final XfaAnnotHandler.CaretBlinker owner;

	CaretBlinkTask(XfaAnnotHandler.CaretBlinker owner) {
		this.owner = owner;
	}

   @Override
   public void run() {
		if (this.owner.timer != null && this.owner.active && this.owner.handler.reader.getDocView().getDocument() != null
				&& this.owner.handler.reader.getDocView().getDocument().isOpened()) {
			PageView pageView = this.owner.handler.reader.getDocView().getPageView(this.owner.pageIndex);
			if (pageView != null) {
				RectF rf = new RectF(this.owner.bounds.left, this.owner.bounds.top,
						this.owner.bounds.right, this.owner.bounds.bottom);
				pageView.convertPdfRectToPageViewRect(rf);
				AppContext.getInstance().getThreadManager().runOnUiThread(new CaretRectUpdater(this, pageView, rf));
			}
			// The flag flips even when the page view is missing, so the blink phase keeps
			// alternating.
			this.owner.visible = this.owner.visible ^ true;
		}
	}
}
