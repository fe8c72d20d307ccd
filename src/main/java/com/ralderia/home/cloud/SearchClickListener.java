package com.ralderia.home.cloud;

import android.view.View;
import android.widget.EditText;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.view.dialog.PermissionDialog;

import java.util.Iterator;
import java.util.Locale;
import com.ralderia.view.toolbar.ITB_BaseItem;

/**
 * Searches the listed cloud folder: only the files whose names hold the typed text stay in the
 * list; syncing the folder shows all again.
 */
class SearchClickListener implements ITB_BaseItem.OnItemClickListener {
    final CloudModule owner;

    SearchClickListener(CloudModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(ITB_BaseItem item, View v) {
        if (owner.activity == null) {
            return;
        }
        final PermissionDialog dialog = new PermissionDialog(owner.activity);
        dialog.setTitleRes(R.string.fm_search);
        dialog.getPromptView().setVisibility(View.GONE);
        final EditText input = dialog.getInputEditText();
        dialog.getCancelButton().setOnClickListener(new CreateFolderCancelListener(owner, dialog));
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                String text = input.getText().toString().trim().toLowerCase(Locale.getDefault());
                KeyboardUtil.hideKeyboard(button);
                dialog.dismiss();
                if (text.length() == 0) {
                    return;
                }
                for (Iterator<CloudFile> it = owner.fileList.iterator(); it.hasNext(); ) {
                    if (!it.next().name.toLowerCase(Locale.getDefault()).contains(text)) {
                        it.remove();
                    }
                }
                owner.fileBrowser.refresh(true);
            }
        });
        dialog.show();
        KeyboardUtil.showKeyboard(input);
    }
}
