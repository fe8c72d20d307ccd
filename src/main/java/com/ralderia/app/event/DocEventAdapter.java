package com.ralderia.app.event;

/**
 * Base class for document listeners that override a few hooks.
 */
public abstract class DocEventAdapter extends AppLifecycleAdapter {
}
