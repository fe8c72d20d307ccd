/*
 * Connects the callout entry of the annotation toolbar to the module. Selecting the item activates
 * the creation tool, logs two analytics events, stores a selected flag under the tool's name and
 * marks the item as selected in the toolbar. Deselecting clears the active tool. The toolbar reads
 * its color from the module, and a property bar change refills the bar through updatePropertyBar.
 */
package com.ralderia.annot.ft.callout;

import com.ralderia.app.AppContext;
import com.ralderia.doc.DocSelection;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.view.annot.AnnotToolbar;
import com.ralderia.view.propertybar.PropertyBarActions;
import com.ralderia.view.toolbar.ITB_BaseItem;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

class CalloutToolbarListener extends AnnotToolbar.EmptyAnnotStyle {
    final CalloutModule owner;

    CalloutToolbarListener(CalloutModule m) {
        owner = m;
    }

    @Override
    public void onItemSelected(ITB_BaseItem tbi) {
        if (tbi.isSelected()) {
            owner.reader.getToolManager().setActiveTool(owner.calloutHandler);
			UmengAnalytics.getInstance().onEvent("New_documentreadingpage_bottom_commentmenu_click_commentbox");
			StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(),
					"EVENT_READ_COMMENT_CALLOUT");
            owner.selected = true;
            // The flag is stored under the tool's name, the same key createToolbarItem reads back.
            AppContext.getInstance().getSettings().putBoolean(owner.calloutHandler.getName(), owner.selected);
            owner.reader.getMainFrame().getAnnotToolbar().setSelectedItem(tbi);
        } else {
            owner.reader.getToolManager().setActiveTool((DocSelection) null);
        }
    }
    
    @Override
    public int getColor() {
        return owner.color;
    }

    @Override
    public void onPropertyBarChanged(PropertyBarActions actions) {
        owner.updatePropertyBar();
    }
}
