package com.ralderia.home.view.widget;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.event.AppLifecycleAdapter;

/**
 * The search box that takes the place of a page's toolbar while the page searches. It opens
 * expanded; its close button (on an empty box) and the back key tell the close listener.
 */
public class SearchView extends android.widget.SearchView {
    private final BackKeyListener backKeyListener = new BackKeyListener(this);
    private OnCloseListener closeListener;

    public SearchView(Context context) {
        super(context);
        setIconified(false);
        setQueryHint(context.getString(R.string.hm_added_search_hint));
    }

    @Override
    public void setOnCloseListener(OnCloseListener listener) {
        super.setOnCloseListener(listener);
        closeListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppContext.getInstance().getHomeController().addDocEventListener(backKeyListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        AppContext.getInstance().getHomeController().removeDocEventListener(backKeyListener);
        super.onDetachedFromWindow();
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

    /** The back key, while the search box shows, closes it as its close button does. */
    static class BackKeyListener extends AppLifecycleAdapter {
        final SearchView owner;

        BackKeyListener(SearchView owner) {
            this.owner = owner;
        }

        @Override
        public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
            return keyCode == KeyEvent.KEYCODE_BACK && owner.isShown() && owner.closeListener != null
                    && owner.closeListener.onClose();
        }
    }
}
