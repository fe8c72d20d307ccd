/*
 * Shows a popover tip next to a button on the extension toolbar. It parses a message into
 * positional parameters and finds the button by group and button id through the tool handler. It
 * then fills a small title and description layout, sizes it for the device and anchors the popover
 * to the button's rectangle on screen. When any lookup fails, the task ends without showing
 * anything.
 */
package com.ralderia.module.jscore;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.view.dialog.UIPopover;
import com.ralderia.view.dialog.PopupDialog;

class ExtButtonTipShower implements Runnable {
    final JSC_ToolHandler toolHandler;
    final String message;

    ExtButtonTipShower(JSC_ToolHandler h, String msg) {
        this.toolHandler = h;
        this.message = msg;
    }

    public void run() {
        AppParams params = new AppParams();
        // Parameters are read by position: 1 is the button group, 2 the button id, 3 the title and
        // 4 the description.
        this.toolHandler.mStringParser.parseParams(this.message, params);
        String base = (String) params.getValue(1);
        String btnname = (String) params.getValue(2);
        String title = (String) params.getValue(3);
        String content = (String) params.getValue(4);
        // A group and a button id are required, and at least one of title or description must be
        // non-empty.
        if (StringUtil2.isEmpty(base) || StringUtil2.isEmpty(btnname) || (StringUtil2.isEmpty(title) && StringUtil2.isEmpty(content)))
            return;
        JSC_ToolHandler.ToolButtonGroup grp = this.toolHandler.getExtToolButtonGroup(base);
        if (grp == null)
            return;
        JSC_ToolHandler.ToolButton item = grp.findButton(btnname);
        if (item == null)
            return;
        if (item.buttonView == null)
            return;
        // A button view with no parent is not in the layout, so it has no position to anchor the
        // tip to.
        if (item.buttonView.getParent() == null)
            return;
        View contentView = View.inflate(AppContext.getInstance().getApplicationContext(), R.layout._70000_ext_button_tip, null);
        TextView tv_title = (TextView) contentView.findViewById(R.id.ext_button_tip_title);
        TextView tv_content = (TextView) contentView.findViewById(R.id.ext_button_tip_description);
        tv_title.setText(title);
        tv_content.setText(content);
        // An empty title or description is hidden, so the tip shows only the text that was given.
        if (StringUtil2.isEmpty(title))
            tv_title.setVisibility(View.GONE);
        if (StringUtil2.isEmpty(content))
            tv_content.setVisibility(View.GONE);
        UIPopover popDialog = UIPopover.create(AppContext.getInstance().getMainActivity(), contentView, true, false);
        popDialog.setBackgroundResource(R.drawable._70000_black_popover_bg_cpdf);
        popDialog.setBackgroundColor(0xe5333333);
        popDialog.setArrowVisible(true);
        int screenWidth = AppContext.getInstance().getAppDisplay().getScreenWidth();
        int screenHeight = AppContext.getInstance().getAppDisplay().getScreenHeight();
        // On a pad the width comes from the popup helper. On a phone it is 60% of the shorter
        // screen side: 1080x1920 portrait gives 648 pixels, and 1920x1080 landscape also gives
        // 648.
        int contentWidth = 0;
        if (AppContext.getInstance().getAppDisplay().isPad())
            contentWidth = PopupDialog.Helper.getPadPopupWidth(popDialog);
        else if (screenWidth > screenHeight)
            contentWidth = (int) (screenHeight * 0.6f);
        else
            contentWidth = (int) (screenWidth * 0.6f);
        // The width spec is AT_MOST, so text wraps within contentWidth; the height size is only a
        // hint. The measured width is capped to contentWidth below.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(contentWidth, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.UNSPECIFIED));
        Rect rect = new Rect();
        // The button's global visible rectangle is the anchor the popover's arrow points at.
        item.buttonView.getGlobalVisibleRect(rect);
        // The width passed is the smaller of the measured width and contentWidth, so short text
        // gets a narrower popover, while the height is the measured height.
        popDialog.show(
                rect,
                contentView.getMeasuredWidth() < contentWidth ? contentView
                        .getMeasuredWidth() : contentWidth,
                contentView.getMeasuredHeight(), 1,
                AppResource.getDimensionPixelSize("", R.dimen.ui_screen_margin_text));
    }
}
