/*
 * Video ad callbacks like the reward variant, except that reward verification carries a rewarded
 * time and a confirmation click reports a boolean choice.
 */
package com.bravonor.adsdk.Interface;

public interface SkipVideoADListener {
    void videoADShow();
    void videoCached();
    void videoRewardVerify(int rewardedTime);
    void videoAdFailed(String msg);
    void videoPlayComplete();
    void videoAdClose();
    void videoLoadSuccess();
    void videoADClick();
    void videoSureClick(boolean isSure);
}
