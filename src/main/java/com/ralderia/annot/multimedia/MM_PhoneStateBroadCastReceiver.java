/*
 * Mutes and unmutes the audio service in response to phone broadcasts. An outgoing call mutes it,
 * and for any other broadcast the current call state decides: ringing or off-hook mutes, idle
 * unmutes.
 */
package com.ralderia.annot.multimedia;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.plat.FxBroadcastReceiver;

public class MM_PhoneStateBroadCastReceiver extends FxBroadcastReceiver
{
    /**
     * Static, so a service set through any receiver instance is seen by all instances.
     */
    private static MM_AudioPlayService audioService = null;
    
    public void setAudioService(MM_AudioPlayService service)
    {
        audioService = service;
    }

	@Override
    public void handleReceive(final Context context, Intent intent)
    {
        AppLogger.debug("jdoe", "onReceive");
        // Broadcasts that arrive before a service is set are ignored.
        if (audioService == null)
            return;
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_NEW_OUTGOING_CALL))
        {
            AppLogger.debug("jdoe", "1");
            audioService.setMuted(true);

        }
        else
        {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            switch (tm.getCallState())
            {
                case TelephonyManager.CALL_STATE_RINGING:
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    AppLogger.debug("jdoe", "2");
                    audioService.setMuted(true);
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    AppLogger.debug("jdoe", "3");
                    audioService.setMuted(false);
                    break;
                // Other call states only log, and the service's muted flag is left as it was.
                default:
                    AppLogger.debug("jdoe", "4");
                    break;
            }

        }

    }
}
