/*
 * Passes every selection change to both the circle and square tools, giving each the old and new
 * selection; both fields must already be set by loadModule.
 */
package com.ralderia.annot.circle;

import com.ralderia.app.event.SelectionChangeListener;
import com.ralderia.doc.DocSelection;

class CircleDocChangeListener implements SelectionChangeListener
{
    final CircleAnnotModule owner;

    CircleDocChangeListener(CircleAnnotModule owner)
    {
        this.owner = owner;
    }

    @Override
    public void onSelectionChanged(DocSelection oldSelection, DocSelection newSelection)
    {
        owner.circleStyle.onToolSwitched(oldSelection, newSelection);
        owner.squareStyle.onToolSwitched(oldSelection, newSelection);
    }
}
