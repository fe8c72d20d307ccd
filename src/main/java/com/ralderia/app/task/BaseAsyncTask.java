package com.ralderia.app.task;

/**
 * Work that ThreadManager.execute(task, params) runs: doInBackground on a worker thread, then
 * onPostExecute with its result on the UI thread.
 */
public abstract class BaseAsyncTask {
    public abstract Object doInBackground(Object[] params);

    /** Called on the UI thread with doInBackground's result; tasks without a UI step keep it empty. */
    public void onPostExecute(Object result) {
    }
}
