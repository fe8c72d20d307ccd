/*
 * Click handler for the previous-page button. It logs two analytics events, moves the document
 * view back one page, asks the event manager to refresh, and then sets both arrow buttons from the
 * new position.
 */
package com.ralderia.read.func;

import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.statistic.StatisticManager;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

class PreviousPageClickListener implements View.OnClickListener {
    final PageNumberJumpModule owner;

    PreviousPageClickListener(PageNumberJumpModule pageNumberJumpModule) {
        this.owner = pageNumberJumpModule;
    }

    @Override
    public void onClick(View view) {
        UmengAnalytics.getInstance().onEvent("New_documentreadingpage_click_jumpforwardpage");
        StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_READ_PAGENUM_JumpToPrevious");
        this.owner.readContext.getDocView().gotoPrevPage(true);
        this.owner.app.getEventManager().notifyRefresh();
        // Both buttons are re-checked after the move. For example, stepping from the second page
        // to the first disables previous and enables next.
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
