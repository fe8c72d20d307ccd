package com.ralderia.view.toolbar;

import android.view.View;

/**
 * A tool bar with three slots (left/top, center, right/bottom) of items and an optional title.
 */
public interface ITB_BaseBar {

    enum TB_Position {
        Position_LT,
        Position_CENTER,
        Position_RB
    }

    void addItem(ITB_BaseItem item, TB_Position position);

    boolean removeItemById(int id);

    /** Removes the first item whose tag is the given one. */
    boolean removeItemByTag(int tag);

    boolean removeItem(ITB_BaseItem item);

    void clearItems();

    /** Lays out again the slot holding the item, after the item changed its size or content. */
    void updateItem(ITB_BaseItem item);

    void setTitle(String title);

    void setTitle(String title, float fontSize, int fontColor);

    void setHeight(int height);

    int getHeight();

    void setSpacing(int spacing);

    void setCenterSpacing(int center);

    void setPaddingStart(int padding);

    void setPaddingEnd(int padding);

    void setCentered(boolean centered);

    void setAutoSpacing(boolean autoSpacing);

    void setBackgroundResource(int res);

    View getView();

    /** The view a parent adds; the bar's own view unless a bar wraps it. */
    default View getContentView() {
        return getView();
    }

    /** With sides hidden every item goes to the centre, spread over the bar's length. */
    void setSidesHidden(boolean hideSides);

    void setHorizontal(boolean horizontal);

    void setItemWidth(int width);

    void setScrollable(boolean scrollable);

    /** Marks one item selected; bars that keep a selection override this to clear the others. */
    default void select(ITB_BaseItem item) {
        item.setSelected(true);
    }
}
