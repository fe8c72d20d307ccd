package com.calrilin.tool.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;

/**
 * The reader's tools menu, popping up from the bottom bar; its fill-and-sign entry starts the
 * fill-sign tool.
 */
public class ProgressView extends PopupWindow {
    final LinearLayout content;
    private OnFillSignClickListener fillSignListener;

    public ProgressView(Context context) {
        super(context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xffffffff);
        TextView fillSign = new TextView(context);
        fillSign.setText(R.string.fillsign_fill_and_sign);
        fillSign.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        fillSign.setPadding(pad, pad, pad, pad);
        fillSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (fillSignListener != null) fillSignListener.onFillSignClick();
            }
        });
        content.addView(fillSign);
        setContentView(content);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setOnFillSignClickListener(OnFillSignClickListener listener) {
        this.fillSignListener = listener;
    }

    /** Sizes the menu for the orientation: full width in portrait, the anchor's width in landscape. */
    public void refreshLayout(boolean landscape, View anchor) {
        setWidth(landscape && anchor != null ? anchor.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        if (isShowing() && anchor != null) {
            update(anchor, 0, 0, getWidth(), getHeight());
        }
    }

    /** Shows the menu at the bottom of the anchor's window. */
    public void showAt(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public interface OnFillSignClickListener {
        void onFillSignClick();
    }
}
