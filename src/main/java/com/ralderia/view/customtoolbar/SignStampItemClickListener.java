package com.ralderia.view.customtoolbar;

import android.view.View;
import android.widget.AdapterView;

/**
 * Chooses a stamp of the sign grid for the stamp tool.
 */
class SignStampItemClickListener implements AdapterView.OnItemClickListener {
    final CustomToolbarController owner;
    final StandardStampAdapter adapter;

    SignStampItemClickListener(CustomToolbarController owner, StandardStampAdapter adapter) {
        this.owner = owner;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.stampItem.style = adapter.typeAt(position);
        adapter.notifyDataSetChanged();
        owner.saveToolDefaults();
    }
}
