/*
 * Callback for an alert shown directly on the UI thread; it copies the chosen button value into
 * the AppResult that ndkAlert later unboxes and returns.
 */
package com.ralderia.doc.task;

import com.ralderia.app.common.AppResult;
import com.ralderia.app.common.SimpleCallback;

class AlertCallback extends SimpleCallback<Integer, Void, Void> {

    final AppProviderImpl owner;
    final AppResult result;

    AlertCallback(AppProviderImpl owner, AppResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onResult(boolean successful, Integer value, Void a, Void b) {
        result.mResult = value;
    }
}
