/*
 * Runs after the permission request for note or pencil and fetches the current page
 * asynchronously, passing itself along so NoteOrPencilCallback can read menuId.
 */
package com.ralderia.module.textselect;

import com.ralderia.app.util.DisplayUtil;

class FileChooseCallback
		implements
		DisplayUtil.Callback {
	final AnnotMenuListener parent;
	final int menuId;

	FileChooseCallback(AnnotMenuListener p, final int index) {
		parent = p;
		menuId = index;
	}

	@Override
	public void onResult(String path) {
		parent.module.docView.getDocument().getPage(parent.module.pageIndex, new NoteOrPencilCallback(this));
	}
}
