package com.ralderia.home.local;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The drop-down menus of the local files and cloud pages. Each row has a text and an item id; the
 * listener gets the row's item id as the id argument of onItemClick.
 */
public class PopupMenus {

    /** A list of text rows in a popup window. */
    public static class Menu extends PopupWindow {
        final Context context;
        final List<Integer> texts = new ArrayList<Integer>();
        final List<Integer> itemIds = new ArrayList<Integer>();
        final List<Integer> icons = new ArrayList<Integer>();
        final ListView listView;
        final MenuAdapter adapter = new MenuAdapter();

        Menu(Context context) {
            super(context);
            this.context = context;
            listView = new ListView(context);
            listView.setAdapter(adapter);
            listView.setBackgroundColor(Color.WHITE);
            setContentView(listView);
            setWidth(dp(200));
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setFocusable(true);
            setOutsideTouchable(true);
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        final int dp(int value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    context.getResources().getDisplayMetrics());
        }

        public void setListener(AdapterView.OnItemClickListener listener) {
            listView.setOnItemClickListener(listener);
        }

        /** Appends a row showing the string textId; clicks report itemId. */
        void addItem(int textId, int itemId) {
            texts.add(textId);
            itemIds.add(itemId);
            icons.add(0);
            adapter.notifyDataSetChanged();
        }

        class MenuAdapter extends BaseAdapter {
            @Override
            public int getCount() {
                return texts.size();
            }

            @Override
            public Object getItem(int position) {
                return texts.get(position);
            }

            @Override
            public long getItemId(int position) {
                return itemIds.get(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) convertView;
                if (row == null) {
                    row = new TextView(context);
                    row.setPadding(dp(16), dp(12), dp(16), dp(12));
                    row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    row.setTextColor(Color.DKGRAY);
                }
                row.setText(texts.get(position));
                row.setCompoundDrawablesWithIntrinsicBounds(0, 0, icons.get(position), 0);
                return row;
            }
        }
    }

    /** The toolbar's "more" menu: sort, list mode, labels. */
    static class TopMoreMenu extends Menu {
        TopMoreMenu(Context context) {
            super(context);
        }

        /** Builds the rows that fit the page state: 0 lists folders, 1 lists every PDF. */
        void setMode(int state) {
            addItem(R.string.fm_menu_sort, R.id.hm_more_sort);
            if (state != 1) {
                addItem(R.string.hm_added_all_pdf, R.id.hm_more_all_pdf);
            }
            if (state != 0) {
                addItem(R.string.hm_added_folder_pdf, R.id.hm_more_all_folder_pdf);
            }
            addItem(R.string.hm_added_labels, R.id.hm_more_label);
        }
    }

    /** Sort fields; the row position is the sort field, and the current field shows the direction. */
    public static class SortMenu extends Menu {
        private boolean ascending = true;

        public SortMenu(Context context) {
            super(context);
            addItem(R.string.hm_added_sort_name, 0);
            addItem(R.string.hm_added_sort_time, 1);
            addItem(R.string.hm_added_sort_size, 2);
        }

        public void setAscending(boolean ascending) {
            this.ascending = ascending;
        }

        public boolean isAscending() {
            return ascending;
        }

        /** Shows the icon next to the field's row only. */
        public void setSortIcon(int field, int iconRes) {
            for (int i = 0; i < icons.size(); i++) {
                icons.set(i, i == field ? iconRes : 0);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /** The edit mode's "more" menu for the selected files. */
    static class SelectionMenu extends Menu {
        SelectionMenu(Context context) {
            super(context);
            addItem(R.string.fx_string_share, R.id.hm_more_share);
            addItem(R.string.cloud_toolbar_more_upload, R.id.hm_more_upload);
        }
    }

    /**
     * The cloud folder's more menu: new folder, upload (not for drives that take no uploads),
     * sort, refresh and the transfer list. Row ids are the ITEM_ constants.
     */
    public static class CloudMoreMenu extends Menu {
        public static final int ITEM_NEW_FOLDER = 1;
        public static final int ITEM_UPLOAD = 2;
        public static final int ITEM_SORT = 3;
        public static final int ITEM_SYNC = 4;
        public static final int ITEM_TASKS = 5;

        public CloudMoreMenu(Context context) {
            super(context);
        }

        /** Builds the rows for the drive: uploadsBlocked leaves upload out. */
        public void setCloudType(String serviceName, boolean uploadsBlocked) {
            texts.clear();
            itemIds.clear();
            icons.clear();
            addItem(R.string.cloud_createfolder_tv, ITEM_NEW_FOLDER);
            if (!uploadsBlocked) {
                addItem(R.string.cloud_uploadfile_title, ITEM_UPLOAD);
            }
            addItem(R.string.fm_menu_sort, ITEM_SORT);
            addItem(R.string.cloud_sync, ITEM_SYNC);
            addItem(R.string.fm_menu_tasklist, ITEM_TASKS);
        }
    }
}
