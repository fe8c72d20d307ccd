package com.ralderia.module.jscore;

import android.graphics.drawable.BitmapDrawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;

import java.util.ArrayList;

class PluginPanelItem
{
    /** The plugin id. */
    String name;
    /** The title. */
    String title;
    /** The description. */
    String desc;
    /** The tags. */
    ArrayList<String> tags;
    /** The icon. */
    BitmapDrawable icon;
    /** The enabled. */
    boolean enabled;
    /** The url. */
    String url;
    /** The order. */
    int order;
    /** The index. */
    int index;
    /** The listener. */
    HtmlPanelView listener;
    /** The position. */
    int position = -1;
    /** The view. */
    LinearLayout view;
    /** The panel's own id, its flags, whether its tab is marked, and the tag of its html view. */
    int tag;
    int flags;
    boolean attention;
    int htmlViewTag;
    
    /**
     * Sets the listener.
     *
     * @param listener the listener
     */
    void setListener(HtmlPanelView listener)
    {
        this.listener = listener;
    }
    
    /**
     * Sets the title.
     *
     * @param title the new title
     */
    void setTitle(String title)
    {
        this.title = title;
        if (view != null)
        {
            ((TextView) view.findViewById(R.id.js_plugin_panel_content_title)).setText(this.title);
        }
    }
    
    /**
     * Sets the icon.
     *
     * @param icon the new icon
     */
    void setIcon(BitmapDrawable icon)
    {
        this.icon = icon;
        if (view != null)
        {
        }
    }
}
