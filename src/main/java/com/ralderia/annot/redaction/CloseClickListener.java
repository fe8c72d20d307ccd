/*
 * Click handler that clears the tool manager's active tool and then sets the reader context to
 * state 1, in that order.
 */
package com.ralderia.annot.redaction;

import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.doc.DocSelection;

class CloseClickListener implements View.OnClickListener {
    final RedactionModule panel;

    CloseClickListener(RedactionModule panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        // The cast gives the null argument the DocSelection type.
        AppContext.getInstance().getReaderContext().getToolManager().setActiveTool((DocSelection) null);
        AppContext.getInstance().getReaderContext().setState(1);
    }
}
