/*
 * Handles a tap on the bookmark toolbar button. Rapid repeat taps and taps with no document open
 * are ignored. Otherwise it records analytics events and asks the document for the current page's
 * object number, passing a BookmarkAddCallback that adds or removes the bookmark.
 */
package com.ralderia.read.panel.bookmark;

import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.statistic.StatisticManager;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

class BookmarkButtonListener implements View.OnClickListener {
    final BookmarkPanel panel;

    BookmarkButtonListener(BookmarkPanel bookmarkPanel) {
        this.panel = bookmarkPanel;
    }

    @Override
    public void onClick(View v) {
        if (!StringUtil2.isFastDoubleClick() && this.panel.reader.getDocument() != null) {
            UmengAnalytics.getInstance().onEvent("New_DocumentReadingPage_Top_Click_AddBookmark");
            StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_READ_BOOKMARK_BUTTON");
            AppContext.getInstance().getStatistics().recordAction();
            this.panel.reader.getDocument().getPageObjNum(this.panel.reader.getCurrentPageIndex(), new BookmarkAddCallback(this));
        }
    }
}
