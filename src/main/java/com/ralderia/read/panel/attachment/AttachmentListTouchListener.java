package com.ralderia.read.panel.attachment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A touch on the list away from the selected row hides that row's buttons.
 */
class AttachmentListTouchListener implements View.OnTouchListener {
    final AttachmentPanel panel;

    AttachmentListTouchListener(AttachmentPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN || panel.adapter.selectedPosition < 0)
            return false;
        int position = ((ListView) v).pointToPosition((int) event.getX(), (int) event.getY());
        if (position != panel.adapter.selectedPosition) {
            panel.adapter.selectedPosition = -1;
            panel.adapter.notifyDataSetChanged();
        }
        return false;
    }
}
