/*
 * Handles the Enter key in the search box, acting only on key-down so one press runs once, and
 * first asks the search module to show its search bar. When the box is not empty, it stores the
 * text as the panel's keyword, hides the keyboard and hides the bottom bar. If the result panel is
 * already visible the search runs at once. Otherwise the center area is dimmed and the panel
 * slides in, and SlideInAnimationListener starts the search when the animation ends. Any other key
 * returns false so the view handles it normally.
 */
package com.ralderia.read.search;

import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.KeyboardUtil;

class SearchKeyListener implements View.OnKeyListener {
    final SearchViewPanel owner;
    SearchKeyListener(SearchViewPanel owner) {
        this.owner = owner;
    }
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
            AppContext.getInstance().getSearchModule().showSearchBar();
            if(!owner.emptyInput) {
                AppLogger.info("==/", "l:"+owner.searchInput.getLeft()+", t:"+owner.searchInput.getTop()+", r:"+owner.searchInput.getRight()+", b:"+owner.searchInput.getBottom());
                owner.keyword = owner.searchInput.getText().toString();
                KeyboardUtil.hideKeyboard(owner.searchInput);
                // A keyword of only whitespace starts nothing and leaves the result panel as it
                // is.
                if(owner.keyword == null || "".equals(owner.keyword.trim())) {
                }else {
                    owner.searchStarted = true;
                    if(owner.bottomLayout.getVisibility() == View.VISIBLE) {
                        owner.bottomLayout.setVisibility(View.GONE);
                    }
                    if(owner.rightLayout.getVisibility() == View.VISIBLE){
                        owner.doSearch(owner.keyword);
                    }else{
                        // Slide the result panel in first; the search starts when the animation ends.
                        owner.centerLayout.setBackgroundResource(AppResource.getIdentifier(AppResource.R2.color, "ui_color_black_7f000000", R.color.ui_color_black_7f000000));
                        owner.leftView.setVisibility(View.VISIBLE);
                        // The left strip stays unclickable during the slide, and
                        // SlideInAnimationListener makes it clickable again, so a tap on it cannot
                        // start the slide-out mid-animation.
                        owner.leftView.setClickable(false);
                        owner.rightLayout.setVisibility(View.VISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(owner.context, R.anim.view_anim_rtol_show);
                        animation.setAnimationListener(new SlideInAnimationListener(this));
                        // The 300 ms start offset delays the slide, and with it the search.
                        animation.setStartOffset(300);
                        owner.rightLayout.startAnimation(animation);
                    }
                }
            }
            // The Enter key-down is consumed even when the input is empty or blank, so the view
            // does not handle it further.
            return true;
        } else {
            return false;
        }
    }
}
