package com.ralderia.app.util;

import java.util.List;

/**
 * Types for a share that first lets its owner pick the files.
 */
public class ShareHelper {
    /**
     * onShareRequested gets the list to fill and the step that shares it; onShareFinished tells
     * whether anything was handed over.
     */
    public static abstract class ShareHandler {
        public abstract void onShareRequested(List list, Runnable share);

        public abstract void onShareFinished(boolean shared);
    }
}
