/*
 * Runs one task at a time on a single background thread and hands each result back to the
 * scheduler. submit stores the task, calls prepare and queues this Runnable. run applies the
 * task's thread priority, executes it, and re-executes it while it reports interrupted, then
 * dispatches it for main-thread handling. A result flag of exactly 0x10000 moves the executor to
 * Terminating.
 */
package com.ralderia.doc.task;

import android.os.Process;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class TaskExecutor implements Runnable
{
    private TaskScheduler scheduler;
    private int state;
    private ExecutorService executor;
    private DocTask currentTask;
    
    protected TaskExecutor(DocTaskManager manager, TaskScheduler scheduler)
    {
        this.scheduler = scheduler;
        this.state = Executing;
        executor = Executors.newSingleThreadExecutor();
    }
    
    /**
     * enqueue rejects new tasks only in the Terminated and Sleeping states; Terminating still
     * accepts them.
     */
    protected final static int Executing = 1;//执行中
    protected final static int Terminating = 2;//(终止中)
    protected final static int Terminated = 3;//已停止
    protected final static int Sleeping = 4;//睡眠中
    
    protected int getState()
    {
        return state;
    }
    
    protected void setState(int state)
    {
        this.state = state;
    }
    
    protected void submit(DocTask tsk)
    {
        currentTask = tsk;
        currentTask.prepare();
        executor.execute(this);
    }
    
    /**
     * Runs the task on the calling thread. Dispatching with executor true and immediately false
     * then calls the callback directly instead of posting a message.
     */
    protected void runInline(DocTask tsk)
    {
        if (tsk == null)
            return;
        
        if (!tsk.isCanceled() && (tsk.getState() == DocTask.TSK_PENDING))
        {
            tsk.execute();
            if (tsk.getResultFlags() == 0x10000)
                setState(Terminating);
        }
        
        scheduler.dispatch(tsk, true, false);
    }

    @Override
    public void run()
    {
        int priority = Process.THREAD_PRIORITY_BACKGROUND;
        DocTask tsk = currentTask;
        if (tsk != null)
            priority = tsk.getThreadPriority();
        Process.setThreadPriority(priority);

        if (tsk == null)
            return;

        if (!tsk.isCanceled() && (tsk.getState() == DocTask.TSK_PENDING))
        {
            tsk.execute();
            if (tsk.getResultFlags() == 0x10000)
                setState(Terminating);
        }
        // While the task stays interrupted, the loop sleeps in 500 ms steps as long as the manager
        // reports waiting. Otherwise it runs the task again unless it was canceled.
        while (tsk.getState() == DocTask.TSK_INTERRUPTED)
        {
            if (tsk.manager.isWaiting())
            {
                try { Thread.sleep(500); }
                catch (Exception e) { /* do nothing */ }
                continue;
            }
            if (!tsk.isCanceled())
            {
                if ((tsk.getState() == DocTask.TSK_PENDING) || 
                        (tsk.getState() == DocTask.TSK_INTERRUPTED))
                {
                    tsk.execute();
                    if (tsk.getResultFlags() == 0x10000)
                        setState(Terminating);
                }
            }
        }
        scheduler.dispatch(tsk, false, false);
    }
}
