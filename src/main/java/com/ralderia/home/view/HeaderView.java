package com.ralderia.home.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;

/**
 * The sort header above a file list: name, time and size. A click on the current field turns the
 * direction round; a click on another field sorts by it, keeping the direction. The sort index is
 * field * 2, plus 1 when descending.
 */
public class HeaderView extends LinearLayout {

    /** Told the new sort field (0 name, 1 time, 2 size) and direction. */
    public interface OnSortChangeListener {
        void onSortChanged(int field, boolean ascending);
    }

    private static final int[] FIELD_TEXTS = {
            R.string.hm_added_sort_name, R.string.hm_added_sort_time, R.string.hm_added_sort_size};

    private final TextView[] fieldViews = new TextView[FIELD_TEXTS.length];
    private int field = 1;
    private boolean ascending = true;
    private OnSortChangeListener listener;

    public HeaderView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());
        for (int i = 0; i < FIELD_TEXTS.length; i++) {
            final int index = i;
            TextView view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            view.setPadding(padding, padding, padding, padding);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFieldClicked(index);
                }
            });
            fieldViews[i] = view;
            addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        updateViews();
    }

    public void setListener(OnSortChangeListener listener) {
        this.listener = listener;
    }

    public void setSortIndex(int index) {
        field = index / 2;
        ascending = index % 2 == 0;
        updateViews();
    }

    public int getSortIndex() {
        return field * 2 + (ascending ? 0 : 1);
    }

    private void onFieldClicked(int index) {
        if (index == field) {
            ascending = !ascending;
        } else {
            field = index;
        }
        updateViews();
        if (listener != null) {
            listener.onSortChanged(field, ascending);
        }
    }

    private void updateViews() {
        for (int i = 0; i < fieldViews.length; i++) {
            String text = getContext().getString(FIELD_TEXTS[i]);
            if (i == field) {
                text += ascending ? " \u2191" : " \u2193";
            }
            fieldViews[i].setText(text);
            fieldViews[i].setTextColor(i == field ? Color.BLACK : Color.GRAY);
        }
    }
}
