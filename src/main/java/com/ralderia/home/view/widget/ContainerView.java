package com.ralderia.home.view.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;

/**
 * A column that starts with a "back" row leading to the parent folder; views added later come
 * below it. Callers attach the back row's click listener.
 */
public class ContainerView extends LinearLayout {

    private final TextView backView;

    public ContainerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        backView = new TextView(context);
        backView.setText(R.string.hm_back);
        backView.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        backView.setPadding(padding, padding, padding, padding);
        addView(backView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public View getBackView() {
        return backView;
    }

    /** Shows the back row, or hides it where there is no parent folder. */
    public void setHeaderVisible(boolean visible) {
        backView.setVisibility(visible ? VISIBLE : GONE);
    }
}
