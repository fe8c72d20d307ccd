package com.ralderia.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A dialog that shows one inflated layout.
 */
public class LayoutDialog extends UIDialog {

    private final View contentView;

    public LayoutDialog(Context context, int layoutRes, int theme) {
        super(context, theme);
        contentView = LayoutInflater.from(context).inflate(layoutRes, rootView, false);
        setContentView(contentView);
    }

    public View getContentView() {
        return contentView;
    }
}
