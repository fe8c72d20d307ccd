/*
 * Each callback updates state that the panel shares with its listeners: searching, checkedCount,
 * currentPage, currentResult and highlightRects. showResult and refreshView use the same prev/next
 * rule: enable both buttons, then disable prev when searchTask is at its first result and next
 * when it is at the boundary, so the later checks win. getToken hands out searchId, which doSearch
 * increments for each new search.
 */
package com.ralderia.read.search;

import android.view.View;
import android.widget.AdapterView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.AppResource;
import com.ralderia.doc.model.DM_Document;

/**
 * Feeds result-panel callbacks back into SearchViewPanel's views and into the host listener.
 */
class SearchResultHandler implements SearchPanel.PanelListener {

    final SearchViewPanel owner;

    SearchResultHandler(SearchViewPanel owner) {
        this.owner = owner;
    }

    @Override
    public boolean isPageVisible(int currentPage, int count) {
        // This callback ends the running state: clearing searching lets the select-all box and
        // showCheckedCount change the mark button again.
        owner.searching = false;
        owner.progressBar.setVisibility(View.INVISIBLE);
        // With exactly one hit both buttons start disabled; with more, the position checks below
        // decide.
        if(count == 1){
            owner.prevItem.setEnabled(false);
            owner.nextItem.setEnabled(false);
        }else{
            owner.prevItem.setEnabled(true);
            owner.nextItem.setEnabled(true);
        }
        if (owner.searchTask.isFirst()) {
            owner.prevItem.setEnabled(false);
        }
        if (owner.searchTask.isAtBoundary()) {
            owner.nextItem.setEnabled(false);
        }
        owner.listener.onPageSelected(owner.currentPage);
        // Marking is only switched on here, never off, and only when results exist and some are
        // checked.
        if(count > 0 && owner.checkedCount > 0){
            owner.setMarkEnabled(true);
        }
        return owner.listener.canNavigate();
    }

    @Override
    public void showResult(DM_Document.SearchResult result) {
        owner.currentResult = result;
        owner.currentPage = result.mPageIndex;
        owner.highlightRects = result.mRects;
        owner.prevItem.setEnabled(true);
        owner.nextItem.setEnabled(true);
        if (owner.searchTask.isFirst()) {
            owner.prevItem.setEnabled(false);
        }
        if (owner.searchTask.isAtBoundary()) {
            owner.nextItem.setEnabled(false);
        }
        owner.listener.onPageSelected(owner.currentPage);
    }

    @Override
    public void showResultCount(int count) {
        String str = String.format(owner.context.getResources()
                .getString(AppResource.getIdentifier(AppResource.R2.string, "rv_search_find_number",
                        R.string.rv_search_find_number)), "" + count);
        owner.totalText.setText(str);
        // Only in state 11 is the select-all box shown or hidden by count; in other states its
        // visibility is left unchanged.
        if (AppContext.getInstance().getReaderContext().getState() == 11) {
            if (count > 0){
                owner.selectAllBox.setVisibility(View.VISIBLE);
            }else{
                owner.selectAllBox.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean isFinished() {
        return owner.listener.canNavigate();
    }

    @Override
    public long getToken() {
        return owner.searchId;
    }

    @Override
    public void refreshView() {
        owner.prevItem.setEnabled(true);
        owner.nextItem.setEnabled(true);

        if (owner.searchTask.isFirst()) {
            owner.prevItem.setEnabled(false);
        }
        if (owner.searchTask.isAtBoundary()) {
            owner.nextItem.setEnabled(false);
        }
    }

    @Override
    public void showCheckedCount(int checks, int total) {
        AppLogger.debug("search_dbg", String.format("checkcount: %d - %d", checks, total));
        // The box shows checked only when every result is checked: 5 of 5 checks it, 4 of 5
        // unchecks it.
        owner.selectAllBox.setChecked(checks == total);
        owner.checkedCount = checks;
        // While a search runs, the mark button stays as doSearch left it, disabled.
        if(owner.searching) return;
        if(checks > 0){
            owner.setMarkEnabled(true);
        }else{
            owner.setMarkEnabled(false);
        }
    }

    @Override
    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        owner.resultList.setOnItemClickListener(listener);
    }
}
