package com.ralderia.view.customtoolbar;

import com.ralderia.app.AppContext;
import com.ralderia.view.customtoolbar.grid.CustomToolAdapter;

/**
 * Tools removed from or moved on the grid change the bar; the new order is kept.
 */
class CustomToolListener implements CustomToolAdapter.OnItemActionListener {
    final CustomToolbarController owner;

    CustomToolListener(CustomToolbarController owner) {
        this.owner = owner;
    }

    @Override
    public void onDelete(int position) {
        if (position < 0 || position >= owner.slots.size())
            return;
        owner.slots.remove(position);
        changed();
    }

    @Override
    public void onMove(int from, int to) {
        if (from < 0 || from >= owner.slots.size() || to < 0 || to >= owner.slots.size() || from == to)
            return;
        owner.slots.add(to, owner.slots.remove(from));
        changed();
    }

    private void changed() {
        owner.customAdapter.setData(owner.slots);
        owner.customAdapter.notifyDataSetChanged();
        AppContext.getInstance().getPreferences().putString("CUSTOMTB_SP_NAME", "CUSTOMTB_SP_KEY", owner.serializeTools());
    }
}
