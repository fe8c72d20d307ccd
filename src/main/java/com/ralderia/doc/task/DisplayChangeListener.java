/*
 * Applies a changed render mode to a DocView, but only when that view's callback is the reader
 * context's current doc view. A new mode, or a repeated mode 0, rereads night mode, reapplies the
 * background, drops all cached page renders and invalidates the layout. Any other repeated mode
 * only rereads night mode.
 */
package com.ralderia.doc.task;

import com.ralderia.app.common.ConfigStore;

class DisplayChangeListener implements ConfigStore.OnChangeListener
{
    final DocView docView;
    
    DisplayChangeListener(DocView docView)
    {
        this.docView = docView;
    }

    @Override
    public void onChange(Object key, Object newEntry)
    {
        if (docView.viewCallback != docView.appContext.getReaderContext().getDocView()) 
        {
            return;
        }

        // Example: the mode is 2 and 2 arrives again, so only the night flag is reread and the
        // caches stay.
        if (docView.renderMode != (Integer) newEntry)
        {
            docView.renderMode = (Integer) newEntry;
            docView.nightMode = docView.appContext.getSettings().isNightMode();
            docView.applyBackground();
            if (docView.document != null)
            {
                docView.document.removeAllCaches();
                if (docView.layout != null)
                    docView.layout.invalidateLayout();
            }
        } else if (docView.renderMode == 0) 
        {
            docView.nightMode = docView.appContext.getSettings().isNightMode();
            docView.applyBackground();
            if (docView.document != null)
            {
                docView.document.removeAllCaches();
                if (docView.layout != null)
                    docView.layout.invalidateLayout();
            }
        } else
        {
            docView.nightMode = docView.appContext.getSettings().isNightMode();
        }
    }
}
