/*
 * Single callback reporting readiness with an opaque object and a type string.
 */
package com.bravonor.adsdk.Interface;

public interface InterstitialListener {
    void readyShow(boolean ready, Object o, String type);
}
