/*
 * Listener for custom toolbar slot 154 that lets a saved slot drive the typewriter tool in
 * non-text-box mode. On select it keeps the module's current color, opacity, font name and size in
 * the saved fields, copies the slot item's values into the module and the tool, and activates the
 * tool. On deselect it copies the saved values back and clears the active tool. While currentEdit
 * is set, PropertyChangeListener also writes changes into the slot item, and saveSettings stores
 * nothing.
 */
package com.ralderia.annot.ft.typewriter;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.DocSelection;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.view.customtoolbar.CustomToolbarController;
import com.ralderia.view.propertybar.PropertyBarActions;

class FreeTextStateListener extends CustomToolbarController.DefaultItemListener
{

    final TypewriterModule owner;

    FreeTextStateListener(TypewriterModule typewritermodule)
    {
        owner = typewritermodule;
    }

    @Override
    public void onItemSelected(CustomToolbarController.ToolSlot toolslot, CustomToolbarController.ToolbarCallback toolbarcallback)
    {
        if(toolslot.itemView.isSelected())
        {
            // Keep the current settings and take over those of the slot
            owner.currentEdit = toolslot;
            // editRefresher is set and cleared together with currentEdit, because
            // PropertyChangeListener calls editRefresher.onOpen whenever currentEdit is non-null.
            owner.editRefresher = toolbarcallback;
            // The saved values are taken before the slot's values overwrite the module fields; in
            // the reverse order the settings to restore would be lost.
            owner.savedColor = owner.color;
            owner.savedOpacity = owner.opacity;
            owner.savedFontName = owner.fontName;
            owner.savedFontSize = owner.fontSize;
            owner.color = owner.currentEdit.item.color;
            // The slot item holds opacity on the 255 scale, while the module and tool use the 100
            // scale that the property bar edits.
            owner.opacity = AnnotUtil.opacity255To100(owner.currentEdit.item.opacity);
            owner.fontName = owner.currentEdit.item.font;
            owner.fontSize = owner.currentEdit.item.fontSize;
            owner.typewriterAnnot.setColor(owner.color);
            owner.typewriterAnnot.setOpacity(owner.opacity);
            owner.typewriterAnnot.setFontName(owner.fontName);
            owner.typewriterAnnot.setFontSize(owner.fontSize);
            // The slot always runs the tool in non-text-box mode, whatever mode the tool was in
            // before.
            owner.typewriterAnnot.setTextboxMode(false);
            owner.reader.getToolManager().setActiveTool(owner.typewriterAnnot);
            StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_READ_COMMENT_TYPEWRITER");
            owner.typewriterActive = true;
            AppContext.getInstance().getSettings().putBoolean(owner.typewriterAnnot.getName(), owner.typewriterActive);
        } else
        {
            // Restore the settings kept before the slot was selected
            owner.currentEdit = null;
            owner.editRefresher = null;
            // These are the values the last slot selection saved; before any slot has been
            // selected they are still the field defaults, 0 and null.
            owner.color = owner.savedColor;
            owner.opacity = owner.savedOpacity;
            owner.fontName = owner.savedFontName;
            owner.fontSize = owner.savedFontSize;
            owner.typewriterAnnot.setColor(owner.color);
            owner.typewriterAnnot.setOpacity(owner.opacity);
            owner.typewriterAnnot.setFontName(owner.fontName);
            owner.typewriterAnnot.setFontSize(owner.fontSize);
            owner.reader.getToolManager().setActiveTool((DocSelection) null);
        }
    }

    @Override
    public void onPropertyBarReady(PropertyBarActions propertybaraction)
    {
        // This only fills the bar from the module fields, which already hold the slot's values
        // after a selection.
        owner.updatePropertyBar();
    }
}
