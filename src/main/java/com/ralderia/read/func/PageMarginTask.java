/*
 * Final step of loading the crop view's page image. It stores the bitmap, centres it in the view
 * and starts the page size lookup for the scale. It then sets the crop rectangle.
 */
package com.ralderia.read.func;

import android.graphics.Bitmap;

import com.ralderia.app.common.SimpleCallback;
import com.ralderia.doc.model.DM_RectF;

class PageMarginTask extends SimpleCallback<DM_RectF, Void, Void> {
    final BitmapTask outer;
    final Bitmap bitmap;

    PageMarginTask(BitmapTask outer, Bitmap currentData) {
        this.outer = outer;
        bitmap = currentData;
    }

    @Override
    public void onResult(boolean success, DM_RectF mediabox, Void val1, Void val2) {
        outer.outer.outer.image = bitmap;

        if (outer.outer.outer.image != null) {
            // The image is centred. Example: a 1000x800 view and a 600x800 image give bounds 200,0
            // to 800,800.
            outer.outer.outer.pageBounds.set(
                    (outer.viewWidth - outer.outer.outer.image.getWidth()) / 2.0f,
                    (outer.viewHeight - outer.outer.outer.image.getHeight()) / 2.0f,
                    (outer.viewWidth - outer.outer.outer.image.getWidth()) / 2.0f + outer.outer.outer.image.getWidth(),
                    (outer.viewHeight - outer.outer.outer.image.getHeight()) / 2.0f + outer.outer.outer.image.getHeight());

            // The crop starts as the whole page, and setCropRect below overrides it.
            outer.outer.outer.cropRect.set(outer.outer.outer.pageBounds);

            outer.outer.document.getDocument().getPageSize(outer.outer.pageIndex, new PageSizeTask(this));
        }

        // A saved rectangle whose right is 0 or more wins. Otherwise the detected margin box is
        // used. This runs even when the image is null.
        if (outer.outer.outer.cropModule.cropRect.right >= 0) {
            outer.outer.outer.setCropRect(outer.outer.outer.cropModule.cropRect);
        } else {
            outer.outer.outer.setCropRect(mediabox);
        }
    }
}
