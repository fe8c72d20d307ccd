package com.ralderia.read.panel.annot;

import android.view.View;
import android.widget.AdapterView;

import com.ralderia.app.AppContext;

/**
 * In select mode a tap checks or unchecks the comment; otherwise it jumps to the comment and
 * closes the panel.
 */
class AnnotItemClickListener implements AdapterView.OnItemClickListener {
    final AnnotPanel panel;

    AnnotItemClickListener(AnnotPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (panel.annotAdapter == null)
            return;
        if (panel.isSelectMode()) {
            AnnotItem item = panel.annotAdapter.getAdapter().getDisplayItems().get(position);
            if (item.isHeader())
                return;
            boolean checked = !(position < panel.checkedStates.size() && panel.checkedStates.get(position));
            if (position < panel.checkedStates.size())
                panel.checkedStates.set(position, checked);
            item.setChecked(checked);
            panel.annotAdapter.updateSelection(checked, item);
            panel.refreshPanel();
            return;
        }
        if (panel.annotAdapter.onItemClick(position))
            AppContext.getInstance().getReaderContext().getMainFrame().dismissModeDialog();
    }
}
