package com.ralderia.doc.task;

import com.ralderia.app.common.ResultCallback;
import com.ralderia.doc.model.DM_Document;

import java.util.ArrayList;

/**
 * Passes the matches found on a page on as (success, page index, keyword, matches).
 */
class SearchCallback implements DocTask.DocTaskCallback {
    final CachedDocument document;
    final ResultCallback<Integer, String, ArrayList<DM_Document.SearchResult>> callback;

    SearchCallback(CachedDocument document,
                   ResultCallback<Integer, String, ArrayList<DM_Document.SearchResult>> callback) {
        this.document = document;
        this.callback = callback;
    }

    @Override
    public void onFinished(DocTask task) {
        SearchTask search = (SearchTask) task;
        callback.onResult(task.isDone(), search.pageIndex, search.keyword, search.results);
    }
}
