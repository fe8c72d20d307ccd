/*
 * Restores the last opened document when the reader's main activity is created and the restore
 * setting is on. With no launch intent, or one that is not an open intent and resolves to no path,
 * it reads the remembered path and counter from preferences and posts an OpenIntentRunnable.
 * Otherwise it clears both entries, so an explicit launch is not followed by a restore.
 */
package com.ralderia.read.imp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppResult;
import com.ralderia.app.event.AppLifecycleAdapter;
import com.ralderia.app.util.FileUtils;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.read.intent.helper.RD_ReadIntentHelper;

/**
 * Callback for activity lifecycle events.
 * Reopens the last document when the main activity is created.
 */
class ActivityLifecycleCallback extends AppLifecycleAdapter
{
    /**
     * Supplies the preference database name and the two keys that OpenDocumentCallback and
     * SaveDocumentCallback also write.
     */
    private final ReaderController reader;
    
    ActivityLifecycleCallback(ReaderController reader)
    {
        this.reader = reader;
    }
    
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState)
    {
        if (activity == AppContext.getInstance().getReaderContext().getMainFrame().getActivity())
        {
            if (AppContext.getInstance().getSettings().isRestoreLastDoc())
            {
                Intent i = activity.getIntent();
                // An AppResult is handed to resolveIntentPath to fill, but only the returned path
                // is tested here; an empty path counts as nothing to open.
                boolean isInitialOpening = i == null
                        || (RD_ReadIntentHelper.isOpenIntent(i) == false
                                && StringUtil2.isEmpty((CharSequence) RD_ReadActivity
                                        .resolveIntentPath(activity, i,
                                                new AppResult())) == true);
                
                if (isInitialOpening)
                {
                    String lruDocKey = AppContext.getInstance().getPreferences().getString(
                            reader.readDbName, reader.restoreDocKey, "");
                    int lruInteractKey = AppContext.getInstance().getPreferences().getInt(
                            reader.readDbName, reader.restoreInteractKey, 0);
                    
                    // Every test must pass: a non-empty path, a file still on disk and a counter
                    // above zero; the stored defaults of "" and 0 fail.
                    if (lruDocKey.length() > 0
                            && FileUtils.exists(lruDocKey) && lruInteractKey > 0)
                    {
                        // Posting defers the open until after onCreate returns, and it then runs
                        // on the main thread.
                        AppContext.getInstance().getThreadManager().getMainHandler()
                                .post(new OpenIntentRunnable(this, lruDocKey));
                    }
                }
                else
                {
                    AppContext.getInstance().getPreferences().putString(reader.readDbName,
                            reader.restoreDocKey, "");
                    AppContext.getInstance().getPreferences().putInt(reader.readDbName,
                            reader.restoreInteractKey, 0);
                }
            }
        }
    }
}
