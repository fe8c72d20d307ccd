package com.ralderia.view.toolbar.items;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Bar item whose icon sits in a relative layout, so that subclasses can draw over it, with a text
 * beside it.
 */
public class ToolbarPopupImpl extends TitleView {

    protected RelativeLayout popupContent;
    protected ImageView iconView;
    protected TextView labelView;

    public ToolbarPopupImpl(Context context) {
        super(context);
        popupContent = new RelativeLayout(context);
        iconView = new ImageView(context);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        popupContent.addView(iconView, iconParams);

        labelView = new TextView(context);
        labelView.setSingleLine();
        if (textView != null)
            labelView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textView.getTextSize());
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.addView(popupContent);
        row.addView(labelView);
        setCustomView(row);
    }

    @Override
    public boolean setImageRes(int id) {
        iconView.setImageResource(id);
        return true;
    }

    @Override
    public void setText(String text) {
        labelView.setText(text);
    }

    @Override
    public void setTextSize(float size) {
        // ToolbarItem's constructor sets the bar text size before the label exists; the label
        // takes it over when it is made
        if (labelView == null)
            super.setTextSize(size);
        else
            labelView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_DIP, size);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        iconView.setEnabled(enabled);
        labelView.setEnabled(enabled);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        iconView.setSelected(selected);
        labelView.setSelected(selected);
    }

    @Override
    public void onLayoutChanged(int left, int top, int right, int bottom) {
        super.onLayoutChanged(left, top, right, bottom);
        onLayout(0, left, top, right - left);
    }

    /** Hook for subclasses, run after each layout pass of the item. */
    public void onLayout(int layout, int x, int y, int width) {
    }
}
