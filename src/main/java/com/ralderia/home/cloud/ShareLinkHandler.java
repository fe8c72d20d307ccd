package com.ralderia.home.cloud;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;

/**
 * The share link of a cloud file arrived (in the message's data as "url"): it is offered to the
 * apps that take text. A file without a link gets the share failure text.
 */
class ShareLinkHandler extends Handler {
    final CloudModule owner;

    ShareLinkHandler(CloudModule owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.hideProgress();
        CharSequence url = msg.getData().getCharSequence("url");
        if (TextUtils.isEmpty(url) || owner.activity == null) {
            AppContext.getInstance().getToastManager().show(R.string.fm_no_app_share);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url.toString());
        CloudFile item = (CloudFile) msg.obj;
        if (item != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, item.name);
        }
        owner.activity.startActivity(Intent.createChooser(intent, ""));
    }
}
