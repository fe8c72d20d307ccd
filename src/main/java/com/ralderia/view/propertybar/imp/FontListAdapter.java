package com.ralderia.view.propertybar.imp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Font names, one row each, the current one marked.
 */
class FontListAdapter extends BaseAdapter {
    final Context context;
    final String[] names;
    int selected;

    FontListAdapter(Context context, String[] names, int selected) {
        this.context = context;
        this.names = names;
        this.selected = selected;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setText(names[position]);
        row.setSelected(position == selected);
        row.setBackgroundColor(position == selected ? 0x20179CD8 : 0);
        return row;
    }
}
