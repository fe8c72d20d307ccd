package com.ralderia.read.search;

import android.view.animation.Animation;

/**
 * Once the result panel has slid in, taps on the dimmed left part close it again.
 */
class ShowBarAnimationListener implements Animation.AnimationListener {
    final ShowBarClickListener owner;

    ShowBarAnimationListener(ShowBarClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.owner.leftView.setClickable(false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.owner.leftView.setClickable(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
