package com.ralderia.module.jscore;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * The list of the plug-in panel's items; tapping one shows its page.
 */
class PanelTabList extends ListView {
    final JsPluginPanel panel;

    PanelTabList(Context context, final JsPluginPanel panel) {
        super(context);
        this.panel = panel;
        setAdapter(new PanelTabAdapter(panel));
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PluginPanelItem item = panel.getItem(position);
                if (item == null)
                    return;
                item.attention = false;
                panel.selectItem(item);
            }
        });
    }
}
