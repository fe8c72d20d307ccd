package com.ralderia.module.editor;

import com.ralderia.view.dialog.fileselect.FileSelectDialog;

/**
 * The image picked for the focused image object replaces its picture.
 */
class ImageSelectCallback implements FileSelectDialog.Callback {
    final EditTxtImgTool editor;

    ImageSelectCallback(EditTxtImgTool editor) {
        this.editor = editor;
    }

    @Override
    public void onFileSelected(String path) {
        editor.replaceFocusObj(path);
    }

    @Override
    public void onCancel() {
        editor.hidePropertyBar();
    }
}
