package com.pellenia.android.appframework;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

/**
 * The shutter flash over the camera preview.
 */
class TaskbarUtil {
    private static final int FLASH_MS = 80;

    /** Flashes the view white once and returns the running animation. */
    static AnimationDrawable startRecordAnimationOnView(Context context, final View view) {
        final AnimationDrawable flash = new AnimationDrawable();
        flash.addFrame(new ColorDrawable(Color.argb(160, 255, 255, 255)), FLASH_MS);
        flash.addFrame(new ColorDrawable(Color.TRANSPARENT), FLASH_MS);
        flash.setOneShot(true);
        view.post(new Runnable() {
            @Override
            public void run() {
                view.setForeground(flash);
                flash.start();
            }
        });
        return flash;
    }
}
