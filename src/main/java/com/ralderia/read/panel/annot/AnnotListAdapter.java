package com.ralderia.read.panel.annot;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.view.menu.ToolItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The comments of the document, page by page, each page under a header. What is shown follows
 * the panel's search and type filter; in select mode each comment row has a check box whose
 * state is kept in the shared checked list.
 */
class AnnotListAdapter extends BaseAdapter {

    interface ItemActionListener {
        /** A row asks for its action (an unread comment marks itself read). */
        void onItemAction(AnnotItem annotItem);
    }

    interface PageLoadListener {
        /** Loads the comments of a page; a negative annot index with page 0 reloads all. */
        void jumpToPage(int pageIndex, int annotIndexInPage);

        void updateSelection(boolean isNeedSelect, AnnotItem item);
    }

    final AnnotPanel panel;
    private final ArrayList<Boolean> checkedStates;
    private final ArrayList<AnnotItem> items = new ArrayList<AnnotItem>();
    private final ArrayList<AnnotItem> displayItems = new ArrayList<AnnotItem>();
    private ItemActionListener itemActionListener;
    private PageLoadListener pageLoadListener;

    AnnotListAdapter(AnnotPanel panel, ArrayList<Boolean> checkedStates) {
        this.panel = panel;
        this.checkedStates = checkedStates;
    }

    void setItemActionListener(ItemActionListener listener) {
        itemActionListener = listener;
    }

    void setPageLoadListener(PageLoadListener listener) {
        pageLoadListener = listener;
    }

    ArrayList<AnnotItem> getAllItems() {
        return items;
    }

    /** The rows on screen: the search result or all comments, narrowed to the chosen types. */
    List<AnnotItem> getDisplayItems() {
        return displayItems;
    }

    /** Puts the comments of a page in place of what was listed for it. */
    void setPageItems(DM_Page page) {
        int pageIndex = page.getPageIndex();
        removePage(pageIndex);
        ArrayList<AnnotItem> pageItems = new ArrayList<AnnotItem>();
        for (int i = 0; i < page.getAnnotCount(); i++) {
            DM_Annot annot = page.getAnnot(i);
            if (annot == null || annot.getNM() == null || !isComment(annot.getType()))
                continue;
            pageItems.add(new AnnotItem(annot, pageIndex, i));
        }
        if (pageItems.isEmpty())
            return;
        for (AnnotItem item : pageItems) {
            if (item.getReplyTo() == null)
                continue;
            for (AnnotItem other : pageItems) {
                if (item.getReplyTo().equals(other.getName()))
                    item.setParent(other);
            }
        }
        items.add(new AnnotItem(pageIndex, pageItems.size()));
        items.addAll(pageItems);
        Collections.sort(items);
    }

    /** Drops a comment from the list; a page left without comments loses its header. */
    void removeItem(AnnotItem item) {
        items.remove(item);
        AnnotItem header = null;
        int left = 0;
        for (AnnotItem other : items) {
            if (other.getPageIndex() != item.getPageIndex())
                continue;
            if (other.isHeader())
                header = other;
            else
                left++;
        }
        if (header != null) {
            if (left == 0)
                items.remove(header);
            else
                header.setCount(left);
        }
    }

