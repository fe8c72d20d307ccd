package com.calrilin.cloud;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralderia.app.AppContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Local side of the cloud documents: where each user's files are kept, the upload and download
 * task lists, the "new task" mark, and the free uses the server grants.
 */
public class CloudFileManager {
    static final String prefName = "cloud_files";
    static final String downloadKey = "download_tasks";
    static final String uploadKey = "upload_tasks";
    static final String newTaskKey = "has_new_task";
    static final String flagKey = "free_flag";
    private static final CloudFileManager instance = new CloudFileManager();

    public static CloudFileManager getInstance() {
        return instance;
    }

    /** The user's root in the cloud's path space. */
    public String getUserRootPath(String userId) {
        return "/" + userId;
    }

    /** The local folder that holds the user's downloaded cloud files. */
    public String getUserDir(String userId) {
        Context context = AppContext.getInstance().getApplicationContext();
        File base = context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null) : context.getFilesDir();
        return new File(new File(base, "cloud"), userId).getPath();
    }

    /** The local copy's path of a cloud path. */
    public String getLocalPath(String cloudPath, String userId) {
        String root = getUserRootPath(userId);
        String relative = cloudPath.startsWith(root) ? cloudPath.substring(root.length()) : cloudPath;
        return getUserDir(userId) + (relative.startsWith("/") ? relative : "/" + relative);
    }

    public List<String> getDownloadTasks(Context context) {
        return readList(context, downloadKey);
    }

    public List<String> getUploadTasks(Context context) {
        return readList(context, uploadKey);
    }

    public void addDownloadTask(Context context, String path) {
        addTask(context, downloadKey, path);
    }

    public void addUploadTask(Context context, String path) {
        addTask(context, uploadKey, path);
    }

    public boolean hasNewTask(Context context) {
        return prefs(context).getBoolean(newTaskKey, false);
    }

    public void setHasNewTask(Context context, boolean hasNew) {
        prefs(context).edit().putBoolean(newTaskKey, hasNew).apply();
    }

    /** After downloads: the task list gained entries the user has not seen. */
    public void syncFiles(Context context, boolean hasNew) {
        setHasNewTask(context, hasNew);
    }

    /** After uploads: the task list gained entries the user has not seen. */
    public void updateCache(Context context, boolean hasNew) {
        setHasNewTask(context, hasNew);
    }

    /** Deletes the downloaded copy and its task; true when the task was listed. */
    public boolean removeLocalFile(Context context, String path) {
        new File(path).delete();
        return removeTask(context, downloadKey, path);
    }

    /** Drops the upload task; the local file stays. */
    public boolean removeSharedFile(Context context, String path) {
        return removeTask(context, uploadKey, path);
    }

    /** The server's grant of free uses for non-members. */
    public void setFlag(Context context, int flag) {
        prefs(context).edit().putInt(flagKey, flag).apply();
    }

    public int getFreeCount(Context context) {
        return prefs(context).getInt(flagKey, 0);
    }

    /** 0 for a PDF document, 1 for any other file. */
    public int getFileType(String path) {
        return path != null && path.toLowerCase(Locale.US).endsWith(".pdf") ? 0 : 1;
    }

    synchronized void addTask(Context context, String key, String path) {
        List<String> list = readList(context, key);
        list.remove(path);
        list.add(0, path);
        writeList(context, key, list);
        setHasNewTask(context, true);
    }

    synchronized boolean removeTask(Context context, String key, String path) {
        List<String> list = readList(context, key);
        boolean removed = list.remove(path);
        writeList(context, key, list);
        return removed;
    }

    List<String> readList(Context context, String key) {
        String json = prefs(context).getString(key, null);
        if (json == null) return new ArrayList<>();
        List<String> list = new Gson().fromJson(json, new TypeToken<List<String>>() {}.getType());
        return list == null ? new ArrayList<String>() : list;
    }

    void writeList(Context context, String key, List<String> list) {
        prefs(context).edit().putString(key, new Gson().toJson(list)).apply();
    }

    SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }
}
