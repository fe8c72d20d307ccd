/*
 * Keeps HistoryManager in step with file events. A removed file loses its entry in both the
 * in-memory list and the history table. A renamed folder rewrites every stored path under it by
 * prefix, while a renamed file changes only its exact path. It reads and changes the manager's
 * package-private items and listener fields directly.
 */
package com.ralderia.app.common;

import com.ralderia.app.AppContext;

class HistoryFileListener
    implements FileEventListener
{
    final HistoryManager owner;
    
    HistoryFileListener(HistoryManager hm)
    {
        owner = hm;
    }

    @Override
    public void onItemRemoved(String filePath)
    {
        int index = -1;
        HistoryManager.HistoryItem item = null;
        boolean mark = false;
            // Scans from the end and stops at the first exact, case-sensitive path match, so at
            // most one list entry is dropped.
            for (index = owner.items.size()-1; index >= 0; index--)
            {
                item = owner.items.get(index);
                if (item.getPath().equals(filePath))
                {
                    owner.items.remove(index);
                    String path = item.getPath();
                    String [] arg = new String[] { path };
                    AppContext.getInstance().getDatabase().delete(HistoryManager.TABLE_NAME, "_path", arg);
                    mark = true;
                    break;
                }
        }
        // The listener hears about it only when an entry was actually removed.
        if (mark && owner.listener!= null)
            owner.listener.onChanged();
    }

    @Override
    public void onItemPathChanged(boolean folder, String newPath, String oldPath)
    {
        if (folder) {
            // Arguments go new-then-old; renamePathPrefix walks table rows and notifies once at
            // the end.
            owner.renamePathPrefix(newPath, oldPath);
        }
        else
            owner.updatePath(newPath, oldPath, true);
    }
}
