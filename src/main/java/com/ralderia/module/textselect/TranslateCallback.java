/*
 * The popup callback handed to PopupMenu for the translate action; it keeps a reference to the
 * menu listener.
 */
package com.ralderia.module.textselect;

import com.ralderia.view.propertybar.imp.PopupMenu;

class TranslateCallback
		implements
		PopupMenu.Callback {
	final PropertyBarMenuListener parent;

	TranslateCallback(PropertyBarMenuListener p) {
		parent = p;
	}
}
