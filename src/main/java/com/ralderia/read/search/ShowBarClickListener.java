/*
 * Reopens the result panel from the bottom bar's results button: the bottom bar is hidden, the
 * center area dimmed, and the left strip and result panel shown. The panel then slides in using
 * view_anim_rtol_show with no delay, and ShowBarAnimationListener handles the animation's end.
 */
package com.ralderia.read.search;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.util.AppResource;

class ShowBarClickListener implements View.OnClickListener {
    final SearchViewPanel owner;
    ShowBarClickListener(SearchViewPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.bottomLayout.setVisibility(View.GONE);
        owner.centerLayout.setBackgroundResource(AppResource.getIdentifier(AppResource.R2.color, "ui_color_black_7f000000", R.color.ui_color_black_7f000000));
        owner.leftView.setVisibility(View.VISIBLE);
        owner.rightLayout.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(owner.context, R.anim.view_anim_rtol_show);
        animation.setAnimationListener(new ShowBarAnimationListener(this));
        animation.setStartOffset(0);
        owner.rightLayout.startAnimation(animation);
    }
}
