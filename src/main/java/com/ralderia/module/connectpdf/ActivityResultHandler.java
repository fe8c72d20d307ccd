package com.ralderia.module.connectpdf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ralderia.app.event.AppLifecycleAdapter;

class ActivityResultHandler extends AppLifecycleAdapter {
    final ConnectPdfTool tool;

    ActivityResultHandler(ConnectPdfTool tool) {
        this.tool = tool;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        // Hand the picked file back to the waiting web view upload callback
        if (requestCode == 19000 && (this.tool.uploadMessage != null || this.tool.uploadMessageArray != null)) {
            // A missing intent or any result other than RESULT_OK gives null.
            Uri result = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();
            // The array callback takes precedence and is handled by onActivityResultAboveL.
            if (this.tool.uploadMessageArray != null) {
                this.tool.onActivityResultAboveL(requestCode, resultCode, data);
            } else if (this.tool.uploadMessage != null) {
                this.tool.uploadMessage.onReceiveValue(result);
                // Cleared so that a single-value callback receives exactly one value.
                this.tool.uploadMessage = null;
            }
        }
    }
}
