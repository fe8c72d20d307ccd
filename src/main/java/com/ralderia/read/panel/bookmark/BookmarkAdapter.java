package com.ralderia.read.panel.bookmark;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.util.DensityUtil;

import java.util.List;

/**
 * Rows of the bookmark list: name and page label. A selected row shows its rename and delete
 * buttons instead of the label; in edit mode each row shows whether it is checked for deletion.
 */
class BookmarkAdapter extends BaseAdapter {

    interface ItemActionListener {
        void onItemSelected(int position);

        void onRenameClicked(int position);

        void onDeleteClicked(int position);
    }

    private final Context context;
    private final List<BookmarkItem> items;
    private final List<BookmarkItem> checkedItems;
    private ItemActionListener listener;
    private boolean editMode;

    BookmarkAdapter(Context context, List<BookmarkItem> items, List<BookmarkItem> checkedItems) {
        this.context = context;
        this.items = items;
        this.checkedItems = checkedItems;
    }

    void setItemActionListener(ItemActionListener listener) {
        this.listener = listener;
    }

    void setEditMode(boolean editMode) {
        this.editMode = editMode;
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
        return position;
    }

    private static class Holder {
        CheckBox check;
        TextView name;
        TextView label;
        ImageView rename;
        ImageView delete;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int pad = DensityUtil.dp2px(12);
            row.setPadding(pad, pad, pad, pad);
            holder = new Holder();
            holder.check = new CheckBox(context);
            holder.check.setClickable(false);
            holder.check.setFocusable(false);
            holder.name = new TextView(context);
            holder.name.setTextColor(Color.BLACK);
            holder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            holder.name.setSingleLine(true);
            holder.label = new TextView(context);
            holder.label.setTextColor(Color.GRAY);
            holder.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            holder.rename = new ImageView(context);
            holder.rename.setImageResource(R.drawable._30500_fb_rename_normal);
            holder.delete = new ImageView(context);
            holder.delete.setImageResource(R.drawable._30500_fb_delete_normal);
            row.addView(holder.check);
            row.addView(holder.name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(holder.label);
            row.addView(holder.rename);
            row.addView(holder.delete);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (Holder) convertView.getTag();
        }

        final BookmarkItem item = items.get(position);
        holder.name.setText(item.description);
        holder.label.setText(item.label);
        holder.check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.check.setChecked(checkedItems.contains(item));
        boolean actions = item.selected && !editMode;
        holder.label.setVisibility(actions ? View.GONE : View.VISIBLE);
        holder.rename.setVisibility(actions ? View.VISIBLE : View.GONE);
        holder.delete.setVisibility(actions ? View.VISIBLE : View.GONE);
        holder.rename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onRenameClicked(position);
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onDeleteClicked(position);
            }
        });
        return convertView;
    }
}
