/*
 * Applies a finished load on the main thread. The toolbar is re-enabled first; on success the
 * document is opened and the loading view removed, while a failure with no result finishes the
 * activity.
 */
package com.ralderia.read.imp;

class LoadResultRunnable implements Runnable {
        final LoadTask task;
        final boolean success;
        final Object result;

        LoadResultRunnable(LoadTask task, boolean success, Object result) {
            this.task = task;
            this.success = success;
            this.result = result;
        }

        @Override
        public void run() {
            ((ReadMainFrame) task.activity.frameHolder.getMainFrame()).setToolbarEnabled(true);
            if (!success) {
                // A failure that carries a result keeps the activity open.
                if (result == null) {
                    task.activity.finish();
                }
            } else {
                task.activity.openDocument(task.path, false, task.reopen);
                RD_ReadActivity.rootLayout.removeView(task.activity.loadingView);
                task.activity.loadingView = null;
            }
        }
    }
