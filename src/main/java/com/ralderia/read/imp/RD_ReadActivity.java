package com.ralderia.read.imp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.database.Cursor;
import android.support.v4.provider.DocumentFile;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppResult;
import com.ralderia.read.ReaderContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A stand-alone host for the reader: shows the reader frame full screen and hands its lifecycle,
 * keys and intents to the reader. Also holds the intent path helpers the reader uses.
 */
public class RD_ReadActivity extends Activity {

    /** The root of the reader host that is showing, null when none is. */
    static ViewGroup rootLayout;

    final ReaderContext frameHolder = AppContext.getInstance().getReaderContext();
    View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        View frame = frameHolder.getMainFrame().getRootLayout();
        if (frame.getParent() instanceof ViewGroup)
            ((ViewGroup) frame.getParent()).removeView(frame);
        root.addView(frame);
        setContentView(root);
        rootLayout = root;
        GlobalLayoutHandler.install(this);
        frameHolder.onCreate(this, savedInstanceState);
        if (getIntent() != null)
            frameHolder.handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        frameHolder.handleIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        frameHolder.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        frameHolder.onResume(this);
    }

    @Override
    protected void onPause() {
        frameHolder.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        frameHolder.onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        frameHolder.onDetach(this);
        if (rootLayout != null && rootLayout.getContext() == this)
            rootLayout = null;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        frameHolder.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        frameHolder.onConfigurationChanged(this, newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return frameHolder.onKeyDown(this, keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return frameHolder.onKeyUp(this, keyCode, event) || super.onKeyUp(keyCode, event);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        frameHolder.onTouch(this);
    }

    void openDocument(String path, boolean readOnly, boolean reopen) {
        frameHolder.openDocumentByPath(path, readOnly, reopen);
    }

    /**
     * The path an intent names. A file uri (or a "filePath" extra) is returned as it is; the
     * content of a content uri is copied into the cache, the copy's path goes to result.mResult
     * and the uri string is returned.
     */
    public static String resolveIntentPath(Activity activity, Intent intent, AppResult result) {
        if (intent == null)
            return null;
        Uri uri = intent.getData();
        if (uri == null && intent.getParcelableExtra(Intent.EXTRA_STREAM) instanceof Uri)
            uri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (uri == null)
            return intent.getStringExtra("filePath");
        if (uri.getScheme() == null || "file".equals(uri.getScheme()))
            return uri.getPath();
        if (!"content".equals(uri.getScheme()) || activity == null)
            return null;

        String copy = copyToCache(activity, uri);
        if (copy != null && result != null)
            result.mResult = copy;
        return uri.toString();
    }

    private static String copyToCache(Context context, Uri uri) {
        String name = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst())
                name = cursor.getString(0);
        } catch (Exception e) {
            name = null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        if (name != null)
            name = new File(name).getName();
        if (name == null || name.length() == 0 || "..".equals(name))
            name = uri.getLastPathSegment() == null ? "document.pdf" : new File(uri.getLastPathSegment()).getName();

        File dir = new File(context.getCacheDir(), "intent_files");
        dir.mkdirs();
        File target = new File(dir, name);
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null)
                return null;
            OutputStream out = null;
            try {
                out = new FileOutputStream(target);
                byte[] buffer = new byte[16 * 1024];
                int n;
                while ((n = in.read(buffer)) > 0)
                    out.write(buffer, 0, n);
            } finally {
                if (out != null)
                    out.close();
                in.close();
            }
            return target.getAbsolutePath();
        } catch (Exception e) {
            target.delete();
            return null;
        }
    }

    /**
     * Where a file on the external card is saved: its document uri under a granted tree, or the
     * file path when no tree covers it.
     */
    public static String resolveSavePath(String filePath) {
        DocumentFile documentFile = ExtSdCardUtil.findDocumentFile(filePath);
        if (documentFile != null && documentFile.canWrite())
            return documentFile.getUri().toString();
        return filePath;
    }

    /**
     * Watches the visible height of an activity's window (it shrinks while the soft keyboard is
     * up) and lays the reader host out again when it changes.
     */
    public static class GlobalLayoutHandler {
        final Activity activity;
        int visibleHeight;

        GlobalLayoutHandler(Activity activity) {
            this.activity = activity;
        }

        public static GlobalLayoutHandler install(Activity activity) {
            GlobalLayoutHandler handler = new GlobalLayoutHandler(activity);
            activity.getWindow().getDecorView().getViewTreeObserver()
                    .addOnGlobalLayoutListener(new LayoutListener(handler));
            return handler;
        }

        void onLayoutChanged() {
            Rect rect = new Rect();
            View decor = activity.getWindow().getDecorView();
            decor.getWindowVisibleDisplayFrame(rect);
            int height = rect.height();
            if (height == visibleHeight)
                return;
            visibleHeight = height;
            View content = activity.findViewById(android.R.id.content);
            if (content != null)
                content.requestLayout();
        }
    }
}
