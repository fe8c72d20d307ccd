package com.ralderia.doc.task;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A rendered 512-pixel square of a page. A dirty tile is still drawn until its replacement
 * arrives.
 */
class Tile {
    Bitmap bitmap;
    boolean dirty;

    Tile(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** Lets the reader's draw listeners (search results, ...) draw over the page. */
    static void drawAnnotations(PageItem page, Canvas canvas) {
        if (page.session != null) {
            page.session.drawPage(page, canvas);
        }
    }
}
