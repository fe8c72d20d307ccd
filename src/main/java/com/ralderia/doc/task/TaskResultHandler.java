/*
 * Handles finished tasks on the looper it is given; the scheduler passes the main looper. A task
 * whose flags equal 0x10000 becomes the foreground task if none exists: it is reset, requeued at
 * the front and the manager is reset. If a foreground task already exists, the task's callback
 * fires and an unknown error is reported instead. In every case the next task starts. When nothing
 * is running and the view is not scrolling, a cleanup task for unneeded caches is queued.
 */
package com.ralderia.doc.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralderia.app.AppContext;

class TaskResultHandler extends Handler
{
    final TaskScheduler scheduler;
    
    TaskResultHandler(TaskScheduler scheduler, Looper looper)
    {
        super(looper);
        this.scheduler = scheduler;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        
        // 1: 普通任务完成, 3: 紧急任务完成
        if ((msg.what == 1) || (msg.what == 3))
        {
            DocTask task = (DocTask)msg.obj;
            if (task.getResultFlags() == 0x10000)
            {
                // Only one such retry is outstanding at a time. foregroundTask is cleared when
                // that task later completes without the flag.
                if (scheduler.foregroundTask == null)
                {
                    scheduler.foregroundTask = task;    
                    task.reset();//task状态重设为PENDING
                    // An OomTestTask is reset but not queued again.
                    if (!(task instanceof OomTestTask))
                        scheduler.enqueueFirst(task);
                    task.manager.reset();
                }
                else
                {   //执行任务的onFinish
                    task.notifyCallback();
                    AppContext.getInstance().getReaderContext().onUnknownError(0);
                }
                // Leaves the Terminating state that TaskExecutor set when it saw the flag.
                scheduler.executor.setState(TaskExecutor.Executing);
            }
            else
            {
                if (task == scheduler.foregroundTask)
                    scheduler.foregroundTask = null;
                
                task.notifyCallback();
            }
            
            scheduler.runningTask = null;
            scheduler.startNext();
            
            // Now we have finished gotta work, maybe we can do some advance job
            // when there is no more tasks to do.
            
            CachedDocument document = (CachedDocument)AppContext.getInstance().getReaderContext().getDocView().getDocument();
            // Excluding RemoveNotNeededCachesTask stops each cleanup from queueing another cleanup
            // when it finishes.
            if ((scheduler.runningTask == null) && 
                    (document != null) &&
                    document.isOpened() && 
                    !((ReadingView)AppContext.getInstance().getReaderContext().getDocView()).isScrolling() &&
                    !(task instanceof RemoveNotNeededCachesTask))
            {
                //Remove Background Caches Task
                RemoveNotNeededCachesTask tsk = new RemoveNotNeededCachesTask(
                        scheduler.manager, document,
                        AppContext.getInstance().getReaderContext().getDocView().getReadingStatus().pageIndex, 
                        null);
                scheduler.enqueue(tsk);
            }
        }
    }
}
