/*
 * Manage button of the thumbnail view. It records the click in two analytics systems, then calls
 * the controller's purchaseSubscription.
 */
package com.ralderia.read.func;

import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.statistic.StatisticManager;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

class ManagePageClickListener implements View.OnClickListener {
    final ThumbnailController owner;

    ManagePageClickListener(ThumbnailController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        UmengAnalytics.getInstance().onEvent("New_DocumentReadingPage_Top_PageManagement_Click_Manage");
        StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_READ_THUMBNAIL_EDIT");
        // This call does not enter edit mode itself; RefreshAfterPurchaseTask does that once a
        // PurchaseResultListener reports success.
        owner.purchaseSubscription();
    }
}
