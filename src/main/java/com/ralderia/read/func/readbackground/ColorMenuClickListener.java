/*
 * Handles a tap on the page-color entry of the bottom reading menu. It logs two analytics events,
 * closes other popups, has the module build or reset the color panel, then shows the module's
 * popup. Tablets get a centered popup at the module's fixed popupSize. Phones get a full-width
 * popup anchored at the bottom with a bottom-to-top animation.
 */
package com.ralderia.read.func.readbackground;

import android.view.Gravity;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.view.menu.ToolItem;
import com.ralderia.view.menu.ToolItemClickListener;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

class ColorMenuClickListener implements ToolItemClickListener {
    final PageColorModule host;

    ColorMenuClickListener(PageColorModule pageColorModule) {
        host = pageColorModule;
    }

    @Override
    public void onItemClick(ToolItem toolItem) {
        UmengAnalytics.getInstance().onEvent("New_DocumentReadingPage_Bottom_ReadingMenu_Click_PageColor");
        StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_READ_VIEW_PageColor");

        // Other popups are closed first so only this panel is visible. showColorPanel creates
        // popupWindow and popupSize the first time it runs, so it must be called before they are
        // read below.
        AppContext.getInstance().getReaderContext().getMainFrame().dismissAllPopups();
        host.showColorPanel();
        if (AppContext.getInstance().getAppDisplay().isPad()) {
            // Centered popup on tablets
            int viewWidth = AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().getWidth();
            int viewHeight = AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().getHeight();
            host.popupWindow.setWidth(host.popupSize.x);
            host.popupWindow.setHeight(host.popupSize.y);
            // The offsets center the popup; e.g. a 1000x800 root with a 400x240 popup is shown at
            // (300, 280).
            host.popupWindow.showAtLocation(host.readerApp.getReaderContext().getMainFrame().getRootLayout(),
                    Gravity.TOP | Gravity.LEFT,
                    (viewWidth - host.popupSize.x) / 2,
                    (viewHeight - host.popupSize.y) / 2);
        } else {
            // On phones only the height comes from popupSize; the width spans the root layout and
            // the popup sits at the bottom-left corner with no offset.
            host.popupWindow.setAnimationStyle(R.style.View_Animation_BtoT);
            host.popupWindow.setWidth(AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().getWidth());
            host.popupWindow.setHeight(host.popupSize.y);
            host.popupWindow.showAtLocation(host.readerApp.getReaderContext().getMainFrame().getRootLayout(),
                    Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        }
    }
}
