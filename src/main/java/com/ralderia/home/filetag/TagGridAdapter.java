package com.ralderia.home.filetag;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;

import java.util.List;

/**
 * The library's file grid: each cell shows a file's icon and name. An entry without a path is the
 * "add files" cell. Clicks and long clicks go to the listeners with the cell's position.
 */
class TagGridAdapter extends BaseAdapter {

    interface OnItemClickListener {
        void onItemClick(int position);
    }

    interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }

    private final Context context;
    private final List<FileGroup> items;
    private final int mode;
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;

    TagGridAdapter(Context context, List<FileGroup> items, int mode) {
        this.context = context;
        this.items = items;
        this.mode = mode;
    }

    void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    void setOnItemLongClickListener(OnItemLongClickListener listener) {
        longClickListener = listener;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        LinearLayout cell = (LinearLayout) convertView;
        if (cell == null) {
            cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView icon = new ImageView(context);
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics());
            cell.addView(icon, new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            name.setTextColor(Color.DKGRAY);
            name.setMaxLines(2);
            name.setEllipsize(TextUtils.TruncateAt.END);
            cell.addView(name, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        FileGroup group = items.get(position);
        boolean addEntry = TextUtils.isEmpty(group.path);
        ((ImageView) cell.getChildAt(0)).setImageResource(addEntry ? R.drawable._70200_hm_tag : R.drawable._70000_fb_file_pdf);
        ((TextView) cell.getChildAt(1)).setText(group.name);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(position);
                }
            }
        });
        cell.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return longClickListener != null && longClickListener.onItemLongClick(v, position);
            }
        });
        return cell;
    }
}
