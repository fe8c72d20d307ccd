/*
 * Single callback telling whether a splash video is preloaded.
 */
package com.bravonor.adsdk.Interface;

public interface SplashVideoListener {
    void splashVideo(boolean ispreload);
}
