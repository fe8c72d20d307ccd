/*
 * Finishes the results panel's hide animation started on the right layout. When it ends, the right
 * and left parts are hidden, the center gets a translucent background and the bottom layout is
 * shown. Start and repeat events are ignored.
 */
package com.ralderia.read.search;

import android.view.View;
import android.view.animation.Animation;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.util.AppResource;

class HideAnimationListener implements Animation.AnimationListener {
    final SearchResultPanel owner;

    HideAnimationListener(SearchResultPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.panel.rightLayout.setVisibility(View.GONE);
        owner.panel.leftView.setVisibility(View.GONE);
        owner.panel.centerLayout.setBackgroundResource(AppResource.getIdentifier(AppResource.R2.color, "ui_color_translucent", R.color.ui_color_translucent));
        owner.panel.bottomLayout.setVisibility(View.VISIBLE);
    }
}
