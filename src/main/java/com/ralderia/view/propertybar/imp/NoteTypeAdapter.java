package com.ralderia.view.propertybar.imp;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The note icons a text annotation can take, one row each, the chosen one marked.
 */
class NoteTypeAdapter extends BaseAdapter {
    private final Context context;
    private final int[] icons;
    private final String[] names;
    private int selectedPosition = -1;

    NoteTypeAdapter(Context context, int[] icons, String[] names) {
        this.context = context;
        this.icons = icons;
        this.names = names;
    }

    /** Marks the row of a note icon type (TextIconTypes, the row's index + 1). */
    void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return Math.min(icons.length, names.length);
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
        LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : null;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            row.addView(new ImageView(context));
            TextView text = new TextView(context);
            text.setPadding(pad, 0, 0, 0);
            row.addView(text);
        }
        ((ImageView) row.getChildAt(0)).setImageResource(icons[position]);
        ((TextView) row.getChildAt(1)).setText(names[position]);
        row.setSelected(position + 1 == selectedPosition);
        row.setBackgroundColor(position + 1 == selectedPosition ? 0x20179CD8 : 0);
        return row;
    }
}
