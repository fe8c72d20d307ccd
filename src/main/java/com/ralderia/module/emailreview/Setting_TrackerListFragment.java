/*
 * Shows the list of tracked reviews as an activity. Rows are loaded into trackers on create; the
 * user can open a row's reviewer info or, in edit mode, check rows and delete them. The separate
 * listener classes reach back into the package-private views, adapter, trackers, selectedPositions
 * and editMode, so these fields are the shared state of the screen. selectedPositions holds
 * positions into trackers; it is emptied on entering edit mode and after a delete. When the locale
 * language changes between resumes, the labels are reloaded and the adapter is rebuilt.
 */
package com.ralderia.module.emailreview;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.plat.FxFragmentActivityV4;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.AppResource.R2;
import com.ralderia.module.sharedreview.ReviewerInfo;
import com.ralderia.module.sharedreview.SR_DocInfoFragment;
import com.ralderia.module.sharedreview.SharedReviewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class Setting_TrackerListFragment extends FxFragmentActivityV4 {
    /**
     * Language code recorded at create time; superOnResume compares it with the current locale to
     * decide whether to relabel the screen.
     */
    private String language;
    ImageView deleteView;
    TextView editView;
    TextView doneView;
    ListView listView;
    /**
     * Replaced by a new TrackerAdapter after a delete and after a language change, so listeners
     * must read it through this field rather than keep their own copy.
     */
    TrackerAdapter adapter;

    SharedReviewManager shareManager;
    ArrayList<TrackerItem> trackers;
    /**
     * Positions into trackers of checked rows, in click order until startOcr sorts them. It holds
     * Integer objects, so removing one by value goes through indexOf first.
     */
    ArrayList<Integer> selectedPositions;
    /**
     * When true, rows show checkboxes and a row tap toggles selection instead of opening reviewer
     * info.
     */
    boolean editMode;


    /**
     * Creates the collections and the first adapter before onCreate, so showVisitorDialog can
     * attach the adapter to the list view right away.
     */
    public Setting_TrackerListFragment() {
        shareManager = new SharedReviewManager();
        trackers = new ArrayList<TrackerItem>();
        selectedPositions = new ArrayList<Integer>();
        adapter = new TrackerAdapter();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppContext.getInstance().getReaderContext().onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void superOnCreate(Bundle savedInstanceState) {
        com.ralderia.app.util.ActivityUtil.init(this);
        super.superOnCreate(savedInstanceState);
        showVisitorDialog();
        updateEmptyState();
        language = Locale.getDefault().getLanguage();
    }

    /**
     * Re-reads the title and status strings for the current locale and attaches a fresh adapter so
     * the rows are built again. It is called from superOnResume after a language change and relies
     * on showVisitorDialog having bound listView.
     */
    public void checkVisitorLimit() {
        ((TextView) findViewById(AppResource.getIdentifier(R2.id, "setting_tracker_title_back", R.id.setting_tracker_title_back))).setText(getString(AppResource.getIdentifier(R2.string, "setting_tracker_back_description", R.string.setting_sharereview_tracker_title)));
        ((TextView) findViewById(AppResource.getIdentifier(R2.id, "setting_tracker_title_edit", R.id.setting_tracker_title_edit))).setText(getString(AppResource.getIdentifier(R2.string, "setting_tracker_edit", R.string.setting_tracker_edit)));
        ((TextView) findViewById(AppResource.getIdentifier(R2.id, "setting_tracker_title_done", R.id.setting_tracker_title_done))).setText(getString(AppResource.getIdentifier(R2.string, "setting_tracker_done", R.string.setting_tracker_done)));
        ((TextView) findViewById(AppResource.getIdentifier(R2.id, "setting_tracker_view", R.id.setting_tracker_view))).setText(getString(AppResource.getIdentifier(R2.string, "setting_tracker_joined", R.string.setting_tracker_joined)));
        listView.removeAllViewsInLayout();
        adapter = new TrackerAdapter();
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Sets the content view, binds the title controls and the list, and wires each to its
     * listener. Every later findViewById and each listener class depends on this having run.
     */
    private void showVisitorDialog() {
        setContentView(AppResource.getIdentifier(R2.layout, "setting_tracker", R.layout._30500_setting_tracker));
        RelativeLayout titleRl = (RelativeLayout) findViewById(AppResource.getIdentifier(R2.id, "setting_tracker_title", R.id.setting_tracker_title));
        findViewById(AppResource.getIdentifier(R2.id, "setting_tracker_back", R.id.setting_tracker_back)).setOnClickListener(new BackClickListener(this));
        deleteView = (ImageView) findViewById(AppResource.getIdentifier(R2.id, "setting_track_title_delete", R.id.setting_track_title_delete));
        deleteView.setOnClickListener(new DeleteClickListener(this));
        editView = (TextView) findViewById(AppResource.getIdentifier(R2.id, "setting_tracker_title_edit", R.id.setting_tracker_title_edit));
        editView.setOnClickListener(new EditClickListener(this));
        doneView = (TextView) findViewById(AppResource.getIdentifier(R2.id, "setting_tracker_title_done", R.id.setting_tracker_title_done));
        doneView.setOnClickListener(new DoneClickListener(this));
        listView = (ListView) findViewById(AppResource.getIdentifier(R2.id, "setting_tracker_list", R.id.setting_tracker_list));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener(this));
    }


    /**
     * Deletes every selected row. It sorts the positions ascending, walks them from the end,
     * collects each removed path and hands all paths to the share manager in one call. For a
     * selection of [3, 1], the sort gives [1, 3]; index 3 is removed first, then 1, and pathes
     * holds those two paths in that order.
     */
    final void startOcr() {
        Collections.sort(this.selectedPositions);
        int size = this.selectedPositions.size();
        ArrayList<String> pathes = new ArrayList<String>();
        // Remove from the highest index down so the lower indices stay valid.
        for (int i = size - 1; i >= 0; i--) {
            int idx = this.selectedPositions.get(i).intValue();
            pathes.add(this.trackers.get(idx).path);
            this.trackers.remove(idx);
        }

        // The positions no longer match the shortened list, so the selection is emptied.
        this.selectedPositions.clear();
        this.shareManager.removeCollabRecords(pathes);

        // With no rows left, edit mode is left and Edit is disabled and greyed with the no-joined
        // message, the same state updateEmptyState sets on create.
        if (this.trackers.size() < 1) {
            this.deleteView.setVisibility(View.GONE);
            this.doneView.setVisibility(View.GONE);
            this.editView.setVisibility(View.VISIBLE);
            this.editView.setEnabled(false);
            this.editView.setTextColor(AppResource.getColor("ui_color_grey_ffb1b1b1", AppResource.getIdentifier(R2.color, "ui_color_grey_ffb1b1b1", R.color.ui_color_grey_ffb1b1b1)));
            ((TextView) findViewById(AppResource.getIdentifier(R2.id, "setting_tracker_view", R.id.setting_tracker_view))).setText(getString(AppResource.getIdentifier(R2.string, "setting_tracker_nojoined", R.string.setting_tracker_nojoined)));
        }
    }


    /**
     * Fills trackers from the share manager. When nothing was loaded, it disables Edit, greys it
     * and shows the no-joined message; otherwise the layout's own text is kept.
     */
    private void updateEmptyState() {
        this.shareManager.loadEmailReviewList(this.trackers);
        if (this.trackers.size() < 1) {
            this.editView.setEnabled(false);
            this.editView.setTextColor(AppResource.getColor("ui_color_grey_ffb1b1b1", AppResource.getIdentifier(R2.color, "ui_color_grey_ffb1b1b1", R.color.ui_color_grey_ffb1b1b1)));
            ((TextView) findViewById(AppResource.getIdentifier(R2.id, "setting_tracker_view", R.id.setting_tracker_view))).setText(getString(AppResource.getIdentifier(R2.string, "setting_tracker_nojoined", R.string.setting_tracker_nojoined)));
        }
    }


    /**
     * Builds reviewer info for one row and shows it in a dialog. Type 1 rows load reviewers from
     * the document path plus key, and other types from the key alone. filesFound is passed to the
     * loader and then given to the dialog as its file list. The second setMode argument is false
     * only for type 1.
     */
    void openDocInfo(int index) {
        int type = this.trackers.get(index).type;
        String docPath = this.trackers.get(index).path;
        String xmlPath = this.trackers.get(index).key;

        ArrayList<String> filesFound = new ArrayList<String>();
        ArrayList<ReviewerInfo> recordList = (type == 1
                ? this.shareManager.getReviewers(docPath, xmlPath, filesFound)
                : this.shareManager.loadReviewersFromXml(xmlPath, filesFound));

        SR_DocInfoFragment dlg = new SR_DocInfoFragment(this);
        dlg.setReviewers(recordList);
        dlg.setDocInfoList(filesFound);

        if (type == 1) {
            dlg.setMode(1, false);
        } else {
            dlg.setMode(1, true);
        }

        dlg.show();
    }

    /**
     * Adapter over trackers that supplies no item objects or ids. getCount reads trackers
     * directly, so removals show after a notify or when a new adapter is attached.
     */
    class TrackerAdapter extends BaseAdapter {
        final Setting_TrackerListFragment owner = Setting_TrackerListFragment.this;
        /**
         * Content of the most recently inflated row; it is only used while building a new row.
         */
        View itemView;

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getCount() {
            return Setting_TrackerListFragment.this.trackers.size();
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {

            TrackerItem item = Setting_TrackerListFragment.this.trackers.get(pos);
            ItemViewHolder vHold;

            // A recycled row keeps its holder in the tag. Its checkbox is cleared because it may
            // still show another row's check, and it is checked again below only if this position
            // is selected.
            if (convertView != null) {

                vHold = (ItemViewHolder) convertView.getTag();
                vHold.checkBox.setChecked(false);

            } else {
                // A new row is a LinearLayout wrapper around the inflated item, and the holder
                // goes on the wrapper, which is the view whose tag ItemClickListener reads.
                convertView = new LinearLayout(getApplicationContext());
                LinearLayout ly = (LinearLayout) convertView;
                vHold = new ItemViewHolder();
                itemView = View.inflate(getApplicationContext(), AppResource.getIdentifier(R2.layout, "setting_tracker_listitem", R.layout._30500_setting_tracker_listitem), null);

                vHold.titleLayout = (RelativeLayout) itemView.findViewById(AppResource.getIdentifier(R2.id, "setting_tracker_listitem_ly", R.id.setting_tracker_listitem_ly));
                vHold.nameView = (TextView) itemView.findViewById(AppResource.getIdentifier(R2.id, "setting_tracker_listitem_name", R.id.setting_tracker_listitem_name));
                vHold.pathView = (TextView) itemView.findViewById(AppResource.getIdentifier(R2.id, "setting_tracker_listitem_path", R.id.setting_tracker_listitem_path));
                vHold.checkBox = (CheckBox) itemView.findViewById(AppResource.getIdentifier(R2.id, "setting_tracker_listitem_checkbox", R.id.setting_tracker_listitem_checkbox));
                vHold.gotoIcon = (ImageView) itemView.findViewById(AppResource.getIdentifier(R2.id, "setting_sharereview_track_gotoiv", R.id.setting_sharereview_track_gotoiv));
                ly.setTag(vHold);

                // Horizontal margins come from the pad or phone dimensions; vertical margins are
                // set to zero.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vHold.titleLayout.getLayoutParams();
                if (AppContext.getInstance().getAppDisplay().isPad()) {
                    layoutParams.setMargins(AppResource.getDimensionPixelSize("ux_horz_left_margin_pad", AppResource.getIdentifier(R2.dimen, "ux_horz_left_margin_pad", R.dimen.ux_left_margin_pad)), 0,
                            AppResource.getDimensionPixelSize("ux_horz_right_margin_pad", AppResource.getIdentifier(R2.dimen, "ux_horz_right_margin_pad", R.dimen.ux_right_margin_pad)), 0);
                } else {
                    layoutParams.setMargins(AppResource.getDimensionPixelSize("ux_horz_left_margin_phone", AppResource.getIdentifier(R2.dimen, "ux_horz_left_margin_phone", R.dimen.ux_left_margin_phone)), 0,
                            AppResource.getDimensionPixelSize("ux_horz_right_margin_phone", AppResource.getIdentifier(R2.dimen, "ux_horz_right_margin_phone", R.dimen.ux_right_margin_phone)), 0);
                }

                ly.addView(itemView);
            }


            vHold.nameView.setText(item.title);
            // 47 is the character code of '/', so the path view shows only the folder part. For
            // "/sdcard/docs/a.pdf" the last slash is at 12, giving "/sdcard/docs". With no slash
            // (-1) or only a leading one (0), the whole path is shown.
            int slashPos = item.path.lastIndexOf(47);
            vHold.pathView.setText(item.path.substring(0, slashPos > 0 ? slashPos : item.path.length()));
            final CheckBox checkbox = vHold.checkBox;
            // In edit mode each checkbox gets a fresh click listener for this position, since a
            // recycled view would otherwise keep an older row's position.
            if (Setting_TrackerListFragment.this.editMode) {
                vHold.checkBox.setVisibility(View.VISIBLE);
                if (Setting_TrackerListFragment.this.selectedPositions.contains(pos)) {
                    checkbox.setChecked(true);
                }

                vHold.checkBox.setOnClickListener(new ItemCheckClickListener(this, checkbox, pos));
            } else {
                vHold.checkBox.setVisibility(View.GONE);
            }


            // The go icon opens reviewer info in either mode.
            vHold.gotoIcon.setOnClickListener(new ItemGotoClickListener(this, pos));

            return convertView;
        }

        /**
         * Flips the row's checkbox and keeps selectedPositions in step: unchecking removes the
         * entry found by indexOf, and checking appends pos. It takes the checkbox state as the
         * current selection, so it relies on getView having set the box to match
         * selectedPositions.
         */
        public void toggleSelection(ItemViewHolder vHold, int pos) {
            if (vHold.checkBox.isChecked()) {
                vHold.checkBox.setChecked(false);
                Setting_TrackerListFragment.this.selectedPositions.remove(Setting_TrackerListFragment.this.selectedPositions.indexOf(pos));
            } else {
                vHold.checkBox.setChecked(true);
                Setting_TrackerListFragment.this.selectedPositions.add(pos);
            }
        }
    }


    /**
     * Holds the child views of one row so that recycled rows skip the lookups.
     */
    class ItemViewHolder {
        public RelativeLayout titleLayout;
        public TextView nameView;
        public TextView pathView;
        public CheckBox checkBox;
        public ImageView gotoIcon;
    }


    /**
     * Relabels the screen only when the locale language differs from the recorded one, then
     * records the new one; language is null only before superOnCreate has run.
     */
    @Override
    public void superOnResume() {
        super.superOnResume();
        if (language != null) {
            if (!language.equals(Locale.getDefault().getLanguage())) {
                language = Locale.getDefault().getLanguage();
                checkVisitorLimit();
            }
        }
    }
}
