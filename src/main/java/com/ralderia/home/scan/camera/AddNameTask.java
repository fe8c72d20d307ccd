/*
 * When the wrapped call reports back, adds the held name to the host's selected files and runs the
 * host's share callback, whatever the success flag says.
 */
package com.ralderia.home.scan.camera;

import com.ralderia.app.common.SimpleCallback;

class AddNameTask extends SimpleCallback<Object, Void, Void> {

    AddNameTask(ScanEditFragment scanEditFragment, String str) {
        this.host = scanEditFragment;
        this.name = str;
    }

    @Override
    public void onResult(boolean z, Object obj, Void voidR, Void voidR2) {
        host.selectedFiles.add(name);
        host.shareCallback.run();
    }

    private final ScanEditFragment host;
    private final String name;
}
