/*
 * A menu-item handler that logs an analytics event and then opens the fixed-comment feature if the
 * account is logged in, or the login screen otherwise.
 */
package com.ralderia.module.flatten;

import com.ralderia.view.menu.ToolItemClickListener;
import com.ralderia.view.menu.ToolItem;
import com.fx.arouterbase.accountmodule.AccountManager;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

class FixedCommentListener implements ToolItemClickListener {
    final FLT_Module module;

    FixedCommentListener(FLT_Module module) {
        this.module = module;
    }

    @Override
    public void onItemClick(ToolItem item) {
        UmengAnalytics.getInstance().onEvent("New_documentreadingpage_top_more_click_fixedcommentcontent");
        // Login state is checked on every click, so after logging in the next tap goes straight to
        // the feature.
        if (AccountManager.getInstance().isLoggedIn()) {
            module.openFixedComment();
        } else {
            module.openLogin();
        }

    }
}
