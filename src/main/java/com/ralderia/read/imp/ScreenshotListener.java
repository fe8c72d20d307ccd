/*
 * Counts system screenshots taken after a document opens: OpenDocumentCallback registers it, and
 * each shot sends one fixed analytics event, whatever the image path.
 */
package com.ralderia.read.imp;

import com.lantelix.commonlibrary.core.screenshot.ScreenShotListenManager;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

/**
 * Listener for system screenshots to track user behavior.
 */
class ScreenshotListener implements ScreenShotListenManager.OnScreenShotListener
{
    private final OpenDocumentCallback owner;
    
    ScreenshotListener(OpenDocumentCallback owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void onShot(String imagePath)
    {
        UmengAnalytics.getInstance().onEvent("New_documentreadingpage_systemscreenshot");
    }
}
