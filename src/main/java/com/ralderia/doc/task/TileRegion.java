/*
 * A map key for a tile, with equality and hash taken from its Rect's four edges. The Rect is held
 * and mutated in place by setRect and setBounds, so an instance must not change while it is
 * stored.
 */
package com.ralderia.doc.task;

import android.graphics.Rect;

class TileRegion {
	protected Rect rect;
	public TileRegion(Rect rect) {
		this.rect = rect;
	}
	public void setRect(Rect rect) {
		this.rect.set(rect);
	}
	public void setBounds(int left, int top, int right, int bottom) {
		this.rect.set(left, top, right, bottom);
	}
	public int getWidth() {
		return rect.width();
	}
	public int getHeight() {
		return rect.height();
	}

	@Override
	public int hashCode() {
		int result = rect.left;
		result = 31 * result + rect.top;
		result = 31 * result + rect.right;
		result = 31 * result + rect.bottom;
		return result;
	}

	@Override
	public boolean equals(Object rhs) {
		TileRegion other = (TileRegion) rhs;
		return rect.equals(other.rect);
	}
}
