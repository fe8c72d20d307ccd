package com.ralderia.read.screencapture;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.view.menu.ToolItem;
import com.ralderia.view.menu.ToolItemClickListener;

/**
 * The screen capture item of the more menu: takes a picture of the reader, shows it under a crop
 * overlay with save, share and close buttons, and keeps the orientation while it is open.
 */
class CaptureMenuClickListener implements ToolItemClickListener {
    final ScreenCaptureModule owner;

    CaptureMenuClickListener(ScreenCaptureModule owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(ToolItem item) {
        if (owner.toolbarView != null)
            return;
        AppContext.getInstance().getReaderContext().getMainFrame().dismissMoreDialog();
        Context context = AppContext.getInstance().getReaderContext().getMainFrame().getActivity();
        ScreenCaptureModule.rootContainer = AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout();

        owner.screenshotImage = new ImageView(context);
        owner.screenshotImage.setImageBitmap(owner.captureRootBitmap());
        owner.screenshotImage.setBackgroundColor(Color.BLACK);
        // the picture is not shown (the reader stays under the crop overlay), but save and share
        // cut the chosen area from its drawing, laid out as the reader's root; the area is measured
        // from the crop view's usable corner, two handle radii inside the view centred on the root,
        // so the drawing is scrolled to start there
        ViewGroup root = ScreenCaptureModule.rootContainer;
        owner.screenshotImage.measure(
                View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        owner.screenshotImage.layout(0, 0, root.getWidth(), root.getHeight());

        owner.cropView = owner.new CropView2(context);
        RelativeLayout.LayoutParams cropParams = new RelativeLayout.LayoutParams(
                owner.cropView.getViewWidth(), owner.cropView.getViewHeight());
        cropParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        owner.cropView.setSelection(new Rect(0, 0, 0, 0));
        owner.screenshotImage.scrollTo((root.getWidth() - owner.cropView.getViewWidth()) / 2 + owner.handleRadius * 2,
                (root.getHeight() - owner.cropView.getViewHeight()) / 2 + owner.handleRadius * 2);

        LinearLayout toolbar = new LinearLayout(context);
        toolbar.setOrientation(LinearLayout.HORIZONTAL);
        toolbar.setGravity(Gravity.CENTER);
        toolbar.setBackgroundColor(Color.WHITE);
        owner.menuIcon = addButton(context, toolbar, R.drawable._70000_rd_back_normal);
        owner.saveButton = addButton(context, toolbar, R.drawable._70000_more_screen_capture);
        owner.shareButton = addButton(context, toolbar, R.drawable._70000_rd_more_normal);
        owner.saveButton.setEnabled(false);
        owner.shareButton.setEnabled(false);
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(48));
        barParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        owner.toolbarView = toolbar;
        owner.hasSelection = false;

        ScreenCaptureModule.rootContainer.addView(owner.cropView, cropParams);
        ScreenCaptureModule.rootContainer.addView(owner.toolbarView, barParams);
        owner.landscape = AppContext.getInstance().getAppDisplay().getScreenWidth()
                > AppContext.getInstance().getAppDisplay().getScreenHeight();
        owner.refreshScreen();
    }

    private ImageView addButton(Context context, LinearLayout bar, int icon) {
        ImageView button = new ImageView(context);
        button.setImageResource(icon);
        button.setScaleType(ImageView.ScaleType.CENTER);
        button.setOnClickListener(owner.clickListener);
        bar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return button;
    }
}
