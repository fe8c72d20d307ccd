package com.ralderia.view.filebrowser.adapter;

import android.widget.BaseAdapter;

import com.foxit.mobile.pdf.edit.R;

import java.util.Locale;

/**
 * Base of the file list adapters. The browser that owns the list hands itself in as the adapter
 * config; rows read the items and the select mode from it.
 */
public abstract class BaseFileAdapter extends BaseAdapter {

    protected final AdapterConfig handleBitmap;

    protected BaseFileAdapter(AdapterConfig config) {
        this.handleBitmap = config;
    }

    /** The adapter of the program's file lists. */
    public static BaseFileAdapter create(AdapterConfig config) {
        return new FileListAdapter(config);
    }

    public AdapterConfig getConfig() {
        return handleBitmap;
    }

    /** Collapses the row whose action buttons are showing. */
    public abstract void clearExpanded();

    /** Redraws the list, fetching the list's promotion first when one is due. */
    public abstract void refreshOrShowAd();

    /**
     * The fixed icon of a file by its extension, or -1 for the types that show a rendered
     * thumbnail instead (PDF).
     */
    public static int getIconResource(String path) {
        if (path == null)
            return R.drawable._70000_fb_file_other;
        int dot = path.lastIndexOf('.');
        String ext = dot < 0 ? "" : path.substring(dot + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "pdf":
                return -1;
            case "ppdf":
                return R.drawable._70000_fb_file_ppdf;
            case "ofd":
                return R.drawable._70000_fb_file_ofd;
            case "doc":
            case "docx":
                return R.drawable._70000_fb_file_doc;
            case "xls":
            case "xlsx":
                return R.drawable._70000_fb_file_xls;
            case "ppt":
            case "pptx":
                return R.drawable._70000_fb_file_ppt;
            case "txt":
                return R.drawable._70000_fb_file_txt;
            case "xml":
                return R.drawable._30500_fb_file_xml;
            case "png":
            case "jpg":
            case "jpeg":
            case "bmp":
            case "gif":
                return R.drawable._70000_fb_file_png;
            default:
                return R.drawable._70000_fb_file_other;
        }
    }
}
