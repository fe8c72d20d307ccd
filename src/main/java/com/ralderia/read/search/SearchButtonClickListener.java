/*
 * Opens the search bar when the top-bar search item is clicked. It closes the more dialog, ignores
 * fast double clicks and ends any active tool. It then records two analytics events, shows the
 * bar, hides the toolbars and puts the reader into search state.
 */
package com.ralderia.read.search;

import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.DocSelection;
import com.ralderia.module.editor.EditModule;
import com.ralderia.statistic.StatisticManager;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

/**
 * SearchButtonClickListener - Handles click on the search button.
 */
class SearchButtonClickListener implements View.OnClickListener {
    final SearchModule owner;

    SearchButtonClickListener(SearchModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (AppContext.getInstance().getReaderContext().getMainFrame().isMoreDialogShowing()) {
            AppContext.getInstance().getReaderContext().getMainFrame().dismissMoreDialog();
        }

        // The dialog is closed before the double-click check, so even an ignored click dismisses
        // it.
        if (StringUtil2.isFastDoubleClick()) {
            return;
        }

        DocSelection docSelection = AppContext.getInstance().getReaderContext().getToolManager().getActiveTool();

        if (docSelection != null)
        {
            // The text-and-image edit tool is left through its module's handleBack; any other tool
            // is simply cleared.
            if (docSelection.getName().equals("EditTxtImg")) {
                EditModule editModule = (EditModule) AppContext.getInstance().getModuleByName("EditTxtImg");
                editModule.handleBack();
            } else {
                AppContext.getInstance().getReaderContext().getToolManager().setActiveTool(null);
            }
        }

        UmengAnalytics.getInstance().onEvent("New_documentreadingpage_top_click_search");
        StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_READ_SEARCH_BUTTON");

        AppContext.getInstance().getReaderContext().getToolManager().setActiveTool(null);

        owner.showSearchBar();

        owner.readModule.getMainFrame().hideToolbars();
        // 3: search state
        owner.readModule.setState(3);
    }
}
