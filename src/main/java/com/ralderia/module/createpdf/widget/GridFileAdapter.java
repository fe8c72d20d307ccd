package com.ralderia.module.createpdf.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Grid cells of files: the thumbnail over the name, as wide as a column. Items can be moved and
 * removed, which DragDeleteGridView does.
 */
public abstract class GridFileAdapter extends BaseAdapter {
    protected final Context context;
    protected final List<GridFileItem> items;
    protected final int columns;

    protected GridFileAdapter(Context context, List<GridFileItem> items, int columns) {
        this.context = context;
        this.items = items;
        this.columns = columns;
    }

    public List<GridFileItem> getItems() {
        return items;
    }

    /** Shows items instead of the current ones (a copy of the list is kept). */
    public void setItems(List<GridFileItem> newItems) {
        if (newItems != items) {
            items.clear();
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void insertItem(int index, GridFileItem item) {
        items.add(Math.min(Math.max(index, 0), items.size()), item);
        notifyDataSetChanged();
    }

    /** Moves the item at from to position to. */
    public void moveItem(int from, int to) {
        if (from == to || from < 0 || to < 0 || from >= items.size() || to >= items.size())
            return;
        items.add(to, items.remove(from));
        notifyDataSetChanged();
    }

    public void removeItem(int index) {
        if (index >= 0 && index < items.size()) {
            items.remove(index);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout cell = convertView instanceof LinearLayout ? (LinearLayout) convertView : newCell(parent);
        GridFileItem item = items.get(position);
        ((ImageView) cell.getChildAt(0)).setImageBitmap(item.getThumbnail());
        ((TextView) cell.getChildAt(1)).setText(item.getName());
        bindCell(cell, position, item);
        return cell;
    }

    /** Lets a subclass show the item's state on its cell. */
    protected void bindCell(View cell, int position, GridFileItem item) {
    }

    private LinearLayout newCell(ViewGroup parent) {
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics());
        cell.setPadding(pad, pad, pad, pad);
        int width = parent.getWidth() > 0 ? parent.getWidth() / Math.max(columns, 1) : AbsListView.LayoutParams.WRAP_CONTENT;
        cell.setLayoutParams(new AbsListView.LayoutParams(width, AbsListView.LayoutParams.WRAP_CONTENT));
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setAdjustViewBounds(true);
        cell.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView name = new TextView(context);
        name.setSingleLine(true);
        name.setTextColor(Color.DKGRAY);
        name.setGravity(Gravity.CENTER);
        cell.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return cell;
    }
}
