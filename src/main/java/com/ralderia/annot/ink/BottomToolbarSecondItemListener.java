package com.ralderia.annot.ink;

/**
 * The highlighter pen item of the bottom toolbar; it works like the top toolbar's.
 */
class BottomToolbarSecondItemListener extends TopToolbarSecondItemListener {

    BottomToolbarSecondItemListener(InkToolHandler owner) {
        super(owner);
    }
}
