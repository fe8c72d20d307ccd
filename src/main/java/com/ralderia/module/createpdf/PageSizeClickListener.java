package com.ralderia.module.createpdf;

import android.view.View;

/**
 * Offers the page sizes; PageSizeSelectListener takes the choice.
 */
class PageSizeClickListener implements View.OnClickListener {
    final CreatePdfPanel owner;

    PageSizeClickListener(CreatePdfPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.controller = new PageOptionPicker(v.getContext(), owner.pageSizeNames, null, owner.pageSize, owner.sizeListener);
        owner.controller.show();
    }
}
