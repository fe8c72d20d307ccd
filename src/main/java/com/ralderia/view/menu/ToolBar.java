package com.ralderia.view.menu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralderia.app.AppContext;
import com.ralderia.view.slider.SliderLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu panel: groups of items (ViewBarEntry) listed under their titles, in a sheet that can
 * slide up from the bottom of its popup.
 */
public class ToolBar {

    /** Layout modes: groups one under the other, or side by side. */
    public static final int LAYOUT_VERTICAL = 0;
    public static final int LAYOUT_HORIZONTAL = 1;

    private final Context context;
    private final SliderLayout slider;
    private final ScrollView scroller;
    private final LinearLayout content;
    private final List<ViewBarEntry> entries = new ArrayList<>();
    private final boolean showTitles;
    private int size;
    private int layoutMode = LAYOUT_VERTICAL;
    private View.OnClickListener chosenListener;
    private Boolean expandable;

    /**
     * @param compact    lists the items without group titles
     * @param withHandle shows a drag handle above the items
     * @param padded     leaves a margin round the items
     */
    public ToolBar(boolean compact, boolean withHandle, boolean padded) {
        context = AppContext.getInstance().getApplicationContext();
        showTitles = !compact;
        size = padded ? dp(8) : 0;
        slider = new SliderLayout(context, null, withHandle, withHandle, withHandle);
        slider.init();
        scroller = new ScrollView(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.setPadding(size, size, size, size);
        scroller.addView(content, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        slider.setContentView(scroller);
    }

    private static int dp(float value) {
        return (int) (value * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** The whole panel, to put into a popup. */
    public View getContentView() {
        return slider;
    }

    /** The sheet that holds the panel; it reports touches beside it. */
    public SliderLayout getSlider() {
        return slider;
    }

    /** Told whenever one of the panel's items has been chosen. */
    public void setOnItemChosenListener(View.OnClickListener listener) {
        chosenListener = listener;
        relayout();
    }

    // ---- groups and items ----

    public void addEntry(ViewBarEntry entry) {
        removeEntry(entry.getId());
        entries.add(entry);
        if (expandable != null)
            entry.setCollapsible(expandable);
        entry.setChangeListener(new Relayout(this));
        relayout();
    }

    public ViewBarEntry getEntry(int id) {
        for (ViewBarEntry entry : entries) {
            if (entry.getId() == id)
                return entry;
        }
        return null;
    }

    public boolean removeEntry(int id) {
        ViewBarEntry entry = getEntry(id);
        if (entry == null)
            return false;
        entry.setChangeListener(null);
        entries.remove(entry);
        relayout();
        return true;
    }

    public List<ViewBarEntry> getEntries() {
        return entries;
    }

    /** Adds an item to a group, making the group (without title) if it is missing. */
    public void addItem(int entryId, ToolItem item) {
        ViewBarEntry entry = getEntry(entryId);
        if (entry == null) {
            entry = new ViewBarEntry(entryId, "");
            addEntry(entry);
        }
        entry.addItem(item);
    }

    public boolean removeItem(int entryId, int itemId) {
        ViewBarEntry entry = getEntry(entryId);
        return entry != null && entry.removeItem(itemId);
    }

    /** Whether a click on a group's title folds its items away. */
    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
        for (ViewBarEntry entry : entries)
            entry.setCollapsible(expandable);
    }

    // ---- layout ----

    public void setLayoutMode(int mode) {
        layoutMode = mode;
        content.setOrientation(mode == LAYOUT_HORIZONTAL ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        relayout();
    }

    public int getLayoutMode() {
        return layoutMode;
    }

    /** Margin round the items, in pixels. */
    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = Math.max(0, size);
        content.setPadding(this.size, this.size, this.size, this.size);
    }

    public void setTopPadding(int padding) {
        content.setPadding(content.getPaddingLeft(), padding, content.getPaddingRight(), content.getPaddingBottom());
    }

    /** Height the panel's items take at their natural size. */
    public int getContentHeight() {
        content.measure(View.MeasureSpec.makeMeasureSpec(Resources.getSystem().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.UNSPECIFIED);
        return content.getMeasuredHeight();
    }

    /** The tallest the panel may grow: its items, capped at 60% of the screen height. */
    public int getMaxHeight() {
        int cap = (int) (Resources.getSystem().getDisplayMetrics().heightPixels * 0.6f);
        return Math.min(getContentHeight() + slider.getSliderHeight(), cap);
    }

    void relayout() {
        content.removeAllViews();
        for (ViewBarEntry entry : entries) {
            LinearLayout group = new LinearLayout(context);
            group.setOrientation(LinearLayout.VERTICAL);
            if (showTitles && entry.getTitle() != null && entry.getTitle().length() > 0) {
                TextView title = new TextView(context);
                title.setText(entry.getTitle());
                title.setTextSize(13);
                title.setTextColor(0xFF888888);
                title.setPadding(dp(16), dp(8), dp(16), dp(4));
                title.setEnabled(entry.isEnabled());
                if (entry.isCollapsible())
                    title.setOnClickListener(new TitleClick(entry));
                group.addView(title);
            }
            if (!entry.isCollapsed()) {
                for (ToolItem item : entry.getItems()) {
                    View row = item.getView();
                    if (row.getParent() instanceof ViewGroup)
                        ((ViewGroup) row.getParent()).removeView(row);
                    item.setChosenListener(chosenListener);
                    group.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
            LinearLayout.LayoutParams params = layoutMode == LAYOUT_HORIZONTAL
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            content.addView(group, params);
        }
    }

    static class Relayout implements Runnable {
        final ToolBar bar;

        Relayout(ToolBar bar) {
            this.bar = bar;
        }

        @Override
        public void run() {
            bar.relayout();
        }
    }

    static class TitleClick implements View.OnClickListener {
        final ViewBarEntry entry;

        TitleClick(ViewBarEntry entry) {
            this.entry = entry;
        }

        @Override
        public void onClick(View v) {
            entry.setCollapsed(!entry.isCollapsed());
        }
    }
}
