package com.ralderia.home.cloud;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The services that can be added, as a list (phones); like the tablet grid it leaves out the
 * first provider, the program's own drive, which has its own row.
 */
class ProviderListAdapter extends BaseAdapter {
    final CloudModule owner;

    ProviderListAdapter(CloudModule owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        return Math.max(0, owner.providers.size() - 1);
    }

    @Override
    public Object getItem(int position) {
        return owner.providers.get(position + 1);
    }

    @Override
    public long getItemId(int position) {
        return position + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(parent.getContext());
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    parent.getResources().getDisplayMetrics());
            row.setPadding(padding, padding, padding, padding);
            row.setTextColor(Color.DKGRAY);
            row.setCompoundDrawablePadding(padding);
        }
        CloudProvider provider = (CloudProvider) getItem(position);
        row.setText(provider.getDisplayName());
        row.setCompoundDrawablesWithIntrinsicBounds(provider.getIconRes(true), 0, 0, 0);
        return row;
    }
}
