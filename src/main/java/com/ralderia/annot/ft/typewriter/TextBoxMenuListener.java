/*
 * Toolbar style registered for annot toolbar id 155 that puts the shared typewriter tool into text
 * box mode. Selecting the item saves the current settings, loads the settings stored for text box
 * mode, activates the tool and records it as active. Deselecting the item clears the active tool.
 * The style also fills the property bar from the module state and reports the module's color to
 * the toolbar.
 */
package com.ralderia.annot.ft.typewriter;

import com.ralderia.app.AppContext;
import com.ralderia.doc.DocSelection;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.view.annot.AnnotToolbar;
import com.ralderia.view.propertybar.PropertyBarActions;
import com.ralderia.view.toolbar.ITB_BaseItem;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

class TextBoxMenuListener extends AnnotToolbar.EmptyAnnotStyle
{

    final TypewriterModule owner;

    TextBoxMenuListener(TypewriterModule typewritermodule)
    {
        owner = typewritermodule;        
    }

    @Override
    public void onItemSelected(ITB_BaseItem item)
    {
        if(item.isSelected())
        {
            // Must run before setTextboxMode, because saveSettings chooses its key group from the
            // current mode. Coming from typewriter mode, it first stores the old values under
            // FreeTextTypewriterModule; applyAnnotDefaults then reads the TextBoxModule group.
            owner.saveSettings();
            owner.typewriterAnnot.setTextboxMode(true);
            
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
