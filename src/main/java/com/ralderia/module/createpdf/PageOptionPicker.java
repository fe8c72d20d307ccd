package com.ralderia.module.createpdf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * A single-choice list of page options (sizes, colors). Color options show their color.
 */
class PageOptionPicker {
    /** Told the index of the option picked. */
    interface OnOptionSelectedListener {
        void onOptionSelected(int index);
    }

    private final Context context;
    private final String[] options;
    private final int[] colors;
    private final int selected;
    private final OnOptionSelectedListener listener;

    /** colors: one color per option to show as its background, or null. */
    PageOptionPicker(Context context, String[] options, int[] colors, int selected, OnOptionSelectedListener listener) {
        this.context = context;
        this.options = options;
        this.colors = colors;
        this.selected = selected;
        this.listener = listener;
    }

    void show() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, options) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                if (colors != null)
                    ((TextView) view).setBackgroundColor(colors[position]);
                return view;
            }
        };
        new AlertDialog.Builder(context)
                .setSingleChoiceItems(adapter, selected, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onOptionSelected(which);
                    }
                })
                .show();
    }
}
