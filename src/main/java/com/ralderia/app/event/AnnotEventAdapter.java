package com.ralderia.app.event;

/**
 * Base class for annotation listeners that override a few hooks.
 */
public abstract class AnnotEventAdapter implements AnnotEventListener {
}
