/*
 * A TitleView that asks FillAndSignTool to reposition its popup, passing true to
 * updatePopupPosition, each time its layout changes.
 */
package com.ralderia.annot.fillsign;

import android.content.Context;

import com.ralderia.view.toolbar.items.TitleView;

class FillSignToolbar extends TitleView
{
    final FillAndSignTool owner;

    FillSignToolbar(FillAndSignTool owner, Context context, int orientation)
    {
        super(context, orientation);
        this.owner = owner;
    }

    @Override
    public void onLayoutChanged(int l, int t, int r, int b)
    {
        owner.updatePopupPosition(true);
    }
}
