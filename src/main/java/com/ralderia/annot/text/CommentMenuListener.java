/*
 * Connects the annotation toolbar's comment item to the module. Selecting it activates the note
 * creation tool in continuous-add mode and sends two analytics events; deselecting it clears the
 * active tool. When the property bar is shown, it loads the bar with the shared fill palette and
 * the module's color, opacity and icon type. It registers the module as the bar's listener, so
 * edits flow back through onIntChanged.
 */
package com.ralderia.annot.text;

import com.ralderia.app.AppContext;
import com.ralderia.doc.DocSelection;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.view.annot.AnnotToolbar;
import com.ralderia.view.propertybar.PropertyBarActions;
import com.ralderia.view.toolbar.ITB_BaseItem;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

class CommentMenuListener extends AnnotToolbar.EmptyAnnotStyle {
	final TextAnnotModule module;

	CommentMenuListener(TextAnnotModule module) {
		this.module = module;
	}

	@Override
	public void onItemSelected(ITB_BaseItem item) {
		if (item.isSelected()) {
			module.reader.getToolManager().setActiveTool(module.textAnnotation);
			UmengAnalytics.getInstance().onEvent("New_DocumentReadingPage_Bottom_CommentMenu_Click_Remarks");

			StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_READ_COMMENT_NOTE");

			module.textAnnotation.setContinuousAdd(true);
			// The flag is stored under the module name, the same key createOkButton reads back
			// when the tool becomes active.
			AppContext.getInstance().getSettings().putBoolean(module.getName(), module.textAnnotation.isContinuousAdd());

			module.reader.getMainFrame().getAnnotToolbar().setSelectedItem(item);
		} else {
			module.reader.getToolManager().setActiveTool((DocSelection) null);
		}
	}


	@Override
	public int getColor() {
		return module.color;
	}

	@Override
	public void onPropertyBarChanged(PropertyBarActions propertyBar) {
		// The palette is copied, so the property bar is handed its own array rather than the
		// static one.
		int[] colors = new int[PropertyBarActions.fillColors.length];
		System.arraycopy(PropertyBarActions.fillColors, 0, colors, 0, colors.length);

		module.propertyBar.setColors(colors);
		module.propertyBar.setPropertyInt(1L, module.color);
		module.propertyBar.setPropertyInt(2L, module.opacity);
		module.propertyBar.setPropertyInt(64L, module.iconType);

		module.propertyBar.setPropertyListener(module);
		module.propertyBar.setEnabled(true);

		// color, opacity and icon type
		long items = 0L;
		items |= 1L;
		items |= 2L;
		items |= 64L;

		module.propertyBar.selectObject(items);
	}
}
