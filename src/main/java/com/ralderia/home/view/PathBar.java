package com.ralderia.home.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

/**
 * The path of the browsed folder as a row of folder names. A click on a name goes to that folder
 * through the listener. Local paths start at the external storage folder; with fromSlash set the
 * path starts at "/", as cloud paths do.
 */
public class PathBar {

    /** Told which folder of the path was clicked. */
    public interface OnPathClickListener {
        void onPathClicked(String path);
    }

    private final Context context;
    private final HorizontalScrollView scrollView;
    private final LinearLayout itemLayout;
    private final String rootPath;
    private String path;
    private OnPathClickListener listener;

    public PathBar(Context context) {
        this(context, false);
    }

    public PathBar(Context context, boolean fromSlash) {
        this.context = context;
        rootPath = fromSlash ? "/" : Environment.getExternalStorageDirectory().getPath();
        path = rootPath;
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        itemLayout = new LinearLayout(context);
        itemLayout.setOrientation(LinearLayout.HORIZONTAL);
        itemLayout.setGravity(Gravity.CENTER_VERTICAL);
        scrollView.addView(itemLayout);
        buildItems();
    }

    public View getContentView() {
        return scrollView;
    }

    public void setOnPathClickListener(OnPathClickListener listener) {
        this.listener = listener;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        if (path == null || path.length() == 0) {
            path = rootPath;
        }
        this.path = path;
        buildItems();
    }

    /** Whether the bar shows the root folder itself. */
    public boolean isRoot() {
        return trimSlash(path).equals(trimSlash(rootPath));
    }

    private static String trimSlash(String p) {
        return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }

    private void buildItems() {
        itemLayout.removeAllViews();
        String target = rootPath;
        String rootName = "/".equals(rootPath) ? "/" : new File(rootPath).getName();
        addItem(rootName, target);
        if (path.startsWith(rootPath) && !isRoot()) {
            String rest = path.substring(rootPath.length());
            for (String name : rest.split("/")) {
                if (name.length() == 0) {
                    continue;
                }
                target = target.endsWith("/") ? target + name : target + "/" + name;
                addSeparator();
                addItem(name, target);
            }
        }
        // The last folder stays in view.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_RIGHT);
            }
        });
    }

    private void addItem(String name, final String itemPath) {
        TextView item = new TextView(context);
        item.setText(name);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());
        item.setPadding(padding, padding, padding, padding);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPathClicked(itemPath);
                }
            }
        });
        itemLayout.addView(item);
    }

    private void addSeparator() {
        TextView separator = new TextView(context);
        separator.setText(">");
        separator.setTextColor(Color.GRAY);
        itemLayout.addView(separator);
    }
}
