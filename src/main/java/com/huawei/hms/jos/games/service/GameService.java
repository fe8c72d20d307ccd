/*
 * Bound service whose binder lets another package show notices over the game's current activity.
 * Each binder call resolves the caller's package from its UID and ignores any caller other than
 * HW_ID_PACKAGE. showUnlockAchievement shows its notice at once on the activity from
 * InnerActivityManager. showDisplayName polls ActivityMgr on the main thread every 100 ms until
 * isActivityValid accepts an activity, then shows the login notice. The poll count lives in the
 * currentTrytime field, which showDisplayName resets to zero each time it is called.
 */
package com.huawei.hms.jos.games.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.huawei.hms.jos.IGameService;
import com.huawei.hms.jos.games.maneger.InnerActivityManager;
import com.huawei.hms.jos.games.notice.AchievementFinishNotice;
import com.huawei.hms.support.api.game.ui.topnotice.TopNoticeService;
import com.huawei.hms.support.common.ActivityMgr;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.StringUtil;

/**
 * Bound service that lets the HwId package show achievement and login notices
 * on top of the game's current activity.
 */
public class GameService extends Service {

    private static final String TAG = "GameService";

    /**
     * One binder instance, returned for every bind.
     */
    GameServiceProxy aidlService = new GameServiceProxy();

    /**
     * Number of failed activity checks in the current showDisplayName poll; it goes up only when a
     * check fails.
     */
    int currentTrytime;

    /**
     * Caps the poll: five failed checks, then the sixth run stops without checking again.
     */
    private static final int GET_VALID_ACTIVITY_TRYTIME_MAX = 5;

    private static final String HW_ID_PACKAGE = "com.huawei.hwid";

    /**
     * Delay in milliseconds between checks, so a poll that keeps failing ends about 500 ms after
     * it starts.
     */
    private static final int GET_VALID_ACTIVITY_INTERVAL_TIME = 100;

    @Override
    public IBinder onBind(Intent intent) {
        return aidlService;
    }

    class GameServiceProxy extends IGameService.Stub {

        private GameServiceProxy() {
        }

        @Override
        public void showUnlockAchievement(String packageName, String display) {
            // The package is looked up from the UID of the process making this binder call.
            String callingPackageName = getApplicationContext().getPackageManager().getNameForUid(Binder.getCallingUid());
            if (!HW_ID_PACKAGE.equals(callingPackageName)) {
                HMSLog.i(TAG, "calling packageName:" + callingPackageName);
                return;
            }
            // Shown at once on InnerActivityManager's current activity, with no retry loop.
            AchievementFinishNotice.getInstance().showAchievementFinishNotice(InnerActivityManager.get().getCurrentActivity(), display);
        }

        @Override
        public void showDisplayName(String displayName) {
            String callingPackageName = getApplicationContext().getPackageManager().getNameForUid(Binder.getCallingUid());
            if (!HW_ID_PACKAGE.equals(callingPackageName)) {
                HMSLog.i(TAG, "calling packageName:" + callingPackageName);
                return;
            }

            HMSLog.i(TAG, "show displayName:" + displayName);

            currentTrytime = 0;
            // Binder calls arrive on a binder thread, so the UI work is posted to the main looper.
            final Handler handler = new Handler(Looper.getMainLooper());

            final String display = displayName;

            // Retry on the main thread until a valid activity is available or the try limit is reached.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (currentTrytime >= GET_VALID_ACTIVITY_TRYTIME_MAX) {
                        // Drops any pending post of this runnable so the poll ends.
                        handler.removeCallbacks(this);
                        return;
                    }

                    Activity activity = ActivityMgr.INST.getCurrentActivity();
                    if (isActivityValid(activity)) {
                        TopNoticeService.getInstance().showLoginNotice(activity, display);
                        handler.removeCallbacks(this);
                    } else {
                        // Example: checks at 0, 100, 200, 300 and 400 ms all fail, so the count
                        // reaches 5. The run at 500 ms then returns at the limit check.
                        handler.postDelayed(this, GET_VALID_ACTIVITY_INTERVAL_TIME);
                        currentTrytime++;
                    }
                }
            });
        }

    }

    /**
     * True only for a non-null activity that is neither destroyed nor finishing; the result is
     * logged either way.
     */
    final boolean isActivityValid(Activity activity) {
        boolean result = false;
        if (null != activity && !activity.isDestroyed() && !activity.isFinishing()) {
            result = true;
            HMSLog.i(TAG, "activity is valid: " + StringUtil.objDesc(activity));
        } else {
            HMSLog.e(TAG, "activity is invalid: " + StringUtil.objDesc(activity));
        }
        return result;
    }

}
