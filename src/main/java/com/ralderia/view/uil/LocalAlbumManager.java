package com.ralderia.view.uil;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The pictures of the device's album by folder, and the ones the user picked from it. The picker
 * screens fill the selection; the screen that opened them reads it once the user confirmed.
 */
public final class LocalAlbumManager {

    /** Told on the main thread when the album's folders are read. */
    public interface LoadCallback {
        void onLoaded(List<AlbumFolder> folders);
    }

    private static LocalAlbumManager instance;

    private final LinkedHashMap<String, AlbumFolder> folders = new LinkedHashMap<>();
    private final List<LocalImage> selected = new ArrayList<>();
    private boolean selectionConfirmed;
    private int maxSelection = 9;

    public static synchronized LocalAlbumManager getInstance() {
        if (instance == null)
            instance = new LocalAlbumManager();
        return instance;
    }

    private LocalAlbumManager() {
    }

    /** Reads the album's pictures in the background and hands their folders to the callback. */
    public void loadFolders(Context context, LoadCallback callback) {
        ContentResolver resolver = context.getApplicationContext().getContentResolver();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(new LoadTask(this, resolver, main, callback), "album-load").start();
    }

    synchronized List<AlbumFolder> read(ContentResolver resolver) {
        folders.clear();
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION};
        try (Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null)
                    continue;
                File parent = new File(path).getParentFile();
                if (parent == null)
                    continue;
                AlbumFolder folder = folders.get(parent.getPath());
                if (folder == null) {
                    folder = new AlbumFolder(parent.getPath(), parent.getName());
                    folders.put(parent.getPath(), folder);
                }
                folder.getPhotos().add(new LocalImage(path, null, cursor.getInt(1)));
            }
        }
        return new ArrayList<>(folders.values());
    }

    /** The pictures of a folder read by loadFolders, or null for an unknown folder. */
    public synchronized List<LocalImage> getPhotos(String folderPath) {
        AlbumFolder folder = folders.get(folderPath);
        return folder == null ? null : folder.getPhotos();
    }

    /** The pictures the user picked; callers add to and clear this list. */
    public List<LocalImage> getSelectedImages() {
        return selected;
    }

    public int getSelectedCount() {
        return selected.size();
    }

    /** Whether the user finished picking, so the selection is to be used. */
    public boolean isSelectionConfirmed() {
        return selectionConfirmed;
    }

    public void setSelectionConfirmed(boolean confirmed) {
        selectionConfirmed = confirmed;
    }

    public int getMaxSelection() {
        return maxSelection;
    }

    public void setMaxSelection(int max) {
        maxSelection = max;
    }

    static class LoadTask implements Runnable {
        final LocalAlbumManager manager;
        final ContentResolver resolver;
        final Handler main;
        final LoadCallback callback;

        LoadTask(LocalAlbumManager manager, ContentResolver resolver, Handler main, LoadCallback callback) {
            this.manager = manager;
            this.resolver = resolver;
            this.main = main;
            this.callback = callback;
        }

        @Override
        public void run() {
            List<AlbumFolder> result;
            try {
                result = manager.read(resolver);
            } catch (SecurityException e) {
                // Without the storage permission the album reads as empty.
                result = new ArrayList<>();
            }
            final List<AlbumFolder> folders = result;
            main.post(new Deliver(callback, folders));
        }
    }

    static class Deliver implements Runnable {
        final LoadCallback callback;
        final List<AlbumFolder> folders;

        Deliver(LoadCallback callback, List<AlbumFolder> folders) {
            this.callback = callback;
            this.folders = folders;
        }

        @Override
        public void run() {
            callback.onLoaded(folders);
        }
    }
}
