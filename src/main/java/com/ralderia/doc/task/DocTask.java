/*
 * Base class for the units of document work that TaskScheduler queues by priority and TaskExecutor
 * runs. A task's state goes from pending to executing, then to finished, interrupted or aborted.
 * Subclasses implement execute, which sets state and the packed result. The executor calls prepare
 * before it runs a task, and the single finish callback fires through notifyCallback.
 */
package com.ralderia.doc.task;

import android.os.Process;

import com.ralderia.doc.nativ.DN_Core;

import java.util.ArrayList;

abstract class DocTask
{
    protected interface DocTaskCallback
    {
        void onFinished(DocTask task);
    }
    
    /**
     * Priority values index the scheduler's queues, so each one must lie in 0..6. A higher value
     * is picked first.
     */
    static protected final int PRIORITY_LOWEST = 0;//最低
    static protected final int PRIORITY_BACKGROUND = 1;//后台
    static protected final int PRIORITY_NORMAL = 2;//一般
    static protected final int PRIORITY_STATUS = 6;//状态
    
    static protected final int TSK_PENDING = 1;//挂起
    static protected final int TSK_EXECUTING = 2;//执行中
    static protected final int TSK_FINISHED = 3;//完成
    static protected final int TSK_INTERRUPTED = 4;//中断
    static protected final int TSK_ABORTED = -1;//异常

    protected DocTaskManager manager = null;
    protected DN_Core core = null;
    protected CachedDocument document = null;
    
    protected int state = TSK_PENDING;
    protected int priority = PRIORITY_NORMAL;
    /**
     * A negative value means no explicit override, so getThreadPriority derives a thread priority
     * from priority.
     */
    protected int threadPriority = -1;  
    protected boolean canceled = false;
    
    protected int result = 0;
    protected DocTaskCallback callback = null;
    protected ArrayList<DocTaskCallback> callbacks;
    
    abstract protected void execute();
    protected void prepare() {}
    
    protected DocTask(DocTaskManager manager, CachedDocument document, DocTaskCallback callback)
    {
        this.manager = manager;
        core = manager.getCore();
        this.document = document;
        this.callback = callback;
    }
    
    /**
     * Returns the task to pending with a cleared result so it can be queued and executed again;
     * canceled is left unchanged.
     */
    protected void reset()
    {
        state = TSK_PENDING;
        result = 0;
    }
    
    protected int getPriority() { return priority; }
    protected void setPriority(int priority) { this.priority = priority; }
    
    protected int getThreadPriority() 
    { 
        // An explicit override wins. Otherwise only the lowest and background levels map to their
        // Android counterparts, and every other level, PRIORITY_STATUS included, runs at the
        // default.
        if (threadPriority >= 0)
            return threadPriority;
        
        switch (priority)
        {
            case PRIORITY_LOWEST: return Process.THREAD_PRIORITY_LOWEST;
            case PRIORITY_BACKGROUND: return Process.THREAD_PRIORITY_BACKGROUND;
            default: return Process.THREAD_PRIORITY_DEFAULT;
        }
    }
    protected void setThreadPriority(int threadPriority)
    {
        this.threadPriority = threadPriority;
    }
    
    protected void markCanceled() { canceled = true; }
    protected boolean isCanceled() { return canceled; } 
    
    protected boolean isUrgent()
    {
        return false;
    }
    
    protected int getState() { return state; }
    protected boolean isDone()
    {
        return (state == TSK_FINISHED);
    }

    protected boolean isRemovable()
    {
        return true;
    }
    
    /**
     * The low 16 bits hold the code and the high 16 bits the flags. For example, a result of
     * 0x10005 gives code 5 and flags 0x10000.
     */
    protected int getResultCode()
    {
        return result & 0xFFFF;
    }
    
    protected int getResultFlags()
    {
        return result & 0xFFFF0000;
    }
    
    protected void addCallback(DocTaskCallback callback)
    {
        if (callbacks == null)
            callbacks = new ArrayList<DocTaskCallback>();
        callbacks.add(callback);
    }
    
    /**
     * Moves the extra callbacks onto tsk and empties this list; the primary callback field stays
     * where it is.
     */
    protected void transferCallbacks(DocTask tsk)
    {
        if (callbacks != null)
        {
            for (DocTaskCallback callback : callbacks)
                tsk.addCallback(callback);
            callbacks.clear();
        }
    }
    
    /**
     * Only the primary callback is invoked here, not those added through addCallback.
     */
    protected void notifyCallback()
    {
        if (callback != null)
            callback.onFinished(this);
    }
    
    @Override
    public String toString()
    {
        return "DV_Task";
    }
}
