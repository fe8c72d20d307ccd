package com.ralderia.view.customtoolbar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralderia.annot.stamp.StampIconMapper;

/**
 * The standard stamps (types 0 to 11) in the stamp tool's grid, the chosen one marked.
 */
class StandardStampAdapter extends BaseAdapter {
    final CustomToolbarController owner;
    final int firstType;
    final int count;

    StandardStampAdapter(CustomToolbarController owner) {
        this(owner, 0, 12);
    }

    protected StandardStampAdapter(CustomToolbarController owner, int firstType, int count) {
        this.owner = owner;
        this.firstType = firstType;
        this.count = count;
    }

    int typeAt(int position) {
        return firstType + position;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return typeAt(position);
    }

    @Override
    public long getItemId(int position) {
        return typeAt(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
        int pad = (int) (6 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setAdjustViewBounds(true);
        view.setImageResource(StampIconMapper.getStampIconResId(typeAt(position)));
        boolean chosen = owner.stampItem != null && owner.stampItem.style == typeAt(position);
        view.setBackgroundColor(chosen ? 0x30179CD8 : 0);
        return view;
    }
}
