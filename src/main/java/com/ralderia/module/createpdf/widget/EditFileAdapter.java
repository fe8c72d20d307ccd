package com.ralderia.module.createpdf.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.ralderia.doc.model.DM_Event;

import java.util.List;

/**
 * Files that can be selected by tapping their cells. The select listener hears event type 1 with
 * whether anything is selected, and type 2 with whether everything is.
 */
public class EditFileAdapter extends GridFileAdapter {
    private int selectedCount;
    private DM_Event.EventListener selectListener;

    public EditFileAdapter(Context context, List<GridFileItem> items, int columns) {
        super(context, items, columns);
    }

    public void setOnSelectListener(DM_Event.EventListener listener) {
        this.selectListener = listener;
    }

    public void setSelectedCount(int count) {
        selectedCount = count;
        notifySelection();
        notifyDataSetChanged();
    }

    @Override
    protected void bindCell(View cell, final int position, final GridFileItem item) {
        cell.setBackgroundColor(item.isSelected() ? Color.argb(64, 0, 120, 215) : Color.TRANSPARENT);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setSelected(!item.isSelected());
                selectedCount += item.isSelected() ? 1 : -1;
                notifySelection();
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void removeItem(int index) {
        if (index >= 0 && index < items.size() && items.get(index).isSelected())
            selectedCount--;
        super.removeItem(index);
        notifySelection();
    }

    private void notifySelection() {
        if (selectListener == null)
            return;
        selectListener.onEvent(null, selectedCount > 0, 1, null);
        selectListener.onEvent(null, !items.isEmpty() && selectedCount == items.size(), 2, null);
    }
}
