package com.ralderia.view.dialog;

import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.util.KeyboardUtil;

/**
 * Asks for a tag to give the new file and adds it to the dialog's tags.
 */
class TagAddListener implements View.OnClickListener {
    final UIDocSaveAsDialog dialog;

    TagAddListener(UIDocSaveAsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        PermissionDialog input = new PermissionDialog(dialog.activity);
        input.setTitleRes(R.string.fx_string_new_tag);
        input.getPromptView().setVisibility(View.GONE);
        input.getOkButton().setOnClickListener(new TagOk(dialog, input));
        input.show();
        KeyboardUtil.showKeyboard(input.getInputEditText());
    }

    static class TagOk implements View.OnClickListener {
        final UIDocSaveAsDialog dialog;
        final PermissionDialog input;

        TagOk(UIDocSaveAsDialog dialog, PermissionDialog input) {
            this.dialog = dialog;
            this.input = input;
        }

        @Override
        public void onClick(View v) {
            dialog.addTag(input.getInputEditText().getText().toString());
            input.dismiss();
        }
    }
}
