package com.ralderia.home.local;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.calrilin.pdf365.view.PdfToWordActivity;
import com.ralderia.app.AppContext;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.io.File;

/**
 * The file menu's "PDF to Word" opens the conversion screen on the file.
 */
class TranWordClickListener implements View.OnClickListener {
    final LocalHomePage owner;
    final FileItem item;

    TranWordClickListener(LocalHomePage owner, FileItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        owner.dismissPopups();
        Activity activity = AppContext.getInstance().getHomeController().getView().getHostActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, PdfToWordActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.fromFile(new File(item.path)));
        activity.startActivity(intent);
    }
}
