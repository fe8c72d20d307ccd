package com.ralderia.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.ralderia.app.common.FileAccessProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Where the app keeps and finds files: storage roots, its own folders, the cache, and the
 * providers that open documents which are not local files.
 */
public class StorageManager {
    private final Context mContext;
    private final List<FileAccessProvider> mProviders = new ArrayList<FileAccessProvider>();
    private volatile boolean mFileUpdated;

    public StorageManager(Context context) {
        mContext = context;
    }

    /** Tells the event manager's storage listeners when a volume is mounted or goes away. */
    public void watchVolumes() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addDataScheme("file");
        mContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String path = intent.getData() != null ? intent.getData().getPath() : null;
                boolean mounted = Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction());
                AppContext.getInstance().getEventManager().notifyStorageChanged(path, mounted);
            }
        }, filter);
    }

    /** The primary shared storage root. */
    public String getRootPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /** Every mounted storage root: the primary one first, then removable cards. */
    public List<String> getRootPaths() {
        List<String> roots = new ArrayList<String>();
        roots.add(getRootPath());
        File[] dirs = mContext.getExternalFilesDirs(null);
        if (dirs != null) {
            for (File dir : dirs) {
                if (dir == null) continue;
                // .../Android/data/<package>/files -> the volume root
                String path = dir.getPath();
                int ix = path.indexOf("/Android/data/");
                String root = ix > 0 ? path.substring(0, ix) : path;
                if (!roots.contains(root) && new File(root).exists()) {
                    roots.add(root);
                }
            }
        }
        return roots;
    }

    public boolean isRootAvailable(String rootPath) {
        File root = new File(rootPath);
        return root.exists() && root.canRead();
    }

    /** True when the folder that would hold path exists and can be written. */
    public boolean isWritable(String path) {
        File file = new File(path);
        File dir = file.isDirectory() ? file : file.getParentFile();
        return dir != null && dir.exists() && dir.canWrite();
    }

    /** The app's private working folder. */
    public File getWorkDir() {
        return mContext.getFilesDir();
    }

    public String getPluginsPath() {
        File dir = new File(mContext.getFilesDir(), "plugins");
        dir.mkdirs();
        return dir.getPath();
    }

    public File getCacheDir() {
        return mContext.getCacheDir();
    }

    /** The cache folder with a trailing separator, ready for a file name. */
    public String getCacheDirPath() {
        return mContext.getCacheDir().getPath() + File.separator;
    }

    /** A folder for temporary downloads, without a trailing separator. */
    public String getTempPath() {
        File dir = new File(mContext.getCacheDir(), "temp");
        dir.mkdirs();
        return dir.getPath();
    }

    /** Deletes the cached files of one review session. */
    public void clearCache(String sessionId) {
        if (sessionId != null && sessionId.length() > 0) {
            deleteTree(new File(mContext.getCacheDir(), sessionId));
        }
    }

    /** Deletes the temporary downloads. */
    public void clear() {
        deleteTree(new File(mContext.getCacheDir(), "temp"));
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    /** Marks that files changed on disk, so the file lists reload when next shown. */
    public synchronized void setFileUpdated(boolean updated) {
        mFileUpdated = updated;
    }

    /** Whether files changed since the last call; the flag is cleared. */
    public synchronized boolean takeFileUpdated() {
        boolean updated = mFileUpdated;
        mFileUpdated = false;
        return updated;
    }

    /** Lets the media store know about the files in a folder the app wrote to. */
    public void refreshFolder(String folder) {
        File[] files = new File(folder).listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        String[] paths = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            paths[i] = files[i].getPath();
        }
        MediaScannerConnection.scanFile(mContext, paths, null, null);
        setFileUpdated(true);
    }

    public void scanFile(Activity activity, String path, MediaScannerConnection.OnScanCompletedListener callback) {
        MediaScannerConnection.scanFile(activity != null ? activity : mContext, new String[]{path}, null, callback);
    }

    // ---- providers of non-local documents ----

    public void register(FileAccessProvider provider) {
        if (!mProviders.contains(provider)) {
            mProviders.add(provider);
        }
    }

    public void unregister(FileAccessProvider provider) {
        mProviders.remove(provider);
    }

    /** The provider that owns the path, null for a local file. */
    public FileAccessProvider getProvider(String path) {
        for (FileAccessProvider provider : mProviders) {
            if (provider.isCloudPath(path)) {
                return provider;
            }
        }
        return null;
    }
}
