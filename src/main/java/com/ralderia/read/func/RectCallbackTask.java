/*
 * Passes a rectangle result on to the crop view. Nothing happens if the view is gone.
 */
package com.ralderia.read.func;

import com.ralderia.app.common.SimpleCallback;
import com.ralderia.doc.model.DM_RectF;

class RectCallbackTask extends SimpleCallback<DM_RectF, Void, Void> {
    final CropModule owner;

    RectCallbackTask(CropModule outer) {
        owner = outer;
    }

    @Override
    public void onResult(boolean success, final DM_RectF rect, Void val1, Void val2) {
        if (owner.cropView != null) {
            owner.cropView.setCropRect(rect);
        }
    }
}
