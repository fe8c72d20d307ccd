package com.ralderia.view.customtoolbar.grid;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralderia.view.customtoolbar.CustomToolbarController;

import java.util.ArrayList;
import java.util.List;

/**
 * The tools chosen for the custom bar, as icons in a grid. In edit mode each icon shows a mark
 * that removes the tool; tapping an icon then moves it one place forward.
 */
public class CustomToolAdapter extends BaseAdapter {

    public static final int MODE_NORMAL = 0;
    public static final int MODE_EDIT = 1;

    /** Told when the user removes or moves a tool. */
    public interface OnItemActionListener {
        void onDelete(int position);

        void onMove(int from, int to);
    }

    private final Context context;
    private final List<Object> slots = new ArrayList<>();
    private int mode = MODE_NORMAL;
    private OnItemActionListener listener;

    public CustomToolAdapter(Context context, List<Object> slots, int columns) {
        this.context = context;
        setData(slots);
    }

    /** The slots (CustomToolbarController.ToolSlot) to show. */
    public void setData(List<Object> slots) {
        this.slots.clear();
        if (slots != null)
            this.slots.addAll(slots);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return slots.size();
    }

    @Override
    public Object getItem(int position) {
        return slots.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FrameLayout cell = new FrameLayout(context);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        ImageView icon = new ImageView(context);
        icon.setPadding(pad, pad, pad, pad);
        Object slot = slots.get(position);
        if (slot instanceof CustomToolbarController.ToolSlot) {
            CustomToolbarController.ToolSlot toolSlot = (CustomToolbarController.ToolSlot) slot;
            if (toolSlot.index != 0)
                icon.setImageResource(toolSlot.index);
            // Stamps show their own picture; the other tools are tinted in their colour.
            if (toolSlot.item.toolId != 153)
                icon.setColorFilter(toolSlot.item.color, android.graphics.PorterDuff.Mode.SRC_ATOP);
        }
        cell.addView(icon, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (mode == MODE_EDIT) {
            TextView remove = new TextView(context);
            remove.setText("\u00d7");
            remove.setTextColor(Color.WHITE);
            remove.setGravity(Gravity.CENTER);
            remove.setBackgroundColor(0xC0FF3B30);
            int size = pad * 2;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END);
            cell.addView(remove, params);
            remove.setOnClickListener(new Remove(this, position));
            icon.setOnClickListener(new MoveForward(this, position));
        }
        return cell;
    }

    void remove(int position) {
        if (listener != null)
            listener.onDelete(position);
    }

    void moveForward(int position) {
        if (listener != null && position > 0)
            listener.onMove(position, position - 1);
    }

    static class Remove implements View.OnClickListener {
        final CustomToolAdapter adapter;
        final int position;

        Remove(CustomToolAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            adapter.remove(position);
        }
    }

    static class MoveForward implements View.OnClickListener {
        final CustomToolAdapter adapter;
        final int position;

        MoveForward(CustomToolAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            adapter.moveForward(position);
        }
    }
}
