package com.ralderia.read.panel.outline;

import android.widget.EditText;

import java.util.ArrayList;

/**
 * The search box over the outline: while it holds text the outline list shows the matching
 * entries in mResults instead of the outline tree.
 */
public class SearchController {
    final EditText mSearchEdit;
    final ArrayList<SearchResult> mResults = new ArrayList<SearchResult>();

    public SearchController(EditText searchEdit) {
        mSearchEdit = searchEdit;
    }

    public boolean isSearchMode() {
        return mSearchEdit.getText() != null && mSearchEdit.getText().toString().trim().length() > 0;
    }
}
