package com.ralderia.read.intent.helper;

import android.content.Intent;
import android.net.Uri;

/**
 * Tells intents that ask to open a document from other intents.
 */
public class RD_ReadIntentHelper {

    /** VIEW, EDIT or SEND with a document uri in its data or its stream extra. */
    public static boolean isOpenIntent(Intent intent) {
        if (intent == null)
            return false;
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action) || Intent.ACTION_EDIT.equals(action))
            return intent.getData() != null;
        if (Intent.ACTION_SEND.equals(action))
            return intent.getParcelableExtra(Intent.EXTRA_STREAM) instanceof Uri;
        return false;
    }
}
