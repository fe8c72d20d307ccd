/*
 * Opens the sub-button bar of a main toolbar button in a popover on a long press. The button's
 * position in owner.buttons selects the bar from subBars, and both the bar and the button are
 * stored on the owner. The popover and its RelativeLayout container are created once and reused,
 * and the container's child is swapped for each bar.
 */
package com.ralderia.annot.fillsign;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.view.dialog.UIPopover;
import com.ralderia.view.toolbar.ITB_BaseItem;
import com.ralderia.view.toolbar.items.TitleView;

class ToolbarItemLongClickListener implements ITB_BaseItem.OnItemLongClickListener
{
    final FillAndSignTool owner;

    ToolbarItemLongClickListener(FillAndSignTool owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(ITB_BaseItem menu, View v)
    {
        int id = (int) menu.getContentView().getTag();
        if (id == 0)
            return false;

        boolean handled = false;
        int index = owner.buttons.indexOf(menu);
        // Items that are not in buttons return false, leaving the long press unhandled; a main
        // button with a null bar still returns true without showing anything.
        if (index >= 0)
        {
            owner.popupBar = owner.subBars.get(index);
            owner.anchorButton = (TitleView) menu;
            handled = true;

            if (owner.popupBar != null)
            {
                if (owner.popupDialog == null)
                {
                    owner.container = new RelativeLayout(AppContext.getInstance().getApplicationContext());
                    owner.popupDialog = UIPopover.create(AppContext.getInstance().getMainActivity(), owner.container, true, true);
                }

                owner.container.removeAllViews();
                owner.container.addView(owner.popupBar.getView());

                Point point = owner.popupBar.measureSize();
                Rect r = new Rect();
                menu.getContentView().getGlobalVisibleRect(r);

                int offset = owner.getPopupOffset();
                UIPopover dialog = owner.popupDialog;
                // The measured point's x goes in as the popover's first size argument and the
                // arrow size in pixels as the second, together with the offset and a 12 dp value.
                int height = point.x;
                int width = DensityUtil.dp2px(UIPopover.ARROW_SIZE);
                AppContext.getInstance().getAppDisplay();
                dialog.show(r, height, width, offset, DensityUtil.dp2px(12.0F));
            }
        }

        return handled;
    }
}
