package com.ralderia.annot.tm.highlight;

/**
 * Told when a page refresh started by the highlight tool is done.
 */
interface ICallBack {
    void onCall();
}
