/*
 * Records a thread's name and its stack trace as one preformatted string. Builder captures both
 * from a live Thread at construction, and build() hands them to the package-private constructor.
 */
package com.huawei.agconnect.crash.internal.bean;

import android.os.Build;

public class ThreadInfo {

    private String name;

    private String stack;

    public ThreadInfo() {
    }

    ThreadInfo(String name, String stack) {
        this.name = name;
        this.stack = stack;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStack(String stack) {
        this.stack = stack;
    }

    public static class Builder {

        /**
         * Uses the platform separator from API 19 on, and a plain newline on earlier levels.
         */
        private static final String LINE_SEPARATOR =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? System.lineSeparator() : "\n";

        private String name;

        /**
         * Stays empty rather than null when the thread reports no frames.
         */
        private String stack = "";

        /**
         * Formats each frame the way a Java trace does, for example "\tat
         * com.x.Foo.bar(Foo.java:10)" followed by the separator. The trace is sampled at this
         * moment, so a running thread may already have moved on.
         */
        public Builder(Thread t) {
            name = t.getName();
            final StackTraceElement[] stackTrace = t.getStackTrace();
            if ((null != stackTrace) && (stackTrace.length > 0)) {
                StringBuilder sb = new StringBuilder();
                for (StackTraceElement element : stackTrace) {
                    sb.append("\tat ").append(element.toString()).append(LINE_SEPARATOR);
                }
                stack = sb.toString();
            }
        }

        public ThreadInfo build() {
            return new ThreadInfo(name, stack);
        }
    }
}
