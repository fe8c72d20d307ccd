package com.ralderia.module.createpdf;

/**
 * Takes the page size picked and shows it.
 */
class PageSizeSelectListener implements PageOptionPicker.OnOptionSelectedListener {
    final CreatePdfPanel owner;

    PageSizeSelectListener(CreatePdfPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onOptionSelected(int index) {
        owner.pageSize = index;
        owner.showPageSize(index);
    }
}
