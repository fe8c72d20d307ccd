/*
 * Saves the circle and square tool styles each time the activity pauses. A style that is still
 * null, because the module has not loaded it yet, is skipped.
 */
package com.ralderia.annot.circle;

import android.app.Activity;

import com.ralderia.app.event.AppLifecycleAdapter;

class CircleActivityListener extends AppLifecycleAdapter
{
    final CircleAnnotModule owner;

    CircleActivityListener(CircleAnnotModule owner)
    {
        this.owner = owner;
    }

    @Override
    public void onPause(Activity activity)
    {
        if (owner.circleStyle != null)
        {
            owner.circleStyle.saveSettings();
        }
        if (owner.squareStyle != null)
        {
            owner.squareStyle.saveSettings();
        }
    }
}
