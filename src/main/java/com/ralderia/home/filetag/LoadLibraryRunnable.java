package com.ralderia.home.filetag;

/**
 * Reads the tagged files and hands them to the UI thread.
 */
class LoadLibraryRunnable implements Runnable {
    final LibraryView owner;

    LoadLibraryRunnable(LibraryView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.handler.obtainMessage(TagHandler.MSG_LIBRARY, owner.libraryProvider.getGroups()).sendToTarget();
    }
}
