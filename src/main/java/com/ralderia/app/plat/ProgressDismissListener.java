/*
 * Closes the screenshot dialog that started a share once the share progress is dismissed, whether
 * it was canceled or not.
 */
package com.ralderia.app.plat;

import com.ralderia.app.util.ProgressUtils;

class ProgressDismissListener extends ProgressUtils.ProgressListener {
    final ShareChoiceListener outer;

    ProgressDismissListener(ShareChoiceListener outer) {
        this.outer = outer;
    }

    @Override
    public void onDismissed(boolean canceled) {
        outer.parent.dialog.dismiss();
    }
}
