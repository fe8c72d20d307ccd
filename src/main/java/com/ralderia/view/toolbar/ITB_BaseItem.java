package com.ralderia.view.toolbar;

import android.view.View;

/**
 * One item of a tool bar: a view holding an image and/or a text, with its own id and listeners.
 */
public interface ITB_BaseItem {

    enum ItemType {
        Item_Text,
        Item_Image,
        Item_Text_Image,
        Item_Custom
    }

    interface OnItemClickListener {
        void onClick(ITB_BaseItem item, View v);
    }

    interface OnItemLongClickListener {
        boolean onLongClick(ITB_BaseItem item, View v);
    }

    /** Told when an item turns selected or unselected. */
    interface OnItemStateListener {
        void onItemStateChanged(ITB_BaseItem item, boolean selected);
    }

    View getView();

    /** The view a bar adds to its layouts; the item's own view unless an item wraps it. */
    default View getContentView() {
        return getView();
    }

    void setText(String text);

    void setTextColors(int selectedColor, int normalColor);

    void setColors(int color);

    void setTextSize(float size);

    boolean setImageRes(int id);

    void setCustomView(View view);

    void setBackgroundRes(int resId);

    void setPosition(int position);

    void setEnabled(boolean enabled);

    void setSelected(boolean selected);

    boolean isImageReady();

    void setOnClickListener(View.OnClickListener listener);

    void setOnLongClickListener(View.OnLongClickListener listener);

    void setOnItemClickListener(OnItemClickListener listener);

    void setOnItemLongClickListener(OnItemLongClickListener listener);

    void setItemId(int id);

    int getItemId();

    /** Order key: bars keep the items of each slot sorted by tag. */
    void setTag(int tag);

    int getTag();

    default boolean isSelected() {
        return getView().isSelected();
    }

    default void setContentDescription(String description) {
        getView().setContentDescription(description);
    }

    void setId(int id);

    boolean isActive();

    void setTextMargin(int marginPx);

    /** Whether the bar leaves a margin after this item when it is the last of its slot. */
    default boolean needsEndMargin() {
        return false;
    }
}
