/*
 * Forwards each global layout pass of the observed view tree to the read activity's layout
 * handler.
 */
package com.ralderia.read.imp;

import android.view.ViewTreeObserver;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        final RD_ReadActivity.GlobalLayoutHandler holder;

        LayoutListener(RD_ReadActivity.GlobalLayoutHandler holder) {
            this.holder = holder;
        }

        @Override
        public void onGlobalLayout() {
            holder.onLayoutChanged();
        }
    }
