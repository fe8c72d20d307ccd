package com.ralderia.view.toolbar.items;

import android.content.Context;
import android.widget.LinearLayout;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.util.AppResource;

/**
 * Horizontal bar at the bottom of a screen, with the bottom-bar height and centred items.
 */
public class BottomToolBar extends BaseToolBar {

    public BottomToolBar(Context context) {
        super(context, LinearLayout.HORIZONTAL, 0, AppResource.getDimension("", R.dimen.ui_bottombar_height), false);
    }

    /** The same bar with the given height in pixels (a bottom bar of another height, such as the home page's). */
    public BottomToolBar(Context context, int height) {
        super(context, LinearLayout.HORIZONTAL, 0, height, false);
    }
}
