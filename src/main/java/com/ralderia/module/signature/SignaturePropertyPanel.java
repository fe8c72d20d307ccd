package com.ralderia.module.signature;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.doc.DocView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The list of saved signatures: pick one to place it, edit or delete it, or draw a new one.
 */
class SignaturePropertyPanel {
    /** Told when a signature was picked and is ready to be placed. */
    interface ActionListener {
        void onAction();
    }

    /** Closes whatever shows the panel. */
    interface Dismissable {
        void dismiss();
    }

    /** One group of the list with its signatures. */
    static class ItemGroup {
        final String title;
        final List<SignatureItem> items = new ArrayList<SignatureItem>();

        ItemGroup(String title) {
            this.title = title;
        }
    }

    final InkSignFragment.Listener listener;
    final DocView docView = AppContext.getInstance().getReaderContext().getDocView();
    final List<SignatureItem> items = new ArrayList<SignatureItem>();
    final List<SignatureItem> selectedItems = new ArrayList<SignatureItem>();
    /** Signatures stored on the device; the others exist only for this document's session. */
    final List<SignatureItem> savedItems = new ArrayList<SignatureItem>();
    final List<ItemGroup> groups = new ArrayList<ItemGroup>();
    final ItemAdapter adapter = new ItemAdapter();
    Dismissable host;
    SignatureItem editingItem;
    private final View view;

    SignaturePropertyPanel(InkSignFragment.Listener listener) {
        this.listener = listener;
        ItemGroup group = new ItemGroup(AppContext.getInstance().getApplicationContext().getString(R.string.added_module_signature));
        HashMap<String, Object> current = SignatureUtil.getCurrentSign();
        for (String key : SignatureUtil.getKeys()) {
            HashMap<String, Object> record = SignatureUtil.loadRecord(SignatureConstants.getModifySuffix(), key);
            if (record == null)
                continue;
            SignatureItem item = new SignatureItem(key, (android.graphics.Bitmap) record.get("bitmap"),
                    (Rect) record.get("rect"), (String) record.get("data"));
            item.checked = current != null && key.equals(current.get("key"));
            items.add(item);
            savedItems.add(item);
            group.items.add(item);
        }
        groups.add(group);
        view = createView(AppContext.getInstance().getReaderContext().getMainFrame().getActivity());
    }

    private View createView(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        Button add = new Button(context);
        add.setText("+");
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInkFragment(null);
            }
        });
        ExpandableListView list = new ExpandableListView(context);
        list.setGroupIndicator(null);
        list.setAdapter(adapter);
        list.setOnChildClickListener(new ChildClickHandler(this));
        for (int i = 0; i < groups.size(); i++)
            list.expandGroup(i);
        root.addView(add, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    View getView() {
        return view;
    }

    void setDismissListener(Dismissable host) {
        this.host = host;
    }

    /** The signature picked becomes the current one and is handed on to be placed. */
    void onItemSelected(SignatureItem item) {
        for (SignatureItem other : items)
            other.checked = other == item;
        SignatureUtil.setCurrentSign(item.key);
        adapter.notifyDataSetChanged();
        if (host != null)
            host.dismiss();
        if (listener != null)
            listener.onSignatureChosen(item);
    }

    /** item is drawn again in the ink page (null draws a new signature). */
    void editItem(SignatureItem item) {
        editingItem = item;
    }

    final void openInkFragment(SignatureItem item) {
        editItem(item);
        if (host != null)
            host.dismiss();
        FragmentActivity activity = (FragmentActivity) AppContext.getInstance().getReaderContext().getMainFrame().getActivity();
        InkSignFragment fragment = (InkSignFragment) activity.getSupportFragmentManager().findFragmentByTag("InkSignFragment");
        if (fragment == null)
            fragment = new InkSignFragment();
        fragment.setData(docView, item);
        if (!fragment.isAdded())
            activity.getSupportFragmentManager().beginTransaction().add(R.id.app_frame_root_rl, fragment, "InkSignFragment")
                    .addToBackStack(null).commitAllowingStateLoss();
    }

    void clearSelection() {
        for (SignatureItem item : items)
            item.selected = false;
        selectedItems.clear();
        editingItem = null;
    }

    int countItems() {
        return items.size();
    }

    int countSecureItems() {
        return savedItems.size();
    }

    int getSignatureCount() {
        return countItems();
    }

    int getRestrictedSignatureCount() {
        return countSecureItems();
    }

    void release() {
        clearSelection();
        items.clear();
        savedItems.clear();
        groups.clear();
    }

    /** Rows of saved signatures: the picture, then edit and delete buttons. */
    class ItemAdapter extends BaseExpandableListAdapter {
        final SignaturePropertyPanel panel = SignaturePropertyPanel.this;

        /** A tap on a row places that signature. */
        void selectItem(SignatureItem item) {
            panel.onItemSelected(item);
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return groups.get(groupPosition).items.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return groups.get(groupPosition).items.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            TextView title = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            title.setText(groups.get(groupPosition).title);
            title.setPadding(DensityUtil.dp2px(16), DensityUtil.dp2px(8), 0, DensityUtil.dp2px(8));
            return title;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            SignatureItem item = groups.get(groupPosition).items.get(childPosition);
            Context context = parent.getContext();
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setBackgroundColor(item.selected ? Color.LTGRAY : (item.checked ? 0x1F0078D7 : Color.TRANSPARENT));
            ImageView image = new ImageView(context);
            image.setImageBitmap(item.rect != null ? SignatureUtil.cropBitmap(item.bitmap, item.rect) : item.bitmap);
            image.setAdjustViewBounds(true);
            image.setMaxHeight(DensityUtil.dp2px(60));
            image.setOnClickListener(new ItemSelectListener(this, item));
            Button edit = new Button(context);
            edit.setText(R.string.fx_string_edit);
            edit.setOnClickListener(new EditSignListener(this, item));
            Button delete = new Button(context);
            delete.setText(R.string.fx_string_delete);
            delete.setOnClickListener(new DeleteSignListener(this, item));
            row.addView(image, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(edit);
            row.addView(delete);
            return row;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
