package com.ralderia.app.event;

/**
 * Base class for lifecycle listeners that override a few hooks.
 */
public abstract class AppLifecycleAdapter implements AppLifecycleListener {
}
