/*
 * Hooks the folder-select dialog into activity events: the lifecycle callbacks do nothing, and a
 * key press sends the browser to the parent path of the last opened folder.
 */
package com.ralderia.view.dialog.fileselect;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.ralderia.app.event.DocEventAdapter;

class FolderSelectActivityListener extends DocEventAdapter {
    final UIFolderSelectDialog dialog;

    FolderSelectActivityListener(UIFolderSelectDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public void onStart(Activity act)
    {
    }
    
    @Override
    public void onStop(Activity act)
    {
    }
    
    @Override
    public void onConfigurationChanged(Activity act, Configuration newConfig)
    {
    }
    
    @Override
    public boolean onKeyDown(Activity act, int keyCode, KeyEvent event)
    {
        // Any key triggers this, not only back; returning false leaves the event to other
        // handlers.
        dialog.fileBrowser.setPath(dialog.selectedItem.parentPath);
        return false;
    }
}
