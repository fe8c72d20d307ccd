package com.ralderia.app.event;

/**
 * Told the new size of a view in pixels.
 */
public interface ViewSizeListener {
    void onSizeChanged(int width, int height);
}
