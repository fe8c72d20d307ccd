/*
 * Touch handler for the navigation bar that tells a tap from a drag. ACTION_DOWN records the start
 * point. ACTION_MOVE marks a drag and, once the finger is 4 px or more from the start
 * horizontally, moves the thumb, shows the target page in a toast and moves the document there.
 * ACTION_UP either ends the drag or opens the go-to-page dialog. The owner's disabled field serves
 * as the moved flag, and every event returns true.
 */
package com.ralderia.read.func;

import android.view.MotionEvent;
import android.view.View;

import com.ralderia.app.AppContext;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

class PageJumpTouchListener implements View.OnTouchListener {
    final PageNavigationBar owner;

    PageJumpTouchListener(PageNavigationBar navigationBar) {
        this.owner = navigationBar;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // disabled is cleared here and set by the first move, so on release it tells
                // whether this gesture moved at all.
                this.owner.disabled = false;
                this.owner.dragPoint.set(motionEvent.getRawX(), motionEvent.getRawY());
                break;
            case MotionEvent.ACTION_UP:
                this.owner.divider.setVisibility(View.GONE);
                // A release counts as a drag only after a move that left x at least 4 from the
                // down point. For example, down at x=100 and a last move at x=103 falls through to
                // the dialog path.
                if (this.owner.disabled && !(((double) Math.abs(this.owner.dragPoint.x - this.owner.currentPoint.x)) < 4.0d)) {
                    // Outside layout modes above 1 with a positive page scale, the thumb snaps
                    // back to the offset for the current index plus one.
                    if (this.owner.layoutMode <= 1 || !(this.owner.pageScale > 0.0f)) {
                        this.owner.moveTo(this.owner.offsetForPage(AppContext.getInstance().getReaderContext().getDocView().getCurrentPageIndex() + 1));
                    }
                    this.owner.toastView.setVisibility(View.GONE);
                    this.owner.disabled = false;
                    break;
                }
                // A tap without a real drag opens the go-to-page dialog
                UmengAnalytics.getInstance().onEvent("New_documentreadingpage_click_pagenumberjump");
                this.owner.disabled = false;
                this.owner.showGotoPageDialog();
                this.owner.toastView.setVisibility(View.GONE);
                return true;
            case MotionEvent.ACTION_MOVE:
                this.owner.disabled = true;
                this.owner.divider.setVisibility(View.VISIBLE);
                this.owner.currentPoint.x = motionEvent.getRawX();
                this.owner.currentPoint.y = motionEvent.getRawY();
                // Moves under 4 px only update currentPoint, so small jitter neither moves the
                // thumb nor changes the page.
                if (!(((double) Math.abs(this.owner.dragPoint.x - this.owner.currentPoint.x)) < 4.0d)) {
                    PageNavigationBar pageNavigationBar = this.owner;
                    pageNavigationBar.scrollRatio = pageNavigationBar.clampedPosition();
                    this.owner.moveTo(this.owner.scrollRatio);
                    // Outside modes above 1 with a positive page scale, the page comes from the
                    // thumb position and is set directly. Otherwise it comes from pageForOffset
                    // and the view scrolls to it with pageOffsetPx.
                    if (this.owner.layoutMode <= 1 || !(this.owner.pageScale > 0.0f)) {
                        pageNavigationBar = this.owner;
                        pageNavigationBar.dragState = pageNavigationBar.pageForPosition(pageNavigationBar.scrollRatio);
                        this.owner.toastNumber.setText(String.valueOf(this.owner.dragState));
                        this.owner.toastView.setVisibility(View.VISIBLE);
                        this.owner.setCurrentPage(this.owner.dragState);
                    } else {
                        pageNavigationBar = this.owner;
                        pageNavigationBar.dragState = pageNavigationBar.pageForOffset(pageNavigationBar.scrollRatio);
                        this.owner.toastNumber.setText(String.valueOf(this.owner.dragState));
                        this.owner.toastView.setVisibility(View.VISIBLE);
                        this.owner.scrollToPage(this.owner.dragState, this.owner.pageOffsetPx);
                    }
                }
                return true;
        }
        return true;
    }
}
