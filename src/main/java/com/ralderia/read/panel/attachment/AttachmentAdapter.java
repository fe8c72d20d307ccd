package com.ralderia.read.panel.attachment;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.annot.fileattachment.FileAttachmentModule;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.DensityUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the attachment panel: the page attachments first, then the document attachments. A
 * tapped row opens its file, a long-pressed row shows its save and delete buttons; in edit mode
 * each row has a check box.
 */
class AttachmentAdapter extends BaseAdapter {

    /** Hears the rows being checked; editing is set while an attachment change is saved. */
    abstract static class Listener {
        final AttachmentPanel panel;
        boolean editing;

        Listener(AttachmentPanel panel) {
            this.panel = panel;
        }

        abstract void onCheckedChanged(int checkedCount);
    }

    final Listener listener;
    final AttachmentPanel panel;
    final ArrayList<AttachmentItem> items = new ArrayList<AttachmentItem>();
    int selectedPosition = -1;
    private List<AttachmentItem> pageItems;
    private List<AttachmentItem> documentItems;
    private boolean editing;
    private int permission;

    AttachmentAdapter(Listener listener) {
        this.listener = listener;
        this.panel = listener.panel;
    }

    void setData(List<AttachmentItem> pageItems, List<AttachmentItem> documentItems) {
        this.pageItems = pageItems;
        this.documentItems = documentItems;
        rebuild();
    }

    private void rebuild() {
        items.clear();
        if (pageItems != null)
            items.addAll(pageItems);
        if (documentItems != null)
            items.addAll(documentItems);
        if (selectedPosition >= items.size())
            selectedPosition = -1;
    }

    @Override
    public void notifyDataSetChanged() {
        rebuild();
        super.notifyDataSetChanged();
    }

    void clear() {
        items.clear();
        selectedPosition = -1;
        super.notifyDataSetChanged();
    }

    void clearChecked() {
        for (AttachmentItem item : items)
            item.checked = false;
        listener.onCheckedChanged(0);
    }

    void enableEditing() {
        editing = true;
        selectedPosition = -1;
    }

    void resetItems() {
        editing = false;
        selectedPosition = -1;
        for (AttachmentItem item : items)
            item.editing = false;
    }

    /**
     * A row was added (type 0) or removed (type 1) at position, or the list was reloaded (-1);
     * the selected row follows.
     */
    void notifyItemAt(int type, int position) {
        if (type < 0) {
            selectedPosition = -1;
        } else if (selectedPosition >= 0 && position <= selectedPosition) {
            if (type == 0)
                selectedPosition++;
            else if (position == selectedPosition)
                selectedPosition = -1;
            else
                selectedPosition--;
        }
    }

    /**
     * What the document allows: 1 set means no annotation may be added, 2 set means the contents
     * may not change. Deleting needs both.
     */
    void setPermission(int permission) {
        this.permission = permission;
    }

    int getCheckedCount() {
        int count = 0;
        for (AttachmentItem item : items) {
            if (item.checked)
                count++;
        }
        return count;
    }

    /**
     * Writes the attachment to the attachment module's temporary folder and opens it there: a PDF
     * in the reader, another file with the app that shows its type.
     */
    void open(AttachmentItem item) {
        FileAttachmentModule module = (FileAttachmentModule) AppContext.getInstance().getModuleByName("FileAttachmentAnnot");
        if (module == null || item.fileName == null)
            return;
        new File(module.getTypeName()).mkdirs();
        module.loadPanelProperties(item, new SaveAttachmentCallback(this, item, module.getTypeName() + item.fileName, module));
    }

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

    private static class Holder {
        CheckBox check;
        TextView name;
        TextView detail;
        ImageView save;
        ImageView delete;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Context context = AppContext.getInstance().getApplicationContext();
        Holder holder;
        if (convertView == null) {
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int pad = DensityUtil.dp2px(12);
            row.setPadding(pad, pad, pad, pad);
            holder = new Holder();
            holder.check = new CheckBox(context);
            holder.check.setFocusable(false);
            holder.check.setClickable(false);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            holder.name = new TextView(context);
            holder.name.setTextColor(Color.BLACK);
            holder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            holder.name.setSingleLine(true);
            holder.detail = new TextView(context);
            holder.detail.setTextColor(Color.GRAY);
            holder.detail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            holder.detail.setSingleLine(true);
            texts.addView(holder.name);
            texts.addView(holder.detail);
            holder.save = new ImageView(context);
            holder.save.setImageResource(R.drawable._30500_fb_rename_normal);
            holder.delete = new ImageView(context);
            holder.delete.setImageResource(R.drawable._30500_fb_delete_normal);
            row.addView(holder.check);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(holder.save);
            row.addView(holder.delete);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (Holder) convertView.getTag();
        }

        final AttachmentItem item = items.get(position);
        holder.name.setText(item.fileName);
        String size = item.fileSize > 0 ? android.text.format.Formatter.formatShortFileSize(context, item.fileSize) : "";
        holder.detail.setText(item.description != null && item.description.length() > 0
                ? item.description + "  " + size : size);
        holder.check.setVisibility(editing ? View.VISIBLE : View.GONE);
        holder.check.setChecked(item.checked);
        boolean actions = !editing && position == selectedPosition;
        holder.save.setVisibility(actions ? View.VISIBLE : View.GONE);
        holder.delete.setVisibility(actions && permission == 0 ? View.VISIBLE : View.GONE);
        holder.save.setOnClickListener(new FileOpenClickListener(this, position, convertView));
        holder.delete.setOnClickListener(new AttachmentClickListener(this, position));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editing) {
                    item.checked = !item.checked;
                    listener.onCheckedChanged(getCheckedCount());
                    AttachmentAdapter.super.notifyDataSetChanged();
                } else {
                    open(item);
                }
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (editing)
                    return false;
                selectedPosition = selectedPosition == position ? -1 : position;
                AttachmentAdapter.super.notifyDataSetChanged();
                return true;
            }
        });
        return convertView;
    }
}
