/*
 * Shared click handler for the clear button, cancel button, top bar, left strip and result panel,
 * which it tells apart by comparing view ids resolved through AppResource. Every tap first asks
 * the search module to show the search bar. Clear empties the input; cancel notifies the host,
 * hides the keyboard and sets the reader state to 1; and a tap on the left strip hides the
 * keyboard and slides the result panel out.
 */
package com.ralderia.read.search;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.app.util.StringUtil2;

class TopBarClickListener implements View.OnClickListener {

    final SearchViewPanel owner;

    TopBarClickListener(SearchViewPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        AppContext.getInstance().getSearchModule().showSearchBar();
        if (view.getId() == AppResource.getIdentifier(AppResource.R2.id, "top_iv_clear", R.id.top_iv_clear)) {
            owner.clearInput();
        } else if (view.getId() == AppResource.getIdentifier(AppResource.R2.id, "top_bt_cancel", R.id.top_bt_cancel)) {
            owner.listener.onCancel();
            KeyboardUtil.hideKeyboard(owner.searchInput);
            AppContext.getInstance().getReaderContext().setState(1);
        } else if (view.getId() == AppResource.getIdentifier(AppResource.R2.id, "rd_search_ll_top", R.id.rd_search_ll_top)) {
            // Taps on the top bar itself do nothing.
        } else if (view.getId() == AppResource.getIdentifier(AppResource.R2.id, "rd_search_center_right", R.id.rd_search_center_right)) {
            // Taps on the result panel itself do nothing.
        } else if (view.getId() == AppResource.getIdentifier(AppResource.R2.id, "rd_search_center_left", R.id.rd_search_center_left)) {
            // A tap that StringUtil2 reports as a fast double click is ignored, so only one
            // slide-out starts.
            if (StringUtil2.isFastDoubleClick()) {
                return;
            }

            KeyboardUtil.hideKeyboard(owner.searchInput);
            Animation animation = AnimationUtils.loadAnimation(owner.context, R.anim.view_anim_rtol_hide);
            animation.setAnimationListener(new SlideOutAnimationListener(this));
            animation.setStartOffset(0);
            owner.rightLayout.startAnimation(animation);
        }
    }
}
