/*
 * Runs core.oomTest as a task with no manager, document or callback, ending in state 3 on a zero
 * result code and -1 otherwise.
 */
package com.ralderia.doc.task;

class OomTestTask extends DocTask {

    protected OomTestTask() {
        super(null, null, null);
    }

    @Override
    protected void execute() {
        if (state != 1)
            return;
        state = 2;

        result = core.oomTest();

        if (getResultCode() == 0)
            state = 3;
        else
            state = -1;

    }

}
