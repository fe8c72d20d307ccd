package com.ralderia.home.filetag;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

/**
 * The rows of the tag manager: every tag with a box showing whether it is selected.
 */
class ManageTagAdapter extends BaseAdapter {
    final LibraryView owner;

    ManageTagAdapter(LibraryView owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        return owner.allTagItems.size();
    }

    @Override
    public Object getItem(int position) {
        return owner.allTagItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckBox row = (CheckBox) convertView;
        if (row == null) {
            Context context = parent.getContext();
            row = new CheckBox(context);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
            row.setPadding(padding, padding, padding, padding);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // The list row takes the clicks; the box only shows the state.
            row.setClickable(false);
            row.setFocusable(false);
        }
        FileTagItem item = owner.allTagItems.get(position);
        row.setText(item.name);
        row.setChecked(item.selected);
        return row;
    }
}
