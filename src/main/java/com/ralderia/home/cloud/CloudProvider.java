package com.ralderia.home.cloud;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A cloud drive service. The int results are 0 for success, else an error code (8 general
 * failure, 13 signed out, 50 no room, 51 cancelled). Transfers report their progress through the
 * callback.
 */
public interface CloudProvider {

    /** Progress of a transfer; taskId is the task's view id. */
    interface Callback {
        int onProgress(String taskId, double packetSize, double offset, double percent, double transferred);
    }

    /** Outcome of an action that returns only a code. */
    interface ResultCallback {
        void onResult(int code);
    }

    /** A cloud file was fetched for opening, at localPath. */
    interface OpenCallback {
        void onOpened(int code, String localPath);
    }

    /** Outcome of a sign-in: the new account, or null. */
    interface LoginCallback {
        void onLogin(int code, CloudUser user);
    }

    /** The service's name, which also names its accounts and tasks. */
    String getName();

    String getDisplayName();

    int getIconRes(boolean add);

    /** The local folder where this service's files are kept. */
    String getLocalRootDir();

    void login(Activity activity, ViewGroup container, LoginCallback callback);

    void clearSession();

    int listChildren(Activity activity, CloudUser user, CloudFile folder, List<CloudFile> fileList, Callback callback);

    int createFolder(CloudUser user, CloudFile parent, String name);

    int checkFileName(CloudUser user, CloudFile file, String newName);

    int renameFile(CloudUser user, CloudFile file, String newName);

    int deleteItems(CloudUser user, List<CloudFile> fileList);

    int uploadFile(CloudUser user, CloudFile folder, String localPath, String fileName, int id, Callback callback);

    int downloadFile(CloudUser user, CloudFile file, String localPath, int id, Callback callback);

    void openFile(CloudFile file, CloudUser user, OpenCallback callback, Callback progress);

    String getShareLink(CloudUser user, CloudFile file);

    void showServiceWarning(Activity activity, View anchor, ResultCallback callback);
}
