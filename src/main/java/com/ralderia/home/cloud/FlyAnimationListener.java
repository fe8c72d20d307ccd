package com.ralderia.home.cloud;

import android.view.animation.Animation;

/**
 * The file flying to the task list button has landed: its image leaves the window.
 */
class FlyAnimationListener implements Animation.AnimationListener {
    final CloudModule owner;

    FlyAnimationListener(CloudModule owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (owner.decorView != null && owner.flyImage != null) {
            final android.widget.ImageView image = owner.flyImage;
            owner.flyImage = null;
            // Removed after the current drawing pass, which still holds the view.
            owner.decorView.post(new Runnable() {
                @Override
                public void run() {
                    owner.decorView.removeView(image);
                }
            });
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
