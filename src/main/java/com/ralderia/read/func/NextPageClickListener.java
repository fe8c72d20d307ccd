/*
 * Click handler for the next-page button. It logs two analytics events, moves the document view
 * forward one page, asks the event manager to refresh, and then sets both arrow buttons from the
 * new position.
 */
package com.ralderia.read.func;

import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.statistic.StatisticManager;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

class NextPageClickListener implements View.OnClickListener {
    final PageNumberJumpModule owner;

    NextPageClickListener(PageNumberJumpModule pageNumberJumpModule) {
        this.owner = pageNumberJumpModule;
    }

    @Override
    public void onClick(View view) {
        UmengAnalytics.getInstance().onEvent("New_documentreadingpage_click_jumpbackwardpage");
        StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_READ_PAGENUM_JumpToNext");
        this.owner.readContext.getDocView().gotoNextPage(true);
        this.owner.app.getEventManager().notifyRefresh();
        // Both buttons are re-checked after the move. For example, stepping from the
        // second-to-last page to the last enables previous and disables next.
        if (this.owner.readContext.getDocView().hasPreviousPage()) {
            this.owner.previousButton.setEnabled(true);
        } else {
            this.owner.previousButton.setEnabled(false);
        }
        if (this.owner.readContext.getDocView().hasNextPage()) {
            this.owner.nextButton.setEnabled(true);
        } else {
            this.owner.nextButton.setEnabled(false);
        }
    }
}
