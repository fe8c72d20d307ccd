/*
 * Receives the activity result that FileChooserChromeClient requests with code 19001. It hands the
 * picked URI or URIs to whichever web callback is waiting, clears both callbacks, and then
 * schedules its own unregistering from the event manager.
 */
package com.ralderia.module.jscore;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.ralderia.app.AppContext;
import com.ralderia.app.event.AppLifecycleAdapter;

class FileChooserResultListener extends AppLifecycleAdapter
{
    final FileChooserChromeClient chooser;
    FileChooserResultListener (FileChooserChromeClient chooser)
    {
        this.chooser = chooser;
    }

    @Override
    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data)
    {
        // Results with any other request code are ignored, so they never consume a pending chooser
        // callback.
        if(requestCode == 19001)
        {
            if (chooser.filePathCallback != null || chooser.filePathCallbacks != null)
            {
                // A cancelled pick or a missing intent gives null for the single-URI callback.
                Uri result = data == null || resultCode != act.RESULT_OK ? null : data.getData();
                if(chooser.filePathCallbacks != null)
                {
                    // Stays null on cancel, so the multi-URI callback receives null rather than an
                    // empty array.
                    Uri[] results = null;
                    if (resultCode == act.RESULT_OK && data != null)
                    {
                        String dataString = data.getDataString();
                        ClipData clipData = data.getClipData();
                        if (clipData != null) {
                            results = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item item = clipData.getItemAt(i);
                                results[i] = item.getUri();
                            }
                        }
                        // A data string replaces any ClipData list: two clip items plus a data
                        // string yield a single URI.
                        if (dataString != null) results = new Uri[]{Uri.parse(dataString)};
                    }
                    chooser.filePathCallbacks.onReceiveValue(results);
                    chooser.filePathCallbacks = null;
                }
                else
                {
                    if(chooser.filePathCallback != null)
                    {
                        chooser.filePathCallback.onReceiveValue(result);
                        chooser.filePathCallback = null;
                    }
                }
            }
            // Both callbacks are cleared on every 19001 result, so the next chooser starts without
            // a stale callback.
            chooser.filePathCallback = null;
            chooser.filePathCallbacks = null;
            // Removal is posted to the main handler and runs after this method returns, through
            // ListenerRemovalRunnable.
            AppContext.getInstance().getThreadManager().getMainHandler().post(new ListenerRemovalRunnable(this));
        }
    }
}
