/*
 * Receives the matches found on one page and folds them into the panel's shared lists, then starts
 * the search of the next page. A full search therefore runs page by page as a chain of these
 * callbacks. Each page with matches adds a header row and then its results to displayList, while
 * allResults gets only the results. The first page at or after the reader's current page that has
 * matches supplies the initial selection. If the last page is reached with nothing selected, the
 * last listed entry is chosen.
 */
package com.ralderia.read.search;

import com.ralderia.app.common.ResultCallback;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.doc.model.DM_Document;

import java.util.ArrayList;
import java.util.Iterator;

class SearchCallback implements ResultCallback<Integer, String, ArrayList<DM_Document.SearchResult>>
{
    final SearchPanel panel;
    final int pageIndex;
    final String keyword;
    /**
     * This is set by SearchPanel.searchPage from the listener's token and compared again on
     * arrival, so results of a superseded search are dropped.
     */
    private long token;

    SearchCallback(SearchPanel panel, int pageIndex, String keyword)
    {
        this.panel = panel;
        this.pageIndex = pageIndex;
        this.keyword = keyword;
    }

    @Override
    public void onResult(boolean success, Integer result, String str, ArrayList<DM_Document.SearchResult> results)
    {
        // ignore results of an outdated search
        if (token != panel.listener.getToken())
        {
            return;
        }
        if (results == null)
            return;
        if (results.size() > 0)
        {
            // The header row is built from the callback's integer result, which is compared with
            // page indexes below, and from this page's match count.
            DM_Document.SearchResult tag = new DM_Document.SearchResult(result, "tag", results.size());
            panel.tags.add(tag);
            panel.displayList.add(tag);
        }
        synchronized (this)
        {
            // While check-all is on, results from pages searched afterwards arrive already checked
            // and are added to checkedCount, so the count keeps matching the checked rows.
            if(panel.checkAll){
                Iterator<DM_Document.SearchResult> iterator = results.iterator();
                while (iterator.hasNext())
                {
                    iterator.next().mChecked = true;
                }
                panel.checkedCount = panel.checkedCount + results.size();
                AppLogger.debug("suyu", String.format("check all searching, size :%d", panel.allResults.size()));
            }
        }

        panel.allResults.addAll(results);
        panel.displayList.addAll(results);
        if (results.size() > 0)
        {
            panel.refreshAdapter();
        }
        panel.listener.showResultCount(panel.allResults.size());
        // On the last page, the chain ends here and no further searchPage call is made.
        if (pageIndex == panel.app.getReaderContext().getDocView().getDocument().getPageCount() - 1)
        {
            panel.listener.isPageVisible(pageIndex, panel.allResults.size());
            if (panel.currentIndex == -1 && panel.displayList.size() > 0)
            {
                // displayList is non-empty here, so this is its last entry, and that entry is a
                // result because every header is followed by its page's results.
                panel.currentIndex = panel.displayList.size() - 1;
                if (panel.currentIndex != -1)
                {
                    panel.listener.showResult(panel.displayList.get(panel.currentIndex));
                }
            }
            return;
        }
        // The selection goes to this page's first match only if no result is selected yet and this
        // page is not before the one being read.
        if (result >= panel.readerView.getCurrentPageIndex() && panel.currentIndex == -1 && results.size() > 0)
        {
            // This is the index of this page's first result; e.g. a size of 10 after adding 3
            // results gives 7, just past the header at 6.
            panel.currentIndex = panel.displayList.size() - results.size();
            panel.listener.showResult(panel.displayList.get(panel.currentIndex));
        }
        panel.listener.refreshView();
        // The chain continues only while the listener reports the search as not finished, which
        // lets the host stop a running search between pages.
        if (!panel.listener.isFinished())
        {
            panel.searchPage(keyword, pageIndex + 1);
        }
    }

    @Override
    public void setToken(long token)
    {
        this.token = token;
    }
}
