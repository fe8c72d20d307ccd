/*
 * Shows a screenshot loaded from shotUrl with Glide, in a transparent window, with close, share
 * and text-recognition actions. One click handler routes taps by view id. Close dismisses the
 * dialog if it is showing. Share hands the URL, and text recognition hands the image view and the
 * URL, to the listener given to setListener. That listener has to be set before a share or
 * recognition tap, since onClick calls it directly. The dialog also closes on back or on an
 * outside tap.
 */
package com.lantelix.commonlibrary.utils.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.lantelix.commonlibrary.R;

import java.util.Objects;

public class ScreenShotDialog extends AlertDialog implements View.OnClickListener {

    private Context context;
    private String shotUrl;

    private ImageView screenShotView;
    private ScreenShotActionListener shotListener;

    public ScreenShotDialog(Context context, String shotUrl) {
        super(context);
        this.context = context;
        this.shotUrl = shotUrl;
        // Replaces the default window background so only the inflated layout is drawn.
        // requireNonNull throws at once if there is no window.
        Objects.requireNonNull(this.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);

        @SuppressLint("InflateParams") View dialogView = View.inflate(context, R.layout.dialog_screen_shot, null);
        dialogView.setLayoutParams(new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        screenShotView = dialogView.findViewById(R.id.iv_screen_shot);
        // Loading starts here at construction, not when the dialog is shown.
        Glide.with(context).load(shotUrl).into(screenShotView);

        ImageView closeView = dialogView.findViewById(R.id.iv_close_screen);
        closeView.setOnClickListener(this);

        LinearLayout shareBtn = dialogView.findViewById(R.id.ll_share_screen_shot);
        shareBtn.setOnClickListener(this);

        LinearLayout ocrText = dialogView.findViewById(R.id.ll_text_ocr);
        ocrText.setOnClickListener(this);

        // The view is handed over after its children are wired. AlertDialog keeps it until the
        // dialog is created.
        setView(dialogView);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close_screen) {
            this.dismissIfShowing();
        } else if (v.getId() == R.id.ll_share_screen_shot) {
            this.shotListener.onShare(this.shotUrl);
        } else if (v.getId() == R.id.ll_text_ocr) {
            this.shotListener.onTextOcr(this.screenShotView, this.shotUrl);
        }
    }

    /**
     * Checks isShowing first, so a call on a dialog that is already closed does nothing.
     */
    public void dismissIfShowing() {
        if (this.isShowing()) {
            this.dismiss();
        }
    }

    public void setListener(ScreenShotActionListener listener) {
        this.shotListener = listener;
    }

    public interface ScreenShotActionListener {
        void onTextOcr(ImageView screenShotView, String shotUrl);
        void onShare(String shotUrl);
    }
}
