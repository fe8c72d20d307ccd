package com.ralderia.home.local;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;
import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.app.frame.AppActivity;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.io.File;

/**
 * The file menu's "add to home screen": asks the launcher to pin a shortcut that opens the file in
 * this program. Launchers without pinned shortcuts leave nothing to do.
 */
class AddHomeClickListener implements View.OnClickListener {
    final LocalHomePage owner;
    final FileItem item;

    AddHomeClickListener(LocalHomePage owner, FileItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        owner.dismissPopups();
        Context context = AppContext.getInstance().getApplicationContext();
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(item.path)));
        intent.setClass(context, AppActivity.class);
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, item.path)
                .setShortLabel(item.name)
                .setIcon(IconCompat.createWithResource(context, context.getApplicationInfo().icon))
                .setIntent(intent)
                .build();
        ShortcutManagerCompat.requestPinShortcut(context, shortcut, null);
    }
}
