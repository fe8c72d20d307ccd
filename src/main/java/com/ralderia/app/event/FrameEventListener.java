package com.ralderia.app.event;

/**
 * Hears the reader frame being shown and hidden.
 */
public interface FrameEventListener {
    default void onFrameShown() {}

    default void onFrameHidden() {}

    /** The toolbars or panels of the frame changed and should be drawn again. */
    default void onUiChanged() {}

    /** The active tool changed its state (selected, continuous ...). */
    default void onToolStateChanged() {}

    /** Another panel was shown in the frame. */
    default void onPanelChanged(Object panel) {}
}
