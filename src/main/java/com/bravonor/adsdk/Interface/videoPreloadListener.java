/*
 * Video preload outcome: cached, or failed with a code and message.
 */
package com.bravonor.adsdk.Interface;

public interface videoPreloadListener {
  void onVideoCached();

  void onVideoCacheFailed(int code, String msg);
}
