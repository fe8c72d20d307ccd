/*
 * Routes integer changes from the property bar to the owning panel's insert-text tool,
 * replace-text tool and annotation handler. Each check runs on its own, so one change can reach
 * several handlers when more than one matches. Float and string changes are ignored.
 */
package com.ralderia.annot.inserttext;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.view.propertybar.PropertyBarActions;

class InsertTextColorListener implements PropertyBarActions.PropertyListener
{
	/**
	 * Supplies the host's tool manager and all three handlers; it is set once, in the constructor.
	 */
	final InsertTextPanel panel;
	
	InsertTextColorListener(InsertTextPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void onFloatChanged(long property, float value) {

	}

	@Override
	public void onIntChanged(final long property, final int value) {
		// property 1 and 128 carry a color (128 a custom one), property 2 the second value
		if (property == 1L || property == 128L) {
			if (panel.host.getToolManager().getActiveTool() == panel.insertToolHandler) {
				panel.insertToolHandler.setColor(value);
				// Only a custom color is stored, under a different group from the replace tool's,
				// so each tool keeps its own.
				if (property == 128L)
					DisplayUtil.putInt("InsertText", "CUSTOMCOLOR", value);
			}
			if (panel.host.getToolManager().getCurrentAnnotHandler() == panel.annotHandler) {
				panel.annotHandler.setColor(property, value);
				// With property sync on, editing an annotation also sets both tools' defaults, so
				// new annotations match it.
				if (AppContext.getInstance().getSettings().isPropertySyncEnabled()) {
					panel.insertToolHandler.setColor(value);
					panel.replaceToolHandler.setColor(value);
				}
			}
			if (panel.host.getToolManager().getActiveTool() == panel.replaceToolHandler) {
				panel.replaceToolHandler.setColor(value);
				if (property == 128L)
					DisplayUtil.putInt("ReplaceText", "CUSTOMCOLOR", value);
			}
		}else if (property == 2L){
			// Opacity is applied but never stored, unlike a custom color.
			if (panel.host.getToolManager().getActiveTool() == panel.insertToolHandler) {
				panel.insertToolHandler.setOpacity(value);
			}
			if (panel.host.getToolManager().getCurrentAnnotHandler() == panel.annotHandler) {
				panel.annotHandler.setOpacity(value);
				if (AppContext.getInstance().getSettings().isPropertySyncEnabled()) {
					panel.insertToolHandler.setOpacity(value);
					panel.replaceToolHandler.setOpacity(value);
				}
			}
			if (panel.host.getToolManager().getActiveTool() == panel.replaceToolHandler) {
				panel.replaceToolHandler.setOpacity(value);
			}
		}
	}

	@Override
	public void onStringChanged(long property, String value) {

	}
}
