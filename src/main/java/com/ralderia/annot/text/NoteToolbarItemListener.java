/*
 * Handles the custom toolbar slot for notes. Selecting a slot saves the module's own color,
 * opacity and icon type and replaces them with the slot's stored values. It then pushes these into
 * the creation tool and activates it. Deselecting restores the saved values and clears the tool.
 * While a slot is active, the module's onIntChanged writes property bar edits back into the slot,
 * and the pause and unload saves are skipped, so slot values do not reach the stored defaults.
 */
package com.ralderia.annot.text;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.DocSelection;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.view.customtoolbar.CustomToolbarController;
import com.ralderia.view.propertybar.PropertyBarActions;

class NoteToolbarItemListener extends CustomToolbarController.DefaultItemListener {
	final TextAnnotModule module;

	NoteToolbarItemListener(TextAnnotModule module) {
		this.module = module;
	}

	@Override
	public void onItemSelected(CustomToolbarController.ToolSlot item, CustomToolbarController.ToolbarCallback info) {
		if (item.itemView.isSelected()) {
			module.activeSelector = item;
			module.activeSelectorInfo = info;
			// These are saved before being overwritten because the deselect branch restores
			// exactly these three fields.
			module.savedColor = module.color;
			module.savedOpacity = module.opacity;
			module.savedIconType = module.iconType;

			module.color = module.activeSelector.item.color;
			// Slot opacity goes through opacity255To100 before use, and onIntChanged converts back
			// with opacity100To255 when it writes into the slot.
			module.opacity = AnnotUtil.opacity255To100(module.activeSelector.item.opacity);
			module.iconType = module.activeSelector.item.style;

			module.textAnnotation.setColor(module.color);
			module.textAnnotation.setOpacity(module.opacity);
			module.textAnnotation.setIconType(module.iconType);

			// The values are pushed into the tool before activation, so the first note created
			// uses the slot's style.
			module.reader.getToolManager().setActiveTool(module.textAnnotation);

			StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_READ_COMMENT_NOTE");

			module.textAnnotation.setContinuousAdd(true);
			AppContext.getInstance().getSettings().putBoolean(module.getName(), module.textAnnotation.isContinuousAdd());
		} else {
			module.activeSelector = null;
			module.activeSelectorInfo = null;
			module.color = module.savedColor;
			module.opacity = module.savedOpacity;
			module.iconType = module.savedIconType;

			module.textAnnotation.setColor(module.color);
			module.textAnnotation.setOpacity(module.opacity);
			module.textAnnotation.setIconType(module.iconType);

			module.reader.getToolManager().setActiveTool((DocSelection) null);
		}
	}

	@Override
	public void onPropertyBarReady(PropertyBarActions propertyBar) {
		// Same setup as the comment menu: a copy of the fill palette, the three module values, and
		// bits 1, 2 and 64 selected together.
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
