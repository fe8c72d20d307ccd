package com.ralderia.view.toolbar;

/**
 * A tool bar item that shows a colour.
 */
public interface IColorItem extends ITB_BaseItem {

    void setColor(int color);
}
