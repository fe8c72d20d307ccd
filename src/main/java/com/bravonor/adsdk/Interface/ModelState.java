/*
 * Page-load outcome callbacks: an error with its URL and description, or completion.
 */
package com.bravonor.adsdk.Interface;

public interface ModelState {

    void pageError(String url,String description);

    void pageFinished();
}
