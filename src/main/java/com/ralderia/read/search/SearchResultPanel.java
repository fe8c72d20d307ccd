package com.ralderia.read.search;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.doc.DocView;

/**
 * SearchResultPanel - Search results panel (extends SearchPanel).
 *
 * Manages the display and interaction with search results list.
 */
class SearchResultPanel extends SearchPanel {
    final SearchViewPanel panel;
    // SearchPanel's constructor binds the adapter before panel is set; it is handed on below
    private BaseAdapter boundAdapter;

    SearchResultPanel(SearchViewPanel panel, DocView docView) {
        super(docView);
        this.panel = panel;
        panel.resultList.setAdapter(boundAdapter);
    }

    @Override
    public void bindAdapter(BaseAdapter adapter) {
        boundAdapter = adapter;
        if (panel != null)
            panel.resultList.setAdapter(adapter);
    }

    @Override
    public void onBeforeSelect() {
        // The keyboard is hidden before the list slides out. The layout switch waits for the
        // animation to end.
        KeyboardUtil.hideKeyboard(panel.searchInput);
        Animation outAnim = AnimationUtils.loadAnimation(panel.context, R.anim.view_anim_rtol_hide);
        outAnim.setAnimationListener(new HideAnimationListener(this));
        // A zero offset starts the slide-out at once.
        outAnim.setStartOffset(0L);
        panel.rightLayout.startAnimation(outAnim);
    }
}
