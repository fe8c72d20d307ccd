package com.ralderia.annot.fileattachment;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * List of the attachment icon types (graph, paperclip, pushpin, tag): an icon and a name per row,
 * the selected row shaded.
 */
public class AttachmentIconAdapter extends BaseAdapter {
    private final Context context;
    private final int[] iconResIds;
    private final String[] labels;
    private int selectedPosition = -1;

    public AttachmentIconAdapter(Context context, int[] iconResIds, String[] labels) {
        this.context = context;
        this.iconResIds = iconResIds;
        this.labels = labels;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getCount() {
        return iconResIds.length;
    }

    @Override
    public Object getItem(int position) {
        return labels[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        ImageView icon;
        TextView label;
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
            icon = (ImageView) row.getChildAt(0);
            label = (TextView) row.getChildAt(1);
        } else {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            icon = new ImageView(context);
            label = new TextView(context);
            label.setPadding(16, 0, 0, 0);
            row.addView(icon);
            row.addView(label);
        }
        icon.setImageResource(iconResIds[position]);
        label.setText(labels[position]);
        row.setBackgroundColor(position == selectedPosition ? 0x3300A0E9 : Color.TRANSPARENT);
        return row;
    }
}
