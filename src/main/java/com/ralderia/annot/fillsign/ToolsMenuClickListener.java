/*
 * Opens the tools menu popup from the clicked view and wires its fill-and-sign entry to activate
 * the tool and replay a click on the sign button.
 */
package com.ralderia.annot.fillsign;

import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.calrilin.tool.view.ToolsMenuPopup;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.StringUtil2;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

class ToolsMenuClickListener implements View.OnClickListener
{
    final FillAndSignTool owner;

    ToolsMenuClickListener(FillAndSignTool owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View view)
    {
        // The view is stored before any early return so OrientationListener can refresh the popup
        // against it; the analytics event is sent even for fast double clicks that are then
        // ignored.
        owner.placeholderView = view;
        UmengAnalytics.getInstance().onEvent("New_documentreadingpage_bottom_click_toolsmenu");
        if (StringUtil2.isFastDoubleClick())
        {
            return;
        }
        if (AppContext.getInstance().getReaderContext().getDocView().getDocument() == null)
        {
            return;
        }
        // A new popup is created on each accepted click and replaces the one held in progressView.
        owner.progressView = ToolsMenuPopup.create(AppContext.getInstance().getMainActivity());
        owner.progressView.refreshLayout(owner.flag, view);
        owner.progressView.setOnFillSignClickListener(()->
        {
            if (owner.signButton != null)
            {
                // The tool is made active before the click on the sign button is sent through
                // itemClickListener.
                AppContext.getInstance().getReaderContext().getToolManager().setActiveTool(owner.toolHandler);
                owner.itemClickListener.onClick(owner.signButton, owner.signButton.getContentView());
            }
        });
        owner.progressView.setAnimationStyle(R.style.View_Animation_BtoT);
        owner.progressView.showAt(view);
    }
}
