/*
 * Completes the close started by a tap on the left strip: when the animation ends, the center area
 * turns translucent, the left strip and result panel are hidden, and the bottom previous, results
 * and next bar is shown.
 */
package com.ralderia.read.search;

import android.view.View;
import android.view.animation.Animation;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.util.AppResource;

class SlideOutAnimationListener implements Animation.AnimationListener{
    final TopBarClickListener owner;
    SlideOutAnimationListener(TopBarClickListener owner) {
        this.owner = owner;
    }

    public void onAnimationEnd(Animation animation) {
        owner.owner.centerLayout.setBackgroundResource(AppResource.getIdentifier(AppResource.R2.color, "ui_color_translucent", R.color.ui_color_translucent));
        owner.owner.leftView.setVisibility(View.GONE);
        owner.owner.rightLayout.setVisibility(View.GONE);
        owner.owner.bottomLayout.setVisibility(View.VISIBLE);

    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
