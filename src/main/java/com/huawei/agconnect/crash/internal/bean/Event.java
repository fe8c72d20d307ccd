/*
 * Assembles an error event from an instance ID, a severity level, a summary, a timestamp, a device
 * snapshot, and lists of stack and thread records. Event.Builder collects these through chained
 * calls, and build() copies them into a new Event. The lists are passed by reference, so later
 * addStack or addThread calls on the same builder also change an already built Event. Setters on
 * Event let callers adjust the time, stack, summary and type afterwards.
 */
package com.huawei.agconnect.crash.internal.bean;

import android.content.Context;

import com.huawei.hms.aaid.HmsInstanceId;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class Event {

    private DeviceInfo properties;

    private String aaid;

    private String level;

    private String type;

    private String summary;

    private long eventtime;

    private List<StackInfo> stack;

    private List<ThreadInfo> thread;

    public DeviceInfo getDeviceInfo() {
        return properties;
    }

    public List<StackInfo> getStack() {
        return stack;
    }

    public void setEventtime(long eventtime) {
        this.eventtime = eventtime;
    }

    public void setStack(List<StackInfo> stack) {
        this.stack = stack;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setType(String type) {
        this.type = type;
    }

    public static class Builder {

        /**
         * Severity codes passed to level(), which stores them as their decimal string.
         */
        public static final int LEVEL_CRASH = 0;

        public static final int LEVEL_MAJOR = 1;

        public static final int LEVEL_MINOR = 2;

        private List<StackInfo> stackList;

        private List<ThreadInfo> threadList;

        private DeviceInfo deviceInfo;

        private String aaid;

        private String level;

        private String summary;

        private long time;

        /**
         * Fetches the instance ID from HmsInstanceId and starts with empty stack and thread lists.
         * level, summary and device stay null, and time stays 0, until their setters run.
         */
        public Builder(Context context) {
            aaid = HmsInstanceId.getInstance(context).getId();

            stackList = new ArrayList<StackInfo>();
            threadList = new ArrayList<ThreadInfo>();
        }

        public Builder addStack(StackInfo stackInfo) {
            stackList.add(stackInfo);

            return this;
        }

        public Builder addThread(ThreadInfo threadInfo) {
            threadList.add(threadInfo);

            return this;
        }

        public Event build() {
            Event event = new Event();

            event.aaid = aaid;

            event.level = level;

            event.summary = summary;

            event.eventtime = time;

            event.properties = deviceInfo;

            event.stack = stackList;

            event.thread = threadList;

            return event;
        }

        public Builder crashwhen(long time) {
            this.time = time;

            return this;
        }

        public Builder device(DeviceInfo device) {
            deviceInfo = device;

            return this;
        }

        public Builder level(int level) {
            this.level = String.valueOf(level);

            return this;
        }

        /**
         * Captures the current time in epoch milliseconds; the chosen time zone does not change
         * this value.
         */
        public Builder now() {
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Etc/GMT+0"));

            time = calendar.getTime().getTime();

            return this;
        }

        /**
         * Builds a one-line summary from the exception class and its top frame, for example
         * "java.lang.NullPointerException|(at com.x.Foo.bar(Foo.java:10))". An empty stack trace
         * leaves the text after "at " blank.
         */
        public Builder summary(Throwable t) {
            StackTraceElement[] elements = t.getStackTrace();
            StackTraceElement ele = elements.length > 0 ? elements[0] : null;

            summary = String.format(Locale.ENGLISH, "%s|(at %s)", t.getClass().getName(), ele != null ? ele.toString() : "");

            return this;
        }
    }

}
