/*
 * Click handler that shows the control layout and hides its image; ToggleLayoutTouchListener does
 * the reverse, so between them the two swap which of the pair is visible.
 */
package com.ralderia.module.connectpdf;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

class ShowLayoutClickListener implements View.OnClickListener {
    final ImageView controlImage;
    final RelativeLayout controlLayout;
    final ConnectPdfTool tool;

    ShowLayoutClickListener(ConnectPdfTool tool, RelativeLayout relativeLayout, ImageView imageView) {
        this.tool = tool;
        this.controlLayout = relativeLayout;
        this.controlImage = imageView;
    }

    @Override
    public void onClick(View view) {
        this.controlLayout.setVisibility(View.VISIBLE);
        this.controlImage.setVisibility(View.GONE);
    }
}
