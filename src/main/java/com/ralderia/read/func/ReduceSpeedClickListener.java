/*
 * Reacts to the reduce button during auto flip by lengthening the count per page by 10000 ticks.
 * Progress is rescaled so the bar keeps its fill ratio.
 */
package com.ralderia.read.func;

import android.view.View;

class ReduceSpeedClickListener implements View.OnClickListener {
    final AutoFlipModule owner;

    ReduceSpeedClickListener(AutoFlipModule outer) {
        owner = outer;
    }

    @Override
    public void onClick(View v) {
        // Steps only happen while maxProgress is in [20000, 100000). Example: max 60000 and
        // progress 30000 give ratio 70000/60000, so progress becomes 35000. Reaching 100000
        // disables this button.
        if (owner.maxProgress < 100000 && owner.maxProgress >= 20000) {
            float result = (owner.maxProgress + 10000) * 1.0f / (owner.maxProgress * 1.0f);
            owner.progress *= result;
            owner.maxProgress += 10000;
            if (owner.maxProgress == 100000) {
                owner.reduceButton.setEnabled(false);
            }
            owner.addButton.setEnabled(true);
            owner.progressBar.setMax(owner.maxProgress);
            owner.progressBar.setProgress(owner.progress);
        }
    }
}
