package com.ralderia.home.view.widget;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.foxit.mobile.pdf.edit.R;

/**
 * The search box that takes the place of a page's toolbar while the page searches.
 */
public class SearchView extends android.widget.SearchView {

    public SearchView(Context context) {
        super(context);
        setIconifiedByDefault(false);
        setQueryHint(context.getString(R.string.hm_added_search_hint));
    }

    /** Shows the keyboard on the search box, or hides it. */
    public void setInputSoftwareVisible(boolean visible) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (visible) {
            requestFocus();
            imm.showSoftInput(findFocus() != null ? findFocus() : this, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
            clearFocus();
        }
    }

    /** Empties the search text without submitting it. */
    public void clearSearch() {
        setQuery("", false);
    }
}
