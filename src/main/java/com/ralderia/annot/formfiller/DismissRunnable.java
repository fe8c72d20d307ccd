package com.ralderia.annot.formfiller;

/**
 * Ends field editing on the UI thread: navigation bar, caret tracking and keyboard go away.
 */
class DismissRunnable implements Runnable {
    final WidgetFormFiller owner;

    DismissRunnable(WidgetFormFiller owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.dismissEditing();
    }
}
