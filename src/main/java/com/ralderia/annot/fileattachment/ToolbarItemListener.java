/*
 * Responds to the attachment item on the annotation toolbar. Selecting it activates the creation
 * tool, logs two analytics events, saves dialogShown as true under the module's name and marks the
 * item as selected, while deselecting it clears the active tool. A property bar change rebuilds
 * the property tab, and the color reported to the toolbar is the module's current color.
 */
package com.ralderia.annot.fileattachment;

import com.ralderia.app.AppContext;
import com.ralderia.doc.DocSelection;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.view.annot.AnnotToolbar;
import com.ralderia.view.propertybar.PropertyBarActions;
import com.ralderia.view.toolbar.ITB_BaseItem;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

class ToolbarItemListener extends AnnotToolbar.EmptyAnnotStyle {
    final FileAttachmentModule owner;

    ToolbarItemListener(FileAttachmentModule owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(ITB_BaseItem item) {
        if (item.isSelected()) {
            owner.reader.getToolManager().setActiveTool(owner.propertyHandler);

            // 添加附件
            UmengAnalytics.getInstance().onEvent("New_Documentreadingpage_Bottom_Commentmore_Click_Attachment");
            StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_READ_COMMENT_ATTACHMENT");

            // Saved to settings, so a later call to showAnnotDialog reads true.
            owner.dialogShown = true;
            AppContext.getInstance().getSettings().putBoolean(owner.getName(), owner.dialogShown);
            owner.reader.getMainFrame().getAnnotToolbar().setSelectedItem(item);
        } else
            owner.reader.getToolManager().setActiveTool((DocSelection) null);
    }

    @Override
    public void onPropertyBarChanged(PropertyBarActions propertyBar) {
        owner.setupPropertyTab();
    }

    @Override
    public int getColor() {
        return owner.color;
    }
}
