/*
 * Defines the tree node used for an office document outline. Each OfficeDocItem carries a title, a
 * target page and x/y position, a list of rectangles, a nesting level, its child nodes, an
 * expansion flag and a native address. The outer abstract class has no members besides this nested
 * type.
 */
package com.ralderia.read.panel.officedoc;

import android.graphics.RectF;

import java.util.ArrayList;

public abstract class RD_OfficeDocSupport {
    public static class OfficeDocItem {
        public String mTitle;
        public int mPageIndex;
        public float mX;
        public float mY;
        public ArrayList<RectF> mRects;
        public int mLevel;
        public boolean mHaveChild;
        public ArrayList<OfficeDocItem> mChildren;
        public boolean mIsExpanded;
        public long mNdkAddr;
        public ArrayList<Integer> mPageIndexArray;

        /**
         * Defaults to level -1 and mHaveChild true. All three lists start empty rather than null,
         * so callers can add to them without null checks.
         */
        public OfficeDocItem() {
            mTitle = null;
            mPageIndex = 0;
            mX = 0;
            mY = 0;
            mRects = new ArrayList<>();
            mLevel = -1;
            mHaveChild = true;
            mChildren = new ArrayList<>();
            mIsExpanded = false;
            mNdkAddr = 0;
            mPageIndexArray = new ArrayList<>();
        }

        /**
         * The children list starts empty even when haveChild is true, so haveChild() reports the
         * stored flag, not whether any children have been loaded.
         */
        public OfficeDocItem(String title, int pageIndex, float x, float y, int level, boolean haveChild, long ndkAddress) {
            mTitle = title;
            mPageIndex = pageIndex;
            mX = x;
            mY = y;
            mRects = new ArrayList<>();
            mLevel = level;
            mHaveChild = haveChild;
            mChildren = new ArrayList<>();
            mIsExpanded = false;
            this.mNdkAddr = ndkAddress;
            mPageIndexArray = new ArrayList<>();
        }

        public boolean haveChild() {
            return mHaveChild;
        }
    }
}
