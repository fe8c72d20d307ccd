package com.ralderia.module.browser;

import android.view.View;
import android.content.Intent;
import com.ralderia.app.AppContext;

/**
 * Picks the file to convert with the system picker; onActivityResult takes it.
 */
class GalleryClickListener implements View.OnClickListener {
    final CreatePdfPanel owner;

    GalleryClickListener(CreatePdfPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        AppContext.getInstance().getMainActivity().startActivityForResult(intent, owner.requestCode);
    }
}
