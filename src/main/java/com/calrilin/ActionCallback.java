package com.calrilin;

/**
 * Result of an action that members may run: run it, or it was called off.
 */
public interface ActionCallback {
    void onSuccess();

    void onCancel();
}
