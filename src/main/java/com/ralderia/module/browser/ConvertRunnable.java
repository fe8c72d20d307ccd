package com.ralderia.module.browser;

/**
 * Off the UI thread: converts the chosen file, or web page, to outputPath; the converter reports
 * to the panel's UI handler.
 */
class ConvertRunnable implements Runnable {
    final CreatePdfPanel owner;

    ConvertRunnable(CreatePdfPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String url = owner.sourceUrl;
        owner.sourceUrl = null;
        owner.converter.convert(url == null ? owner.selectedPath : null, owner.outputPath, url);
    }
}
