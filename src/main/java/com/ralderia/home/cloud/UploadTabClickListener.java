package com.ralderia.home.cloud;

import android.view.View;
import android.widget.ImageView;

/**
 * A tab of the task list (uploads or downloads, told by which icon was clicked): shows the tab's
 * list, hides the other, and moves the underline to the tab.
 */
class UploadTabClickListener implements View.OnClickListener {
    final CloudModule owner;
    final ImageView uploadIcon;
    final ImageView downloadIcon;
    final ImageView uploadLine;
    final ImageView downloadLine;
    final View shownLayout;
    final View hiddenLayout;

    UploadTabClickListener(CloudModule owner, ImageView uploadIcon, ImageView downloadIcon, ImageView uploadLine,
                           ImageView downloadLine, View shownLayout, View hiddenLayout) {
        this.owner = owner;
        this.uploadIcon = uploadIcon;
        this.downloadIcon = downloadIcon;
        this.uploadLine = uploadLine;
        this.downloadLine = downloadLine;
        this.shownLayout = shownLayout;
        this.hiddenLayout = hiddenLayout;
    }

    @Override
    public void onClick(View v) {
        boolean upload = v == uploadIcon;
        shownLayout.setVisibility(View.VISIBLE);
        hiddenLayout.setVisibility(View.GONE);
        uploadLine.setVisibility(upload ? View.VISIBLE : View.INVISIBLE);
        downloadLine.setVisibility(upload ? View.INVISIBLE : View.VISIBLE);
        uploadIcon.setSelected(upload);
        downloadIcon.setSelected(!upload);
    }
}
