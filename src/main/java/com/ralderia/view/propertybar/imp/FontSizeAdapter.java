package com.ralderia.view.propertybar.imp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Font sizes, one row each; the flags mark the current one.
 */
class FontSizeAdapter extends BaseAdapter {
    final Context context;
    final float[] sizes;
    final boolean[] selected;

    FontSizeAdapter(Context context, float[] sizes, boolean[] selected) {
        this.context = context;
        this.sizes = sizes;
        this.selected = selected;
    }

    @Override
    public int getCount() {
        return sizes.length;
    }

    @Override
    public Object getItem(int position) {
        return sizes[position];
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
        row.setText((int) sizes[position] + "px");
        boolean on = position < selected.length && selected[position];
        row.setSelected(on);
        row.setBackgroundColor(on ? 0x20179CD8 : 0);
        return row;
    }
}
