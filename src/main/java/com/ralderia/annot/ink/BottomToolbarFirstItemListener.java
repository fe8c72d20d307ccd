package com.ralderia.annot.ink;

/**
 * The pencil item of the bottom toolbar; it works like the top toolbar's.
 */
class BottomToolbarFirstItemListener extends TopToolbarFirstItemListener {

    BottomToolbarFirstItemListener(InkToolHandler owner) {
        super(owner);
    }
}
