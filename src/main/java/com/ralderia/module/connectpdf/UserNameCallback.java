/*
 * Main-thread step after UserNameFetcher: it queues the change message in the notifier's
 * MessageBox, using the fetched display name in place of the requester string.
 */
package com.ralderia.module.connectpdf;

class UserNameCallback implements Runnable {
    final UserNameFetcher task;
    final String userName;

    UserNameCallback(UserNameFetcher fetchTask, String name) {
        task = fetchTask;
        userName = name;
    }

    @Override
    public void run() {
        task.owner.noticeHelper.addTypedMessage(
                task.owner.mapServerType(task.changeType),
                userName, task.docName, task.flag, task.fileLink);
    }
}
