package com.ralderia.home.cloud;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.fx.arouterbase.accountmodule.entity.FxUserInfo;
import com.ralderia.app.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * The "more" menu of a cloud page: upload, new folder, and select (which switches the list into
 * and out of select mode).
 */
public class MoreMenuHelper {
    /** The item ids the menu's click listener matches rows by. */
    public static final long ITEM_UPLOAD = 2131755433L;
    public static final long ITEM_NEW_FOLDER = 2131756421L;
    public static final long ITEM_SELECT = 2131755856L;

    /** The menu as a drop-down popup; each row reports its item id to the click listener. */
    public static class MorePopupWindow extends PopupWindow {
        private final ListView listView;
        private final List<Long> itemIds = new ArrayList<Long>();
        private final List<String> itemTexts = new ArrayList<String>();

        public MorePopupWindow(Context context) {
            super(context);
            listView = new ListView(context);
            listView.setBackgroundColor(Color.WHITE);
            listView.setAdapter(new ItemAdapter());
            setContentView(listView);
            setWidth(AppContext.getInstance().getAppDisplay().dp2px(160));
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setFocusable(true);
            setOutsideTouchable(true);
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        /**
         * Fills the menu for the named cloud page. Upload and new folder need a signed-in account
         * (info not null); select is always there.
         */
        public void setup(String pageName, FxUserInfo info) {
            Context context = listView.getContext();
            itemIds.clear();
            itemTexts.clear();
            if (info != null) {
                itemIds.add(ITEM_UPLOAD);
                itemTexts.add(context.getString(R.string.cloud_toolbar_more_upload));
                itemIds.add(ITEM_NEW_FOLDER);
                itemTexts.add(context.getString(R.string.cloud_createfolder_tv));
            }
            itemIds.add(ITEM_SELECT);
            itemTexts.add(context.getString(R.string.fx_string_edit));
            listView.setContentDescription(pageName);
            ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
        }

        public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
            listView.setOnItemClickListener(listener);
        }

        class ItemAdapter extends BaseAdapter {
            @Override
            public int getCount() {
                return itemIds.size();
            }

            @Override
            public Object getItem(int position) {
                return itemTexts.get(position);
            }

            @Override
            public long getItemId(int position) {
                return itemIds.get(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView text = (TextView) convertView;
                if (text == null) {
                    text = new TextView(parent.getContext());
                    int pad = AppContext.getInstance().getAppDisplay().dp2px(14);
                    text.setPadding(pad, pad, pad, pad);
                    text.setGravity(Gravity.CENTER_VERTICAL);
                    text.setTextColor(Color.DKGRAY);
                }
                text.setText(itemTexts.get(position));
                return text;
            }
        }
    }
}
