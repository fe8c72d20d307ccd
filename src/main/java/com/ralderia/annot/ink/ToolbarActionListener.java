/*
 * Maps toolbar action ids to actions on the handler's edited annot: 3 deselects it and opens its
 * note view, 2 deletes it with undo, and 6 hides the bar and opens the property panel.
 */
package com.ralderia.annot.ink;

import com.ralderia.view.annot.AnnotNoteView;
import com.ralderia.view.propertybar.PropertyBarController;

class ToolbarActionListener implements PropertyBarController.IndexCallback
{
    final InkAnnotHandler handler;

    ToolbarActionListener(InkAnnotHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public void onSelect(int index)
    {
        // With no edited annot, every id is ignored.
        if (handler.editingAnnot == null)
        {
            return;
        }
        if (index == 3)
        {

            handler.docView.getDocument().setCurrentAnnot(null, true);

            AnnotNoteView.show(handler.editingAnnot);
        } else if (index == 2)
        {
            // Deletes only if the edited annot is still the document's current annot.
            if (handler.editingAnnot == handler.docView.getDocument().getCurrentAnnot())
            {
                handler.removeAnnot(handler.editingAnnot, true, false, null, null);
            }
        } else if (index == 6)
        {
            handler.onAnnotModified();
            handler.onPropertyChanged(1L);
        }
    }
}
