package com.ralderia.read.imp;

import android.content.Context;

import com.ralderia.view.toolbar.items.TitleView;

/**
 * The read button of the bottom bar. The view bar is anchored over it, so the bar follows the
 * button when the button is laid out somewhere else.
 */
class ReadButtonView extends TitleView {
    final ReadMainFrame owner;

    ReadButtonView(ReadMainFrame owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onLayoutChanged(int left, int top, int right, int bottom) {
        super.onLayoutChanged(left, top, right, bottom);
        if (owner.viewBarDialog != null && owner.viewBarDialog.isShowing())
            owner.updateViewBar();
    }
}
