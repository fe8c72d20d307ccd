/*
 * Watches touches on the owner's tag grid to detect taps on a header or footer view set elsewhere.
 * Down records the press coordinate and stops parent views from intercepting the gesture. Up
 * compares the release with it. Both branches return false, so the grid still handles every event.
 */
package com.ralderia.home.filetag;

import android.view.MotionEvent;
import android.view.View;

import com.ralderia.app.logger.AppLogger;

class GridTouchListener implements View.OnTouchListener {
    final LibraryView owner;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                this.owner.touchDownX = event.getY();
                this.owner.touchDownY = event.getY();
                AppLogger.debug("devtrace", "FilesGridView DOWN");
                this.owner.tagGrid.requestDisallowInterceptTouchEvent(true);
                return false;
            case MotionEvent.ACTION_UP:
                // A release within 4px of the press counts as a tap
                if (this.owner.headerView != null && Math.abs(this.owner.touchDownX - event.getY()) < 4.0F)
                    this.owner.performHeaderClick((int) event.getX(), (int) this.owner.touchDownX);
                if (this.owner.footerView != null && Math.abs(this.owner.touchDownY - event.getY()) < 4.0F)
                    this.owner.performFooterClick(this.owner.lastIndex);
                // Cleared after each release, so a header or footer target applies to one gesture
                // only.
                this.owner.headerView = null;
                this.owner.footerView = null;
                break;
        }
        return false;
    }

    GridTouchListener(final LibraryView owner) {
        this.owner = owner;
    }
}
