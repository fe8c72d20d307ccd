package com.ralderia.view.filebrowser.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of one file list row.
 */
class ViewHolder {
    View searchLayout;
    TextView searchPath;
    android.view.ViewGroup adLayout;
    TextView adVip;
    View commonLayout;
    CheckBox checkBox;
    ImageView icon;
    TextView name;
    TextView date;
    TextView size;
    ImageView funcIcon;
    View funcLayout;
    View favoriteLayout;
    View renameLayout;
    View shareLayout;
    View deleteLayout;
    ImageView favorite;
    ImageView tagLittle;
    TextView fileCount;
    View space;
    View adSelfLayout;
    View llRecent;
    View rlLocal;
    LinearLayout llRecentTran;
    LinearLayout llRecentVip;
    View llImageTranText;
    ImageView ivAd;
    TextView tvTitle;
    TextView tvSubTitle;
    View tvClose;
}
