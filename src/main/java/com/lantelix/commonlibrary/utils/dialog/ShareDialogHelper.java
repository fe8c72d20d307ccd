/*
 * Builds a share sheet as a plain Dialog pinned to the bottom of the screen, shows it, and then
 * wires its views to small listener classes. Both share listeners dismiss the dialog and then
 * report a share type to the callback: 0 for the ll_share_weixin row and 2 for the
 * ll_share_to_other row. The close button and the root view only dismiss.
 */
package com.lantelix.commonlibrary.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lantelix.commonlibrary.R;

public class ShareDialogHelper {

    /**
     * Overwritten on each call to show, so it holds the view of the latest sheet.
     */
    private View shareView;

    public void show(Context context, ShareResultCallback callback) {
        Dialog dialog = new Dialog(context);
        shareView = View.inflate(context, R.layout.dialog_share_shot, null);
        dialog.setContentView(shareView);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Full-screen size with a transparent background. The root listener set below gives taps
        // on the root view a dismiss.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The views are looked up on the dialog after show; they belong to the content view set
        // above.
        dialog.findViewById(R.id.ll_share_weixin).setOnClickListener(new ShareWeixinListener(this, dialog, callback));
        dialog.findViewById(R.id.ll_share_to_other).setOnClickListener(new ShareOtherListener(this, dialog, callback));
        dialog.findViewById(R.id.rl_share_close).setOnClickListener(new ShareCloseListener(this, dialog));
        dialog.findViewById(R.id.dialog_root).setOnClickListener(new ShareRootListener(this, dialog));
    }

    public interface ShareResultCallback {

        void onShareResult(int shareType);
    }
}
