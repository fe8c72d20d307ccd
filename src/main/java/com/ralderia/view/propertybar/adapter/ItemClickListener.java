/*
 * Click handler for one language row: it marks the row's position as selected, lets the adapter
 * save it and finish, then refreshes the list.
 */
package com.ralderia.view.propertybar.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final LanguageAdapter adapter;
    final int position;

    ItemClickListener(LanguageAdapter adapter, int language) {
        this.adapter = adapter;
        this.position = language;
    }

    @Override
    public void onClick(View v) {
        // This must be set first, because saveAndFinish reads languages[selectedIndex].
        adapter.selectedIndex = position;
        adapter.saveAndFinish();
        adapter.notifyDataSetChanged();
    }
}
