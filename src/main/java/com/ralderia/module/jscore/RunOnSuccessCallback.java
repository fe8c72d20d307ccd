/*
 * Adapts a Runnable to the SimpleCallback shape. The runnable runs only when the result reports
 * success, and failures are dropped silently.
 */
package com.ralderia.module.jscore;

import com.ralderia.app.common.SimpleCallback;

class RunOnSuccessCallback extends SimpleCallback<Void, Void, Void>
{
    final Runnable callback;
    final NotificationChecker owner;

    RunOnSuccessCallback(NotificationChecker parameter1, Runnable parameter2)
    {
        owner = parameter1;
        callback = parameter2;
    }

    @Override
    public void onResult(boolean success, Void void1, Void void2, Void void3)
    {
        if(success) callback.run();
    }
}
