package com.ralderia.app.event;

/**
 * Base class for activity and document listeners that override a few hooks.
 */
public abstract class AppLifecycleAdapter implements DocEventListener {
}
