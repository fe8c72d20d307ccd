/*
 * Toolbar item handler that records two analytics events and then branches on login state. A
 * logged-in user goes to the panel's purchaseSubscription, and anyone else gets showVipDialog.
 */
package com.ralderia.annot.redaction;

import com.ralderia.app.AppContext;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.view.menu.ToolItem;
import com.ralderia.view.menu.ToolItemClickListener;
import com.fx.arouterbase.accountmodule.AccountManager;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

class ReadMoreClickListener implements ToolItemClickListener {
    final RedactionModule panel;

    ReadMoreClickListener(RedactionModule panel) {
        this.panel = panel;
    }

    @Override
    public void onItemClick(ToolItem item) {
        StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_READ_MORE_PROTECT_REDACTION");
        UmengAnalytics.getInstance().onEvent("New_documentreadingpage_top_more_click_sensitivecontentencryption");
        // Both events are recorded before this check, so they are counted on either path.
        if (AccountManager.getInstance().isLoggedIn()){
            panel.purchaseSubscription();
        }else {
            panel.showVipDialog();
        }
    }
}