    private void removePage(int pageIndex) {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).getPageIndex() == pageIndex)
                items.remove(i);
        }
    }

    private static boolean isComment(String type) {
        return type != null && !type.equals("Link") && !type.equals("Widget") && !type.equals("Popup");
    }

    void clear() {
        items.clear();
        displayItems.clear();
        for (int i = 0; i < checkedStates.size(); i++)
            checkedStates.set(i, false);
        notifyDataSetChanged();
    }

    /** The rows checked in select mode. */
    ArrayList<AnnotItem> getCheckedItems() {
        ArrayList<AnnotItem> checked = new ArrayList<AnnotItem>();
        for (int i = 0; i < displayItems.size() && i < checkedStates.size(); i++) {
            if (checkedStates.get(i) && !displayItems.get(i).isHeader())
                checked.add(displayItems.get(i));
        }
        return checked;
    }

    /** Removes the comment from its page; callback hears the outcome. */
    void deleteAnnot(final AnnotItem item, final DeleteCallback callback) {
        DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();
        if (doc == null)
            return;
        doc.getPage(item.getPageIndex(), new com.ralderia.app.common.SimpleCallback<DM_Page, Void, Void>() {
            @Override
            public void onResult(boolean success, DM_Page page, Void p2, Void p3) {
                DM_Annot annot = success && page != null ? page.getAnnot(item.getName()) : null;
                if (annot == null) {
                    callback.onEvent(null, false, -1, page);
                    return;
                }
                page.removeAnnot(annot, true, true, callback, null);
            }
        });
    }

    @Override
    public void notifyDataSetChanged() {
        displayItems.clear();
        List<AnnotItem> source = panel.isSearching() ? panel.filteredItems : items;
        for (AnnotItem item : source) {
            if (item.isHeader() || panel.activeFilters.isEmpty() || matchesFilter(item))
                displayItems.add(item);
        }
        // headers whose comments were all filtered out go too
        for (int i = displayItems.size() - 1; i >= 0; i--) {
            if (displayItems.get(i).isHeader() && (i == displayItems.size() - 1 || displayItems.get(i + 1).isHeader()))
                displayItems.remove(i);
        }
        while (checkedStates.size() < displayItems.size())
            checkedStates.add(false);
        super.notifyDataSetChanged();
    }

    private boolean matchesFilter(AnnotItem item) {
        for (ToolItem filter : panel.activeFilters) {
            if (item.getType() != null && item.getType().startsWith(String.valueOf(filter.getTag())))
                return true;
        }
        return false;
    }

    @Override
    public int getCount() {
        return displayItems.size();
    }

    @Override
    public Object getItem(int position) {
        return displayItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return !displayItems.get(position).isHeader();
    }

    private static class Holder {
        CheckBox check;
        TextView title;
        TextView content;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Context context = AppContext.getInstance().getApplicationContext();
        Holder holder;
        if (convertView == null) {
            LinearLayout row = new LinearLayout(context);
            int pad = DensityUtil.dp2px(10);
            row.setPadding(pad, pad, pad, pad);
            holder = new Holder();
            holder.check = new CheckBox(context);
            holder.check.setFocusable(false);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            holder.title = new TextView(context);
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            holder.content = new TextView(context);
            holder.content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            holder.content.setTextColor(Color.DKGRAY);
            holder.content.setMaxLines(3);
            texts.addView(holder.title);
            texts.addView(holder.content);
            row.addView(holder.check);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (Holder) convertView.getTag();
        }

        final AnnotItem item = displayItems.get(position);
        if (item.isHeader()) {
            holder.check.setVisibility(View.GONE);
            holder.title.setTypeface(Typeface.DEFAULT_BOLD);
            holder.title.setTextColor(Color.GRAY);
            holder.title.setText(AppResource.getString("", R.string.rv_panel_annot_item_pagenum) + " "
                    + (item.getPageIndex() + 1) + "  (" + item.getCount() + ")");
            holder.content.setVisibility(View.GONE);
            holder.check.setOnCheckedChangeListener(null);
            holder.title.setOnClickListener(null);
            holder.title.setClickable(false);
            return convertView;
        }
        holder.title.setTypeface(item.isUnread() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        holder.title.setTextColor(Color.BLACK);
        String date = item.getDate() == null ? "" : "  " + item.getDate();
        holder.title.setText((item.getParent() != null ? "  \u21b3 " : "") + item.getAuthor() + date);
        holder.content.setVisibility(item.getContent().length() > 0 ? View.VISIBLE : View.GONE);
        holder.content.setText(item.getContent());
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setVisibility(panel.isSelectMode() ? View.VISIBLE : View.GONE);
        holder.check.setChecked(position < checkedStates.size() && checkedStates.get(position));
        holder.check.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(android.widget.CompoundButton button, boolean isChecked) {
                if (position < checkedStates.size())
                    checkedStates.set(position, isChecked);
                item.setChecked(isChecked);
                if (pageLoadListener != null)
                    pageLoadListener.updateSelection(isChecked, item);
                panel.refreshPanel();
            }
        });
        if (item.isUnread() && itemActionListener != null) {
            // an unread comment is marked read by a tap on its title
            holder.title.setTextColor(Color.rgb(0xaf, 0x44, 0xaf));
            holder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemActionListener.onItemAction(item);
                }
            });
        } else {
            holder.title.setOnClickListener(null);
            holder.title.setClickable(false);
        }
        return convertView;
    }
}
