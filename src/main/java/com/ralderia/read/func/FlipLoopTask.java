/*
 * Runs on the background flip thread. Each outer pass counts progress from 0 up to maxProgress,
 * sleeping about a millisecond per tick. It then posts PageRefreshTask to the main handler.
 */
package com.ralderia.read.func;

import com.ralderia.app.AppContext;

class FlipLoopTask implements Runnable {
    final AutoFlipModule owner;

    FlipLoopTask(AutoFlipModule outer) {
        owner = outer;
    }

    @Override
    public void run() {
        // Clearing flipping ends both loops, at the next check of either one.
        while (owner.flipping) {
            owner.progress = 0;
            while (owner.progress < owner.maxProgress && owner.flipping) {
                // The bar shows 0 when no document is open or when the current page is the last
                // one.
                if (AppContext.getInstance().getReaderContext().getDocView().getDocument() == null) {
                    owner.progressBar.setProgress(0);
                } else if (AppContext.getInstance().getReaderContext().getDocView().getDocument().getPageCount() == (AppContext.getInstance().getReaderContext().getDocView().getCurrentPageIndex() + 1)) {// last page
                    owner.progressBar.setProgress(0);
                } else {
                    owner.progressBar.setProgress(owner.progress);
                }

                try {
                    // With maxProgress 60000 a page takes at least 60000 ms, about one minute. An
                    // interrupt is printed and counting goes on.
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                owner.progress++;
            }

            AppContext.getInstance().getThreadManager().getMainHandler().post(new PageRefreshTask(this));
        }
    }
}
