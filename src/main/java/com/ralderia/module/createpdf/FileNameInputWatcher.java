package com.ralderia.module.createpdf;

import android.text.Editable;
import android.text.TextWatcher;
import com.ralderia.view.dialog.PermissionDialog;
import java.util.regex.Pattern;

/**
 * Keeps characters a file name can't hold out of the name, and OK enabled only for a name.
 */
class FileNameInputWatcher implements TextWatcher {
    private static final Pattern ILLEGAL = Pattern.compile("[/\\\\:*?<>|\"\n\t]");
    final CreatePdfPanel owner;
    final PermissionDialog dialog;

    FileNameInputWatcher(CreatePdfPanel owner, PermissionDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String clean = ILLEGAL.matcher(s).replaceAll("");
        if (!clean.equals(s.toString())) {
            s.replace(0, s.length(), clean);
            return;
        }
        dialog.getOkButton().setEnabled(clean.trim().length() > 0);
    }
}
