package com.ralderia.doc.task;

/**
 * Runs a document script. The document core has no script engine, so the job always ends
 * aborted and the caller hears of the failure.
 */
class JsScriptJob extends DocTask {
    static final int ERR_UNSUPPORTED = 13;

    protected String script;
    protected String output;

    protected JsScriptJob(DocTaskManager manager, CachedDocument document, String script,
                          DocTaskCallback callback) {
        super(manager, document, callback);
        this.script = script;
    }

    @Override
    protected void execute() {
        if (state != TSK_PENDING)
            return;
        result = ERR_UNSUPPORTED;
        state = TSK_ABORTED;
    }

    @Override
    public String toString() {
        return "DV_JsScriptJob";
    }
}
