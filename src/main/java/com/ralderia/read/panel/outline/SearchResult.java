package com.ralderia.read.panel.outline;

/**
 * One outline entry that matches the search text: its title and where it points.
 */
class SearchResult {
    final String mText;
    final int mPageIndex;
    final float mX;
    final float mY;

    SearchResult(String text, int pageIndex, float x, float y) {
        mText = text;
        mPageIndex = pageIndex;
        mX = x;
        mY = y;
    }
}
