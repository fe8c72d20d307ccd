/*
 * Runs the mark button: non-members get the visitor dialog; members either mark the checked
 * results when the reader state is 11, or otherwise call the redaction module's
 * purchaseSubscription.
 */
package com.ralderia.read.search;

import android.view.View;

import com.ralderia.annot.redaction.RedactionModule;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.fx.arouterbase.accountmodule.AccountManager;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

class SearchModeClickListener implements View.OnClickListener {
    final SearchViewPanel owner;

    SearchModeClickListener(SearchViewPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The analytics event is logged for every tap made outside state 11, before membership is
        // checked.
        if (AppContext.getInstance().getReaderContext().getState() != 11) {
            UmengAnalytics.getInstance().onEvent("New_documentreadingpage_top_search_click_encryptsearchresults");
        }
        if(AccountManager.getInstance().isVip()) {
            if (AppContext.getInstance().getReaderContext().getState() == 11) {
                owner.markSelectedItems();
            } else{
                // The cast runs only when a module of that name is registered.
                AppModule module = AppContext.getInstance().getModuleByName("RedactionModule");
                if (module != null) {
                    ((RedactionModule)module).purchaseSubscription();
                }
            }
        }else {
            owner.showVisitorDialog();
        }
    }
}
