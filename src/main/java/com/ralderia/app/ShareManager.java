package com.ralderia.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ralderia.app.util.ProgressUtils;
import com.ralderia.app.util.ShareHelper;
import com.ralderia.app.util.ShareUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shares documents and text with other apps and sends documents by mail.
 */
public class ShareManager {
    private final Context mContext;

    public ShareManager(Context context) {
        mContext = context;
    }

    public void shareFile(Activity activity, String path, ShareUtil.ResultCallback callback) {
        boolean ok = activity != null && path != null && new File(path).exists()
                && ShareUtil.startChooser(activity, ShareUtil.filesIntent(activity, Collections.singletonList(path)), null);
        if (callback != null) {
            callback.onResult(ok);
        }
    }

    public void shareFile(Activity activity, String path) {
        shareFile(activity, path, null);
    }

    public void share(Activity activity, List<String> paths) {
        if (activity != null && paths != null && !paths.isEmpty()) {
            ShareUtil.startChooser(activity, ShareUtil.filesIntent(activity, paths), null);
        }
    }

    /**
     * Lets the handler fill the list of files (it may start empty) and share them by running the
     * step it is given; the handler then hears whether they were handed over.
     */
    public void share(final Activity activity, List paths, final ShareHelper.ShareHandler handler) {
        final List<String> list = paths != null ? paths : new ArrayList<String>();
        handler.onShareRequested(list, new Runnable() {
            @Override
            public void run() {
                boolean ok = activity != null && !list.isEmpty()
                        && ShareUtil.startChooser(activity, ShareUtil.filesIntent(activity, list), null);
                handler.onShareFinished(ok);
            }
        });
    }

    public void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, null);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /** Shares the text; the listener hears when the hand-over is done (never cancelled here). */
    public void shareText(Activity activity, String text, ProgressUtils.ProgressListener listener) {
        shareText((Context) activity, text);
        if (listener != null) {
            listener.onDismissed(false);
        }
    }

    /** Opens the mail app with the file attached and the given addresses, subject and body. */
    public boolean sendEmail(Activity activity, String path, String to, String cc, String bcc,
                             String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        if (to != null && to.length() > 0) intent.putExtra(Intent.EXTRA_EMAIL, to.split("[;,]"));
        if (cc != null && cc.length() > 0) intent.putExtra(Intent.EXTRA_CC, cc.split("[;,]"));
        if (bcc != null && bcc.length() > 0) intent.putExtra(Intent.EXTRA_BCC, bcc.split("[;,]"));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        if (path != null && new File(path).exists()) {
            Uri uri = ShareUtil.getShareUri(activity, new File(path));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        }
        return ShareUtil.startChooser(activity, intent, subject);
    }

    /**
     * Sends a submitted form by mail. The device's mail app does the sending, so the server and
     * login a form names are not used; the callback hears whether the mail app could be started.
     */
    public void send(Activity activity, String path, String smtpServer, String userName, String password,
                     String subject, String from, boolean html, ShareUtil.ResultCallback callback) {
        boolean ok = sendEmail(activity, path, null, null, null, subject, "");
        if (callback != null) {
            callback.onResult(ok);
        }
    }
}
