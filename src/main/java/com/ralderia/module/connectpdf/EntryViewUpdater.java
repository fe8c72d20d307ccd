package com.ralderia.module.connectpdf;

import android.view.View;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.SimpleCallback;
import java.util.ArrayList;

/**
 * On the UI thread: shows the first queued entry in the balloon (title, text, check box and its
 * options), or else the first plain message in the message box, and takes it off the queue.
 */
class EntryViewUpdater implements Runnable {
    final MessageBox owner;

    EntryViewUpdater(MessageBox owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        View anchor = AppContext.getInstance().getReaderContext().getDocView().getDocument() != null
                ? AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout()
                : AppContext.getInstance().getHomeController().getView().getMainContent();
        if (anchor == null)
            return;
        if (!owner.contents.isEmpty()) {
            owner.balloonTitle.setText(owner.titles.remove(0));
            owner.balloonContent.setText(owner.contents.remove(0));
            owner.balloonCheckBox.setVisibility(owner.checkStates.remove(0) ? View.VISIBLE : View.GONE);
            String link = owner.links.remove(0);
            ArrayList<String> actions = owner.actionLists.remove(0);
            SimpleCallback callback = owner.callbacks.remove(0);
            owner.balloonBtns.removeAllViews();
            if (link.length() > 0)
                owner.balloonContent.append("\n" + link);
            for (int i = 0; i < actions.size(); i++)
                owner.addLinkView(actions.get(i), owner.balloonBtns, callback, i);
            owner.balloonBox.setTag(callback);
            owner.showBox(anchor, owner.balloonBox);
        } else if (!owner.messages.isEmpty()) {
            String message = owner.messages.remove(0);
            String[] parts = message.split("##");
            String flag = "";
            String fileLink = "";
            String docName = "";
            for (int i = 1; i < parts.length; i++) {
                if (parts[i].startsWith("flag="))
                    flag = parts[i].substring(5);
                else if (parts[i].startsWith("fileLink="))
                    fileLink = parts[i].substring(9);
                else if (parts[i].startsWith("docName="))
                    docName = parts[i].substring(8);
            }
            owner.msgText.setText(owner.buildLinkSpans(parts[0], owner.grantedBlueMsg, flag, fileLink, docName));
            owner.showBox(anchor, owner.msgBox);
        }
    }
}
