/*
 * Callback contract with a single isReady signal that takes no arguments.
 */
package com.bravonor.adsdk.Interface;

public interface AdState {
    void isReady();
}
