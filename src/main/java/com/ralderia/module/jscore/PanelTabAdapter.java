package com.ralderia.module.jscore;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralderia.app.util.DensityUtil;

/**
 * Rows of the plug-in panel's items: icon and title, in bold while the item asks for attention.
 */
class PanelTabAdapter extends BaseAdapter {
    final JsPluginPanel panel;

    PanelTabAdapter(JsPluginPanel panel) {
        this.panel = panel;
    }

    @Override
    public int getCount() {
        return panel.getItemCount();
    }

    @Override
    public Object getItem(int position) {
        return panel.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        PluginPanelItem item = panel.getItem(position);
        int pad = DensityUtil.dp2px(12);
        row.setPadding(pad, pad, pad, pad);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setCompoundDrawablePadding(pad);
        row.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
        row.setText(item.title);
        row.setTextColor(item.attention ? Color.BLACK : Color.DKGRAY);
        row.setTypeface(null, item.attention ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
        row.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return row;
    }
}
