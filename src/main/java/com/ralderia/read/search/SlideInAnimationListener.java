/*
 * Finishes the slide-in started by the Enter key: when the animation ends, the left strip becomes
 * clickable again and the search runs on the panel's keyword, reached through the key listener.
 */
package com.ralderia.read.search;

import android.view.animation.Animation;

class SlideInAnimationListener implements Animation.AnimationListener {
    final SearchKeyListener owner;
    SlideInAnimationListener(SearchKeyListener owner) {
        this.owner = owner;
    }

    public void onAnimationEnd(Animation animation) {
        owner.owner.leftView.setClickable(true);
        owner.owner.doSearch(owner.owner.keyword);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
