/*
 * Toggles the checked flag of one search result row when its check box is tapped. It keeps the
 * panel's shared checkedCount in step and reports the new count against the total number of
 * results.
 */
package com.ralderia.read.search;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxListener implements View.OnClickListener
{
    final SearchPanel.SearchAdapter adapter;
    final int position;
    final CheckBox checkBox;
    CheckBoxListener(SearchPanel.SearchAdapter adapter,int position, CheckBox checkBox)
    {
        this.adapter = adapter;
        this.position = position;
        this.checkBox = checkBox;
    }

    @Override public void onClick(View v)
    {
        // The new state is the inverse of the stored flag, not of the box's own state, so the
        // result data decides what the row shows.
        boolean checked = !adapter.owner.displayList.get(position).mChecked;
        checkBox.setChecked(checked);
        adapter.owner.displayList.get(position).mChecked = checked;
        if (checked)
            adapter.owner.checkedCount++;
        else
            adapter.owner.checkedCount--;
        adapter.owner.listener.showCheckedCount(adapter.owner.checkedCount, adapter.owner.allResults.size());
    }
}
