/*
 * Toolbar style registered for annot toolbar id 154 that puts the shared typewriter tool into its
 * non-text-box mode. Selecting the item saves the current settings, loads the settings stored for
 * this mode, activates the tool and records it as active. Deselecting the item clears the active
 * tool. The style also fills the property bar from the module state and reports the module's color
 * to the toolbar.
 */
package com.ralderia.annot.ft.typewriter;

import com.ralderia.app.AppContext;
import com.ralderia.doc.DocSelection;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.view.annot.AnnotToolbar;
import com.ralderia.view.propertybar.PropertyBarActions;
import com.ralderia.view.toolbar.ITB_BaseItem;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

class FreeTextMenuListener extends AnnotToolbar.EmptyAnnotStyle
{

    final TypewriterModule owner;

    FreeTextMenuListener(TypewriterModule typewritermodule)
    {
       owner = typewritermodule;
    }

    @Override
    public void onItemSelected(ITB_BaseItem item)
    {
        if(item.isSelected())
        {
            // Must run before the mode change, because saveSettings picks its key group from the
            // tool's current mode. Switching from text box mode first stores the old values under
            // TextBoxModule; applyAnnotDefaults then reads the FreeTextTypewriterModule group.
            owner.saveSettings();
            owner.typewriterAnnot.setTextboxMode(false);
          
            owner.applyAnnotDefaults();
            owner.reader.getToolManager().setActiveTool(owner.typewriterAnnot);
            // Report the tool selection to analytics
            UmengAnalytics.getInstance().onEvent("New_DocumentReadingPage_Bottom_CommentMenu_Click_Typewriter");
            StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_READ_COMMENT_TYPEWRITER");
            owner.typewriterActive = true;
            // The flag is stored under the tool's name, where createToolbarItem reads it back.
            AppContext.getInstance().getSettings().putBoolean(owner.typewriterAnnot.getName(), owner.typewriterActive);
            owner.reader.getMainFrame().getAnnotToolbar().setSelectedItem(item);
        } else
        {
            owner.reader.getToolManager().setActiveTool((DocSelection) null);
        }
    }

    @Override
    public void onPropertyBarChanged(PropertyBarActions propertybaraction)
    {
        owner.updatePropertyBar();
        propertybaraction.selectObject(owner.getPropertyMask());
    }

    @Override
    public int getColor()
    {
        return owner.color;
    }
}
