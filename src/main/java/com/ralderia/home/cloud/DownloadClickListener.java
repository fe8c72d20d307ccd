package com.ralderia.home.cloud;

import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.view.filebrowser.adapter.FileItem;
import com.ralderia.view.toolbar.ITB_BaseItem;

/**
 * The select mode's download button queues a download for each selected file, into the cloud
 * cache (root/.Tmp/service/account/path), starts the queue when nothing runs, and leaves select
 * mode.
 */
class DownloadClickListener implements ITB_BaseItem.OnItemClickListener {
    final CloudModule owner;

    DownloadClickListener(CloudModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(ITB_BaseItem item, View v) {
        CloudUser user = owner.currentUser;
        if (user == null) {
            return;
        }
        String server = user.provider.getName();
        for (FileItem selected : owner.fileBrowser.getSelectedItems()) {
            CloudFile file = (CloudFile) selected;
            if (file.isFolder()) {
                continue;
            }
            String localPath = CloudModule.getTempPath() + server + "/" + user.uniqueId
                    + (file.path.startsWith("/") ? file.path : "/" + file.path);
            TransferTask task = new TransferTask(0, server, localPath, file.path, file.date, file.fileId,
                    (int) file.length, user.accessToken, user.accessSecret, user.uniqueId,
                    user.refreshToken, user.userId, 0);
            task.viewId = CloudModule.taskIdCounter++;
            CloudModule.taskList.add(task);
        }
        owner.saveTaskList();
        if (owner.currentTask == null) {
            TransferTask next = owner.nextPendingTask(0);
            if (next != null) {
                owner.currentTask = next;
                next.active = true;
                next.start(owner.taskHandler, owner.taskCallback);
                AppContext.getInstance().getThreadManager().execute(next);
            }
        }
        owner.setViewState(2);
    }
}
