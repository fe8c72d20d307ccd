package com.ralderia.app.event;

/**
 * Base class for listeners of the reader mode (normal, reflow, edit ...).
 */
public abstract class ReaderModeAdapter implements SettingsEventListener {
}
