package com.ralderia.app;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;

/**
 * Robolectric keeps static fields from one test to the next, where a device starts a new process:
 * after each test the app-wide context and the document task queue are dropped, so the next test's Application builds its own.
 */
public class FreshStart extends ExternalResource {
    @Override
    protected void after() {
        try {
            Field field = AppContext.class.getDeclaredField("sInstance");
            field.setAccessible(true);
            field.set(null, null);
            // the document core's task queue answers on the main looper, whose queue the next
            // test starts empty: a new queue goes with the new context
            field = Class.forName("com.ralderia.doc.task.DocumentManager2").getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
