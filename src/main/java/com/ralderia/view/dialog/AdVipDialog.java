/*
 * Builds a two-button confirm dialog from an inflated layout. The nested builder collects button
 * texts and click listeners, and create() inflates the layout, sizes the window to the display and
 * wires the buttons. The dialog class itself only forwards context and theme to Dialog, so all
 * setup lives in the builder. Setters return the builder so calls can be chained, and they must
 * come before create(), which reads the fields once.
 */
package com.ralderia.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.foxit.mobile.pdf.edit.R;

public class AdVipDialog extends Dialog {

    public AdVipDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Holds the settings until create() turns them into a dialog; each create() call inflates a
     * new layout and returns a new dialog.
     */
    public static class AdVipDialogBuilder {
        private Context             context;
        /**
         * Kept package-visible and not private; create() hands the builder itself to the button
         * listeners it builds.
         */
        DialogInterface.OnClickListener positiveListener;
        DialogInterface.OnClickListener negativeListener;

        private String positiveButtonText;
        private String negativeButtonText;

        public AdVipDialogBuilder(Context context) {
            this.context = context;
        }

        public AdVipDialogBuilder setPositiveButton(String positiveButtonText,
                                                    android.content.DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveListener = listener;
            return this;
        }

        public AdVipDialogBuilder setNegativeButton(String negativeButtonText,
                                                    android.content.DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Uses the builder's context for both system services, so the context must be able to
         * supply an inflater and a window manager.
         */
        public AdVipDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final AdVipDialog dialog = new AdVipDialog(context, R.style.adVipDialog);
            View layout = inflater.inflate(R.layout.dialog_advip, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Point point = new Point();
            // The display size is in pixels, so a 1080-pixel-wide display gives a width of 864.
            wm.getDefaultDisplay().getSize(point);
            Window win = dialog.getWindow();
            WindowManager.LayoutParams lp = win.getAttributes();
            // dialog takes 80% of the screen width
            lp.width = (int)(point.x * 0.8);
            // The attributes object is changed in place, and writing it back is what applies the
            // new width to the window.
            win.setAttributes(lp);

            Button confirmButton = ((Button) layout.findViewById(R.id.bt_ok));
            Button cancelButton = (Button) layout.findViewById(R.id.bt_cancel);
            // An empty text keeps the layout's own word.
            if(!TextUtils.isEmpty(positiveButtonText))
                confirmButton.setText(positiveButtonText);
            if(!TextUtils.isEmpty(negativeButtonText))
                cancelButton.setText(negativeButtonText);
            // A button whose listener is null gets no click handler here and keeps whatever the
            // layout gives it.
            if(positiveListener != null)
                confirmButton.setOnClickListener(new AdVipOkListener(this, dialog));
            if(negativeListener != null)
                cancelButton.setOnClickListener(new AdVipCancelListener(this, dialog));

            dialog.setContentView(layout);
            return dialog;
        }
    }
}
