/*
 * Reports a media file from a directory to a load callback after an event completes; a failed
 * event or an empty directory reports false with an empty path.
 */
package com.ralderia.annot.multimedia;

import com.ralderia.app.logger.AppLogger;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

import java.io.File;

class DirectoryFileListener implements DM_Event.EventListener {
	final MultimediaAnnotHandler owner;
	final File directory;
	final MultimediaAnnotHandler.MediaLoadCallback callback;

	DirectoryFileListener(MultimediaAnnotHandler owner, File directory,
			MultimediaAnnotHandler.MediaLoadCallback callback) {
		this.owner = owner;
		this.directory = directory;
		this.callback = callback;
	}

	@Override
	public void onEvent(DM_Event event, boolean succeed, int pageIndex, DM_Page page) {
		AppLogger.debug("jdoe", String.format("saveConment %b", succeed));
		if (succeed) {
			// listFiles returns null for a missing or unreadable directory, and that case is
			// handled the same as an empty one.
			File[] files = directory.listFiles();
			if (files == null || files.length == 0) {
				if (null != callback)
					callback.onResult(false, "");
				return;
			}
			// Only the first listed entry is reported, and listFiles gives no fixed order.
			File file = files[0];
			if (null != callback)
				callback.onResult(true, file.getPath());
		} else {
			if (null != callback)
				callback.onResult(false, "");
		}
	}
}
