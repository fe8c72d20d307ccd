package com.ralderia.home.filetag;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralderia.app.AppContext;

import java.util.List;

/**
 * Tags as chips that wrap into rows of the given width. In single mode (the library's tag bar) at
 * most one chip is chosen and a click on it clears the choice; otherwise (the tag dialog) every
 * chip toggles, as far as the listener allows new ones. The chips show the items' selected flag
 * and write it back.
 */
public class TagChipView {

    /** Told about chip changes; canAddTag may refuse a chip being chosen. */
    public interface OnTagListener {
        boolean canAddTag();

        void onTagChanged(boolean checked, String tag);

        boolean onChipTouch(View view, MotionEvent event);
    }

    private static final int CHOSEN_COLOR = 0xff007aff;

    private final List<FileTagItem> tags;
    private final int width;
    private final boolean single;
    private final OnTagListener listener;
    private final LinearLayout rootView;
    private int rowCount;

    public TagChipView(List<FileTagItem> tags, int width, boolean single, OnTagListener listener) {
        this.tags = tags;
        this.width = width;
        this.single = single;
        this.listener = listener;
        rootView = new LinearLayout(AppContext.getInstance().getApplicationContext());
        rootView.setOrientation(LinearLayout.VERTICAL);
        refresh();
    }

    public View getView() {
        return rootView;
    }

    public int getRowCount() {
        return rowCount;
    }

    /** Rebuilds the chips from the tag list. */
    public void refresh() {
        Context context = rootView.getContext();
        rootView.removeAllViews();
        rowCount = 0;
        int margin = dp(context, 4);
        LinearLayout row = null;
        int used = 0;
        for (final FileTagItem item : tags) {
            final TextView chip = new TextView(context);
            chip.setText(item.name);
            chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            chip.setPadding(dp(context, 12), dp(context, 2), dp(context, 12), dp(context, 2));
            paint(chip, item.selected);
            int chipWidth = (int) chip.getPaint().measureText(item.name) + chip.getPaddingLeft()
                    + chip.getPaddingRight() + 2 * margin;
            if (row == null || (used + chipWidth > width && used > 0)) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                rootView.addView(row);
                rowCount++;
                used = 0;
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, margin, margin, margin);
            row.addView(chip, params);
            used += chipWidth;
            chip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChipClicked(item);
                }
            });
            chip.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return listener != null && listener.onChipTouch(v, event);
                }
            });
        }
    }

    private void onChipClicked(FileTagItem item) {
        boolean checked = !item.selected;
        if (checked && listener != null && !listener.canAddTag()) {
            return;
        }
        if (single && checked) {
            for (FileTagItem other : tags) {
                other.selected = false;
            }
        }
        item.selected = checked;
        refresh();
        if (listener != null) {
            listener.onTagChanged(checked, item.name);
        }
    }

    private static void paint(TextView chip, boolean chosen) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(chip.getContext(), 14));
        background.setStroke(dp(chip.getContext(), 1), chosen ? CHOSEN_COLOR : Color.LTGRAY);
        background.setColor(chosen ? CHOSEN_COLOR : Color.WHITE);
        chip.setBackground(background);
        chip.setTextColor(chosen ? Color.WHITE : Color.DKGRAY);
    }

    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
