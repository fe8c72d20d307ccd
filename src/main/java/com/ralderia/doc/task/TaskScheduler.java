/*
 * Keeps seven priority queues and feeds them one task at a time to a single TaskExecutor, with the
 * task in flight held in runningTask. startNext takes the head of the highest non-empty queue,
 * removes it and submits it. Finished tasks come back through dispatch. Tasks posted to
 * resultHandler have runningTask cleared there and startNext called again. runningTask,
 * foregroundTask and executor are shared with TaskResultHandler.
 */
package com.ralderia.doc.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Document;

import java.util.ArrayList;

class TaskScheduler
{
    TaskExecutor executor;
    DocTaskManager manager;
    DocTask runningTask;
    DocTask foregroundTask;
    private boolean enabled;
    private ArrayList<ArrayList<DocTask>> queues;
    private ArrayList<DocTask> removedTasks;
    private Handler resultHandler;
    private Handler immediateHandler;
    
    protected TaskScheduler(DocTaskManager manager)
    {
        this.manager = manager;
        executor = new TaskExecutor(this.manager, this);
        enabled = true;
        runningTask = null;
        foregroundTask = null;
        
        queues = new ArrayList<ArrayList<DocTask>>();
        // Seven queues cover priorities 0 through 6.
        for (int i=0; i < 7; i++)
            queues.add(new ArrayList<DocTask>(8));
        removedTasks = new ArrayList<DocTask>(8);
        
        resultHandler = new TaskResultHandler(this, Looper.getMainLooper());
        immediateHandler = new ImmediateResultHandler(this, Looper.getMainLooper());
    }
    
    protected void resume()
    {
        this.enabled = true;
    }
    
    protected void pause()
    {
        this.enabled = false;
    }
    
    protected void startNext()
    {
        // While runningTask is set, new tasks just wait in their queues.
        if (runningTask == null)
        {
            runningTask = pickNext();
            if (runningTask != null)
            {
                removeFromQueue(runningTask);
                executor.submit(runningTask);
            }
        }
    }
    
    /**
     * Unlike enqueue, this skips the enabled and executor-state checks, so the result handler can
     * requeue a task even while the scheduler is paused.
     */
    protected DocTask enqueueFirst(DocTask tsk)
    {
        ArrayList<DocTask> queue = queues.get(tsk.getPriority());
        queue.add(0, tsk);
        startNext();
        return tsk;
    }
    
    protected DocTask enqueue(DocTask tsk)
    {   
        if ((!enabled) || (executor.getState() == TaskExecutor.Terminated) || (executor.getState() == TaskExecutor.Sleeping))
            return null;
        
        ArrayList<DocTask> queue = queues.get(tsk.getPriority());
        queue.add(tsk);//add queue to tail
        startNext();
        return tsk;
    }
    
    protected DocTask runNow(DocTask tsk)
    {
        executor.runInline(tsk);
        return tsk;
    }
    
    /**
     * Only a removable task still waiting in a queue is canceled and dispatched immediately; a
     * running task is left alone. The return value is true either way.
     */
    protected boolean cancel(DocTask tsk)
    {
        if (tsk.isRemovable() && removeFromQueue(tsk))
        {
            tsk.markCanceled();
            dispatch(tsk, true, true);
        }
        return true;
    }
    
    private DocTask pickNext()
    {
        DocTask tsk = null;
        ArrayList<DocTask> queue;
        
        // In fast mode while the view scrolls, only queue 4 is served, at background thread
        // priority. If that queue is empty, nothing starts even if other queues hold work.
        if (DocViewConfig.fastMode && ((ReadingView) AppContext.getInstance().getReaderContext().getDocView()).isScrolling()) {
            queue = queues.get(4);
            if (queue.size() > 0){
                tsk = queue.get(0);
                tsk.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                return tsk;
            }
        } else {
            // Queues are scanned from 6 down to 0. A status task at 6 therefore runs before a
            // normal task at 2, and tasks of equal priority run in arrival order.
            for (int i = 6; i >= 0; i--)
            {
                queue = queues.get(i);
                if (queue.size() > 0)
                {
                    tsk = queue.get(0);
                    break;
                }
            }
        }
        return tsk;
    }
    
    private boolean removeFromQueue(DocTask tsk)
    {
        return queues.get(tsk.getPriority()).remove(tsk);
    }
    
    /**
     * Matches are collected in removedTasks and pruned after each queue's loop, so no list is
     * changed while it is being iterated.
     */
    protected void cancelAll(boolean permanently)
    {
        for (ArrayList<DocTask> queue : queues)
        {
            for (DocTask tsk : queue)
            {
                if (tsk.isRemovable())
                {
                    tsk.markCanceled();
                    dispatch(tsk, true, true);
                    removedTasks.add(tsk);
                }
            }
            queue.removeAll(removedTasks);
            removedTasks.clear();
        }
    }
    
    /**
     * Checks queued urgent status tasks, the running task and pending urgent-completion messages.
     * The message check does not look at the document.
     */
    protected boolean isBusyWith(DM_Document doc)
    {
        ArrayList<DocTask> queue;
        
        queue = queues.get(DocTask.PRIORITY_STATUS);
        for (DocTask tsk : queue)
        {
            if (tsk.isUrgent() && (tsk.document == doc))
                return true;
        }
        
        if ((runningTask != null) &&
                runningTask.isUrgent() &&
                (runningTask.document == doc))
            return true;
        
        if (resultHandler.hasMessages(3))
            return true;
        return false;
    }
    
    protected boolean hasQueuedTasksFor(DM_Document doc)
    {
        ArrayList<DocTask> queue;
        queue = queues.get(DocTask.PRIORITY_STATUS);
        for (DocTask tsk : queue)
        {
            if (tsk.document == doc)
                return true;
        }
        return false;
    }
    
    /**
     * executor true with immediately false calls the callback synchronously on the caller's
     * thread, and immediately true posts to immediateHandler. Otherwise the message goes to
     * resultHandler. what is 3 for urgent tasks and 1 for others.
     */
    protected void dispatch(DocTask tsk, boolean executor, boolean immediately)
    {
        Message msg = new Message();
        if (tsk.isUrgent())
            msg.what = 3;
        else
            msg.what = 1;
        msg.obj = tsk;
        
        if (executor) {
            if (immediately)
                immediateHandler.sendMessage(msg);
            else tsk.notifyCallback();
        }
        else resultHandler.sendMessage(msg);
    }
}
