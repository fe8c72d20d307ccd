/*
 * Reacts to the add button during auto flip by shortening the count per page by 10000 ticks. The
 * current progress is rescaled so the bar keeps its fill ratio.
 */
package com.ralderia.read.func;

import android.view.View;

class AddSpeedClickListener implements View.OnClickListener {
    final AutoFlipModule owner;

    AddSpeedClickListener(AutoFlipModule outer) {
        owner = outer;
    }

    @Override
    public void onClick(View v) {
        // Steps only happen while maxProgress is in (20000, 100000]. Example: max 60000 and
        // progress 30000 give ratio 50000/60000, so progress becomes 25000 and max 50000. Reaching
        // 20000 disables this button.
        if (owner.maxProgress <= 100000 && owner.maxProgress > 20000) {
            float result = (owner.maxProgress - 10000) * 1.0f / (owner.maxProgress * 1.0f);
            owner.progress *= result;
            owner.maxProgress -= 10000;
            if (owner.maxProgress == 20000) {
                owner.addButton.setEnabled(false);
            }
            owner.reduceButton.setEnabled(true);
            owner.progressBar.setMax(owner.maxProgress);
            owner.progressBar.setProgress(owner.progress);
        }
    }
}
