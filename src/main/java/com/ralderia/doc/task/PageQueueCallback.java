package com.ralderia.doc.task;

/**
 * Caches one page size of the background load and queues the next page, as long as no newer load
 * (another sequence number) has started.
 */
class PageQueueCallback implements DocTask.DocTaskCallback {
    final CachedDocument document;
    final long sequence;

    PageQueueCallback(CachedDocument document, long sequence) {
        this.document = document;
        this.sequence = sequence;
    }

    @Override
    public void onFinished(DocTask task) {
        PageSizeJob job = (PageSizeJob) task;
        if (job.isDone() && !job.isCanceled() && document.getCachedPageSize(job.pageIndex) == null)
            document.putPageSize(job.pageIndex, job.toInfo());
        if (sequence == document.sequence && document.isReady())
            document.queuePageLoad(job.pageIndex + 1, sequence);
    }
}
