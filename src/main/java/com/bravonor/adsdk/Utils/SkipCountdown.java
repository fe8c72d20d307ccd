package com.bravonor.adsdk.Utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.view.roundView;

/**
 * The countdown of the splash skip button. When it runs out, or the button is pressed, the
 * splash ends with onAdDismiss; cancel stops it without that call. One splash runs at a time.
 */
public class SkipCountdown {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static boolean cancelled = true;
    private static int secondsLeft;
    private static Runnable tick;

    public static void start(int seconds, final KjSplashAdListener listener, Context context, final roundView skip) {
        cancel();
        cancelled = false;
        secondsLeft = seconds;
        skip.setCount(secondsLeft);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cancelled) {
                    cancel();
                    if (listener != null) {
                        listener.onAdDismiss();
                    }
                }
            }
        });
        tick = new Runnable() {
            @Override
            public void run() {
                secondsLeft--;
                if (secondsLeft > 0) {
                    skip.setCount(secondsLeft);
                    HANDLER.postDelayed(this, 1000);
                } else {
                    cancel();
                    if (listener != null) {
                        listener.onAdDismiss();
                    }
                }
            }
        };
        HANDLER.postDelayed(tick, 1000);
    }

    public static void cancel() {
        cancelled = true;
        if (tick != null) {
            HANDLER.removeCallbacks(tick);
            tick = null;
        }
    }

    public static boolean isCancelled() {
        return cancelled;
    }
}
