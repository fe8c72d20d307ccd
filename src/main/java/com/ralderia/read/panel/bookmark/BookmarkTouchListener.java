/*
 * Lets a touch on the bookmark list first clear a selected row. A down event that deselects a row
 * is consumed, and touchConsumed makes the matching up or cancel event be consumed too, so the
 * list's own handling doesn't receive that gesture.
 */
package com.ralderia.read.panel.bookmark;

import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;

class BookmarkTouchListener implements View.OnTouchListener {
    final BookmarkPanel panel;

    BookmarkTouchListener(BookmarkPanel bookmarkPanel) {
        this.panel = bookmarkPanel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        boolean cleared = false;
        switch (MotionEventCompat.getActionMasked(ev)) {
            // Only the first selected row found is cleared.
            case MotionEvent.ACTION_DOWN:
                for (int i = 0; i < this.panel.items.size(); i++) {
                    if (this.panel.items.get(i).selected) {
                        this.panel.items.get(i).selected = false;
                        cleared = true;
                        break;
                    }
                }
                // When nothing was cleared, the down event falls into the up and cancel case,
                // which returns false unless touchConsumed is still set.
                if (cleared) {
                    this.panel.adapter.notifyDataSetChanged();
                    this.panel.touchConsumed = true;
                    return true;
                }
                // Nothing was selected: handle like the end of a touch.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The flag is reset here, so the next gesture starts unconsumed.
                if (this.panel.touchConsumed) {
                    this.panel.touchConsumed = false;
                    return true;
                }
                break;
        }
        return false;
    }
}
