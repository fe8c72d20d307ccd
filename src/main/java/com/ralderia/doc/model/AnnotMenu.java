package com.ralderia.doc.model;

/**
 * The style an annotation tool gives new annotations: colour, opacity, line thickness and fill
 * colour. An annotation handler changes it when the user edits the current annotation's style.
 */
public interface AnnotMenu {
    int getColor();

    void setColor(int color);

    int getOpacity();

    void setOpacity(int opacity);

    float getThickness();

    void setThickness(float thickness);

    void setFillColor(int color);
}
