/*
 * The popup callback handed to PopupMenu for the query action; it keeps a reference to the menu
 * listener.
 */
package com.ralderia.module.textselect;

import com.ralderia.view.propertybar.imp.PopupMenu;

class QueryCallback
		implements
		PopupMenu.Callback {
	final PropertyBarMenuListener parent;

	QueryCallback(PropertyBarMenuListener p) {
		parent = p;
	}
}
