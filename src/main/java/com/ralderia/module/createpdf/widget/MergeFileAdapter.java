package com.ralderia.module.createpdf.widget;

import android.content.Context;

import java.util.List;

/**
 * The files to merge, in merge order.
 */
public class MergeFileAdapter extends GridFileAdapter {

    public MergeFileAdapter(Context context, List<GridFileItem> items, int columns) {
        super(context, items, columns);
    }
}
