/*
 * Keeps selectedPositions in step with a row checkbox clicked in edit mode: a checked box appends
 * the row's position, and an unchecked one removes it.
 */
package com.ralderia.module.emailreview;

import android.view.View;
import android.widget.CheckBox;

class ItemCheckClickListener implements View.OnClickListener {
    final Setting_TrackerListFragment.TrackerAdapter adapter;
    final CheckBox box;
    final int position;

    ItemCheckClickListener(Setting_TrackerListFragment.TrackerAdapter adapter, CheckBox box, int position) {
        this.adapter = adapter;
        this.box = box;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (this.box.isChecked()) {
            this.adapter.owner.selectedPositions.add(this.position);
        } else {
            // remove receives an int here and so takes it as an index, which is why the position
            // is first looked up with indexOf.
            this.adapter.owner.selectedPositions.remove(this.adapter.owner.selectedPositions.indexOf(this.position));
        }
    }
}
