package com.ralderia.app.event;

/**
 * Hears the reader's pages: the current page, pages shown, loaded, moved, rotated or removed.
 * Each hook has an empty default.
 */
public interface PageEventListener {
    default void onPageChanged(int pageIndex) {}
    default void onPageChanged(int oldIndex, int curIndex) {}
    default void onPageJumped(int pageIndex) {}
    default void onPageShown(int pageIndex) {}
    default void onPageHidden(int pageIndex) {}
    default void onPageLoaded(int pageIndex) {}
    default void onPageReleased(int pageIndex) {}
    default void onPageInserted(int pageIndex) {}
    default void onPageRemoved(int pageIndex) {}
    default void onPageMoved(int from, int to) {}
    default void onPageRotated(int pageIndex) {}
    default void onPageScrolled(int pageIndex) {}
    default void onPageStateChanged() {}
    default void onScrollStateChanged(int scrollState) {}
}
