package com.ralderia.view.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.widget.LinearLayout;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.view.toolbar.ITB_BaseItem;
import com.ralderia.view.toolbar.items.TitleView;

import java.util.List;

/**
 * A row of icon commands shown next to a rectangle of the screen. Choosing one tells the listener
 * with an item whose id is the command's id. One menu shows at a time.
 */
public final class ToolMenuDialog {

    private static UIPopover popover;

    private ToolMenuDialog() {
    }

    /**
     * @param rect  the rectangle in window coordinates the menu points at
     * @param layer which side to show on: one of the UIPopover ARROW_ constants
     */
    public static void show(List<ToolMenu.Item> items, ITB_BaseItem.OnItemClickListener listener, Rect rect, int layer) {
        dismiss();
        Activity activity = AppContext.getInstance().getMainActivity();
        if (activity == null)
            return;
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (ToolMenu.Item item : items) {
            TitleView button = new TitleView(activity, item.iconRes);
            button.setItemId(item.id);
            button.setText(item.word);
            button.setColors(Color.WHITE);
            // the word under its icon, with a dark gap around the icon
            button.setPosition(13);
            button.setPadding(DensityUtil.dp2px(4), DensityUtil.dp2px(6), DensityUtil.dp2px(4), DensityUtil.dp2px(6));
            if (listener != null)
                button.setOnItemClickListener(listener);
            row.addView(button.getContentView());
        }
        popover = UIPopover.create(activity, row, false, true);
        // the commands' words are white: they show on the dark popover colour
        popover.setBackgroundColor(activity.getResources().getColor(R.color.ui_color_black_popover_bg));
        popover.show(rect, 0, 0, layer, 0);
    }

    public static boolean isShowing() {
        return popover != null && popover.isShowing();
    }

    public static void dismiss() {
        if (popover != null)
            popover.dismiss();
        popover = null;
    }
}
