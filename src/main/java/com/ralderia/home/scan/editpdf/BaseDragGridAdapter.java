package com.ralderia.home.scan.editpdf;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the page grids whose cells can be dragged to a new place: holds the items, keeps an id
 * with each item so a moved cell keeps its id, and moves items on a drop.
 */
public abstract class BaseDragGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<Object> items = new ArrayList<Object>();
    private final int columnCount;

    protected BaseDragGridAdapter(Context context, List<?> items, int columnCount) {
        this.context = context;
        this.columnCount = columnCount;
        this.items.addAll(items);
    }

    public Context getContext() {
        return context;
    }

    public int getColumnCount() {
        return columnCount;
    }

    /** The live item list. */
    public List<Object> getItems() {
        return items;
    }

    public void setItems(List<?> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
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
        return System.identityHashCode(items.get(position));
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /** Whether the cell at position may be picked up and dragged; every cell may by default. */
    public boolean isItemSelectable(int position) {
        return true;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /** Moves the item at from to the place to; the items between shift by one. */
    public void reorderItems(int from, int to) {
        if (from == to || from < 0 || to < 0 || from >= items.size() || to >= items.size()) {
            return;
        }
        items.add(to, items.remove(from));
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }
}
