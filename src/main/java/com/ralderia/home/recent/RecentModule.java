package com.ralderia.home.recent;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.common.HistoryManager;
import com.ralderia.app.common.HistoryManager.HistoryItem;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.home.HomePage;
import com.ralderia.home.setting.NavigationClickListener;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.items.BaseToolBar;
import com.ralderia.view.toolbar.items.TitleView;
import com.ralderia.view.toolbar.items.TopBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The recent files page: the documents of the history, newest first. A click opens the document.
 */
public class RecentModule implements AppModule, HomePage, HistoryManager.ChangeListener {

    private final List<HistoryItem> items = new ArrayList<HistoryItem>();
    private ListView listView;
    private RecentAdapter adapter;
    private BaseToolBar toolbar;

    @Override
    public String getName() {
        return "recent";
    }

    @Override
    public boolean loadModule() {
        AppContext.getInstance().getHistoryManager().setListener(this);
        return AppContext.getInstance().getHomeController().addPage(this);
    }

    @Override
    public boolean unloadModule() {
        AppContext.getInstance().getHistoryManager().removeListener(this);
        return AppContext.getInstance().getHomeController().removePage(this);
    }

    @Override
    public String getTag() {
        return "HM_RECENT";
    }

    @Override
    public View getContentView() {
        if (listView == null) {
            Context context = AppContext.getInstance().getApplicationContext();
            listView = new ListView(context);
            adapter = new RecentAdapter();
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    AppContext.getInstance().getHomeController().openDocument(items.get(position).getPath());
                }
            });
            reload();
        }
        return listView;
    }

    /** The recent page's bar, as the other home pages': the navigation button that opens the drawer, and the title. */
    @Override
    public View getToolbarView() {
        if (toolbar == null) {
            Context context = AppContext.getInstance().getApplicationContext();
            toolbar = new TopBar(context);
            TitleView navigationButton = new TitleView(context);
            navigationButton.setImageRes(R.drawable._30500_hm_navigation_normal);
            navigationButton.setText(AppResource.getString("atb_hm_toolbar_button", R.string.atb_hm_toolbar_button));
            navigationButton.setOnItemClickListener(new NavigationClickListener(this));
            toolbar.addItem(navigationButton, ITB_BaseBar.TB_Position.Position_LT);
            toolbar.setTitle(AppResource.getString("", R.string.hm_recent), DensityUtil.px2dp(
                    AppResource.getDimension("", R.dimen.ui_text_height_bar_title)), AppResource.getColor("", R.color.ui_color_grey_ff3f3f3f));
        }
        return toolbar.getContentView();
    }

    @Override
    public void onShown() {
        reload();
    }

    @Override
    public void onChanged() {
        reload();
    }

    /** The file was tagged in the library or lost its tags: its row shows the new tags. */
    public void setTagged(String path, boolean tagged) {
        HistoryItem item = AppContext.getInstance().getHistoryManager().getItemByPath(path);
        if (item == null) {
            return;
        }
        item.tagged = tagged;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void reload() {
        items.clear();
        items.addAll(AppContext.getInstance().getHistoryManager().getItems());
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private class RecentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = (TextView) convertView;
            if (row == null) {
                row = new TextView(parent.getContext());
                int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
                row.setPadding(padding, padding, padding, padding);
            }
            HistoryItem item = items.get(position);
            row.setText(item.getName() + "\n" + item.getLastOpenTime());
            // A tagged file shows the library's tag mark.
            row.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.tagged ? android.R.drawable.btn_star_big_on : 0, 0);
            return row;
        }
    }
}
