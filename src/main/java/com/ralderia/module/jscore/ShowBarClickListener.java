/*
 * Click handler for the floating show button. It makes the bottom bar visible again and hides the
 * button, undoing what HideBarTouchListener does to the same two views created in
 * WebPageDialogTask.
 */
package com.ralderia.module.jscore;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

class ShowBarClickListener
    implements android.view.View.OnClickListener
{
    final ImageView showButton;
    final RelativeLayout barLayout;
    final WebPageDialogTask task;

    ShowBarClickListener(WebPageDialogTask task, RelativeLayout relativelayout, ImageView imageview)
    {
        this.task = task;
        barLayout = relativelayout;
        showButton = imageview;
    }

    @Override
    public void onClick(View view)
    {
        barLayout.setVisibility(View.VISIBLE);
        showButton.setVisibility(View.GONE);
    }
}
