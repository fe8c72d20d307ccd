/*
 * Removes the local file at one index through CloudFileManager. Only when that removal returns
 * true is the row view taken out of its container. On false the row stays, so the list and the
 * disk stay in step.
 */
package com.calrilin.cloud.view;

import android.view.View;
import android.widget.LinearLayout;

import com.calrilin.cloud.CloudFileManager;
import com.ralderia.app.AppContext;

import java.util.List;

class RemoveLocalFileClickListener implements View.OnClickListener {
    final CloudDocView docView;
    final LinearLayout container;
    final List paths;
    final int position;
    final View view;

    RemoveLocalFileClickListener(CloudDocView docView, List paths, int position, LinearLayout container, View view) {
        this.docView = docView;
        this.paths = paths;
        this.position = position;
        this.container = container;
        this.view = view;
    }

    @Override
    public void onClick(View v) {

        // The path list is raw, so the entry is cast to String; position is fixed at construction.
        if (CloudFileManager.getInstance().removeLocalFile(AppContext.getInstance().getMainActivity(), (String) paths.get(position))) {
            container.removeView(view);
        }
    }
}
