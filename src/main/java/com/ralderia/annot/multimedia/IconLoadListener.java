/*
 * Handles the result of an icon load. On success it stores the loaded bitmap as the handler's
 * cover image and repaints the page view over the given bounds. On failure it clears the cover
 * image.
 */
package com.ralderia.annot.multimedia;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.logger.AppLogger;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class IconLoadListener implements DM_Event.EventListener {
	
	final MultimediaAnnotHandler host;
	final RectF bounds;
	final PageView target;
	
	IconLoadListener(MultimediaAnnotHandler host, PageView target, RectF bounds){
		this.host = host;
		this.target = target;
		this.bounds = bounds;
	}

	@Override
	public void onEvent(DM_Event event, boolean success, int progress,
			DM_Page extra) {
		
		AppLogger.info("jdoe", String.format("load Icon: %b", success));
		if (success){
			host.coverBitmap = (Bitmap) event.mDatas.getValue(2);
			// The float bounds are truncated toward zero, so a left edge of 10.7 becomes 10.
			target.refresh(new Rect((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));
		} else {
			
			host.coverBitmap = null;
		}
	}

}
