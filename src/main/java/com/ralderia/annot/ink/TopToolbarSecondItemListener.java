package com.ralderia.annot.ink;

/**
 * Ink toolbar item 165, the highlighter pen: picks pen 1 the same way.
 */
class TopToolbarSecondItemListener extends TopToolbarFirstItemListener {

    TopToolbarSecondItemListener(InkToolHandler owner) {
        super(owner);
    }

    @Override
    int getPenIndex() {
        return 1;
    }
}
