package com.ralderia.home.cloud;

import android.os.Handler;

import com.ralderia.app.AppContext;

/**
 * An upload (type 1, or 2 for saving a changed file back) or download (type 0) between a local
 * file and a cloud drive. The cloud page keeps its tasks in a list that it stores in the
 * "cloudtask" table, and runs them one at a time. When a task ends, the handler gets a message
 * with the result code as what, the task's view id as arg1 and the task as obj.
 */
public class TransferTask implements Runnable {

    public int type;
    public String serverName;
    public String localPath;
    public String serverPath;
    public String modifyTime;
    /** The drive's id of the remote folder or file. */
    public String extra;
    public int size;
    public String accessToken;
    public String accessSecret;
    /** The account's unique id, which the task list shows and matches accounts by. */
    public String userId;
    public String refreshToken;
    public String eTag;
    /** 1 once the transfer succeeded. */
    public int finished;
    /** The id of the task's row in the task list, also the id the provider reports progress with. */
    public int viewId;
    public boolean active;

    private Handler handler;
    private CloudProvider.Callback callback;

    public TransferTask(int type, String serverName, String localPath, String serverPath, String modifyTime,
                        String extra, int size, String accessToken, String accessSecret, String userId,
                        String refreshToken, String eTag, int finished) {
        this.type = type;
        this.serverName = serverName;
        this.localPath = localPath;
        this.serverPath = serverPath;
        this.modifyTime = modifyTime;
        this.extra = extra;
        this.size = size;
        this.accessToken = accessToken;
        this.accessSecret = accessSecret;
        this.userId = userId;
        this.refreshToken = refreshToken;
        this.eTag = eTag;
        this.finished = finished;
    }

    /** Sets where the outcome and the progress go; run then does the transfer. */
    public void start(Handler handler, CloudProvider.Callback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    public boolean isUpload() {
        return type == 1 || type == 2;
    }

    @Override
    public void run() {
        int result = transfer();
        if (result == 0) {
            finished = 1;
        }
        active = false;
        if (handler != null) {
            handler.obtainMessage(result, viewId, type, this).sendToTarget();
        }
    }

    private int transfer() {
        CloudModule cloud = (CloudModule) AppContext.getInstance().getModuleByName("cloud");
        CloudProvider provider = cloud == null ? null : cloud.getProvider(serverName);
        if (provider == null) {
            return 8;
        }
        CloudUser user = new CloudUser();
        user.provider = provider;
        user.uniqueId = userId;
        user.userId = userId;
        user.accessToken = accessToken;
        user.accessSecret = accessSecret;
        user.refreshToken = refreshToken;
        CloudFile remote = new CloudFile();
        remote.path = serverPath;
        remote.fullPath = serverPath;
        remote.fileId = extra;
        remote.length = size;
        CloudUtil.cancelState = 0;
        if (isUpload()) {
            return provider.uploadFile(user, remote, localPath, null, viewId, callback);
        }
        return provider.downloadFile(user, remote, localPath, viewId, callback);
    }
}
