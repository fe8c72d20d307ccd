/*
 * Handles a tap on the edit entry view: it logs two analytics events and writes EDIT_BTN_FIRST as
 * false. It then opens the multimedia editor for a logged-in account, or for a visitor stores
 * pending action 0 on the host and shows the visitor dialog with it.
 */
package com.ralderia.module.editor;

import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.statistic.StatisticManager;
import com.fx.arouterbase.accountmodule.AccountManager;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

class EditButtonClickListener implements View.OnClickListener{
    final EditModule host;
    EditButtonClickListener(EditModule host){
        this.host = host;
    }
    @Override
    public void onClick(View v) {

        UmengAnalytics.getInstance().onEvent("New_documentreadingpage_bottom_click_editmenu");
        StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_READ_EDIT_BUTTON");
        // Written on every tap, so after the first tap the setting simply stays false.
        AppContext.getInstance().getSettings().putBoolean("EDIT_MODULE_SP", "EDIT_BTN_FIRST", false);


        if (AccountManager.getInstance().isLoggedIn()) {
            host.openMultimedia();
        } else {
            host.pendingAction = 0;
            host.showVisitorDialog(host.pendingAction);
        }
    }
}
