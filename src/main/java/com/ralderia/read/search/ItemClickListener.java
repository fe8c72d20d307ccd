/*
 * Handles taps on rows of the search result list. Fast repeat taps are dropped, and onBeforeSelect
 * runs before the selection changes. The tapped result then becomes current, and the reader
 * scrolls to it when its match box is not fully inside the visible area. Finally the result is
 * passed to the panel's listener.
 */
package com.ralderia.read.search;

import android.graphics.RectF;
import android.view.View;
import android.widget.AdapterView;

import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.model.DM_Document;

class ItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
    final SearchPanel panel;
    ItemClickListener(SearchPanel panel)
    {
        this.panel = panel;
    }

    @Override public void onItemClick(AdapterView<?> parent, View v, int position, long id)
    {
        if (StringUtil2.isFastDoubleClick())
            return;
        panel.onBeforeSelect();
        // a page header row selects the first result of its page
        if (panel.tags.contains(panel.displayList.get(position)))
        {
            // A header row is only added for a page with matches, and that page's results are
            // appended right after it, so position + 1 is always a result.
            panel.currentIndex = position + 1;
        }
        else
        {
            panel.currentIndex = position;
        }
        // This must follow the currentIndex update, because it reads the rects of the current
        // result into the panel's match fields.
        panel. updateSelectionRect();
        RectF rectF = new RectF(panel.matchLeft,panel.matchTop,panel.matchRight,panel.matchBottom);
        boolean findInVisibleRect = panel.readerView.convertPageViewRectToDisplayViewRect(panel.displayList.get(panel.currentIndex).mPageIndex, rectF);
        int visibleWidth = panel.getRootVisibleRect().width();
        int visibleHeight = panel.getRootVisibleRect().height();
        if (!findInVisibleRect ||rectF.left < 0 || rectF.right > visibleWidth || rectF.top < 0 || rectF.bottom > visibleHeight)
        {
            // The scroll target puts the match's top-left a quarter screen in from the corner;
            // e.g. matchLeft 900 on a 1080-wide screen gives 900 - 270 = 630.
            int scrollToLeft = (int) (panel.matchLeft - panel.app.getAppDisplay().getScreenWidth() / 4);
            int scrollToTop = (int) (panel.matchTop - panel.app.getAppDisplay().getScreenHeight() / 4);
            panel.readerView.gotoPage(panel.displayList.get(panel.currentIndex).mPageIndex, scrollToLeft, scrollToTop, true);
        }
        DM_Document.SearchResult mSearchResult = panel.displayList.get(panel.currentIndex);
        panel.listener.showResult(mSearchResult);
    }
}
