package com.ralderia.app;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;

/**
 * Robolectric keeps static fields from one test to the next, where a device starts a new process:
 * after each test the app-wide context is dropped, so the next test's Application builds its own.
 */
public class FreshStart extends ExternalResource {
    @Override
    protected void after() {
        try {
            Field field = AppContext.class.getDeclaredField("sInstance");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
