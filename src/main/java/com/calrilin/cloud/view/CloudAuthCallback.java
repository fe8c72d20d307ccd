/*
 * Completes an authentication request by refreshing the cloud view on success; a failed attempt
 * changes nothing.
 */
package com.calrilin.cloud.view;

import com.calrilin.AuthCallback;

class CloudAuthCallback implements AuthCallback {
    final CloudAuthClickListener parent;

    CloudAuthCallback(CloudAuthClickListener listener) {
        parent = listener;
    }

    @Override
    public void onSuccess() {
        // The view is reached through the click listener that started the request.
        parent.owner.refresh();
    }

    @Override
    public void onFailure() {
    }
}
