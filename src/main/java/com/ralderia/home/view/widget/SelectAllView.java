package com.ralderia.home.view.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;

/**
 * The "select all" row above a file list: a check box with its label. Callers attach their own
 * click listener to the check box.
 */
public class SelectAllView extends LinearLayout {

    private final CheckBox checkBox;
    private final TextView label;

    public SelectAllView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        setPadding(padding, 0, padding, 0);

        checkBox = new CheckBox(context);
        checkBox.setId(R.id.hm_all_select_checkbox);
        addView(checkBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        label = new TextView(context);
        label.setText(R.string.fx_string_select_all);
        label.setPadding(padding / 2, 0, 0, 0);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The label toggles the box as a click on the box itself would.
        label.setOnClickListener(v -> checkBox.performClick());
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }
}
