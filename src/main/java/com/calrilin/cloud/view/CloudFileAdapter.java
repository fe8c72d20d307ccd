/*
 * Drives a RecyclerView of cloud files. It keeps its own copy of the file list and a separate
 * selection list whose entries are matched by id. An integer mode decides which controls each row
 * shows: checkboxes appear only in select mode, and the more button appears only in normal mode.
 * Mode changes and bulk selection call notifyDataSetChanged so rows rebind, and each selection
 * change is reported through SelectionListener. Binding also rewrites each file's path from the
 * logged-in user's root and shows a downloaded flag when a local copy exists.
 */
package com.calrilin.cloud.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.foxit.mobile.pdf.edit.R;
import com.calrilin.cloud.CloudFileManager;
import com.calrilin.cloud.entity.CloudFileBean;
import com.ralderia.app.frame.AppActivity;
import com.fx.arouterbase.accountmodule.AccountManager;
import com.lantelix.commonlibrary.utils.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CloudFileAdapter extends RecyclerView.Adapter {
    /**
     * Starts equal to normalMode; bindItemViewHolder compares it with the three values below on
     * every bind.
     */
    public int mode = 1;
    public int normalMode = 1;
    public int selectMode = 2;
    public int editMode = 3;

    ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    MoreClickListener moreClickListener;

    public interface MoreClickListener {
        void onMoreClick(View view, int position);
    }

    /**
     * Owned by the adapter. setFiles replaces the contents, not the reference, so getFiles returns
     * this same live list.
     */
    List<CloudFileBean> files;
    private LayoutInflater inflater;

    /**
     * Entries are compared by id in selectFile and bindItemViewHolder, so a new bean with an
     * already selected id counts as selected.
     */
    private List<CloudFileBean> selectedFiles;
    private SelectionListener selectionListener;

    public interface SelectionListener {
        void onSelectionChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder is the only source of holders and always
        // builds CloudFileViewHolder.
        bindItemViewHolder((CloudFileViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Both lists start empty, so getItemCount returns 0 until setFiles is called.
     */
    public CloudFileAdapter(AppActivity appActivity) {
        inflater = LayoutInflater.from(appActivity);
        files = new ArrayList<>();

        selectedFiles = new ArrayList<>();
    }


    /**
     * Keeps the current selection, unlike resetToNormalMode; rebinding shows the checkboxes.
     */
    public void enterSelectMode() {
        mode = selectMode;
        notifyDataSetChanged();
    }

    /**
     * Clears the selection first, which notifies the SelectionListener, then rebinds so checkboxes
     * hide and more buttons return.
     */
    public void resetToNormalMode() {
        mode = normalMode;
        clearSelection();
        notifyDataSetChanged();
    }

    /**
     * Changes the mode without rebinding, so visible rows keep their old controls until the
     * adapter is next notified; refreshEditMode also rebinds.
     */
    public void setEditMode(){
        mode = editMode;
    }

    public void refreshEditMode(){
        mode = editMode;
        notifyDataSetChanged();
    }
    /**
     * Unlike resetToNormalMode, this keeps the selection list.
     */
    public void refreshNormalMode(){
        mode = normalMode;
        notifyDataSetChanged();
    }


    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setMoreClickListener(MoreClickListener moreClickListener){
        this.moreClickListener = moreClickListener;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * A null argument is ignored and the old rows remain. Otherwise the elements are copied into
     * the adapter's own list, so later changes to the caller's list do not reach the adapter.
     */
    public void setFiles(List<CloudFileBean> files) {
        if (files == null) {
            return;
        }
        this.files.clear();
        this.files.addAll(files);
        notifyDataSetChanged();
    }

    public List<CloudFileBean> getFiles() {
        return files;
    }


    public List<CloudFileBean> getSelectedFiles() {
        return selectedFiles;
    }

    /**
     * Notifies the listener but not the adapter, so checkboxes on screen keep their state until
     * the next rebind.
     */
    public void clearSelection() {
        selectedFiles.clear();
        if (selectionListener != null) {
            selectionListener.onSelectionChanged();
        }
    }


    /**
     * Adds the file only when no selected bean has the same id. The listener fires only on an
     * actual add, so selecting a duplicate is silent. No rows are rebound.
     */
    public void selectFile(CloudFileBean file) {
        boolean find = false;
        for (CloudFileBean selectedFile : selectedFiles) {
            if (selectedFile.id.equals(file.id)) {
                find = true;
                break;
            }
        }
        if (!find) {
            selectedFiles.add(file);
            if (selectionListener != null) {
                selectionListener.onSelectionChanged();
            }
        }
    }

    /**
     * The listener fires only when a selected bean with the same id was found. Rows are not
     * rebound here.
     */
    public void deselectFile(CloudFileBean file) {
        boolean find = false;
        for (CloudFileBean selectedFile : selectedFiles) {
            if (selectedFile.id.equals(file.id)) {
                find = true;
                break;
            }
        }
        if (find) {
            selectedFiles.remove(file);
            if (selectionListener != null) {
                selectionListener.onSelectionChanged();
            }
        }
    }

    /**
     * Clears first, so files that were already selected are not added twice. It then notifies the
     * listener and rebinds every row.
     */
    public void selectAll() {
        selectedFiles.clear();
        selectedFiles.addAll(files);
        if (selectionListener != null) {
            selectionListener.onSelectionChanged();
        }
        notifyDataSetChanged();
    }

    public void deselectAll() {
        selectedFiles.clear();
        if (selectionListener != null) {
            selectionListener.onSelectionChanged();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row gets the default type, so createItemViewHolder always inflates the single
        // item_cloud_list layout.
        return super.getItemViewType(position);
    }

    public CloudFileViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_cloud_list, parent, false);
        return new CloudFileViewHolder(view);
    }

    /**
     * Controls by mode: normal (1) shows the more button and no checkbox; select (2) shows the
     * checkbox and hides the more button; edit (3) hides both.
     */
    public void bindItemViewHolder(CloudFileViewHolder holder, int position) {
        // The checked state is set on every bind because holders are recycled. Without this, an
        // unselected row could show a tick left over from an earlier item.
        if (mode != normalMode && mode != editMode) {
            holder.checkBox.setVisibility(View.VISIBLE);

            boolean find = false;
            for (CloudFileBean file : selectedFiles) {
                if (file.id.equals(files.get(position).id)) {
                    find = true;
                    break;
                }
            }
            if (find) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

        } else {
            holder.checkBox.setVisibility(View.GONE);

        }
        if (mode != normalMode){
            holder.moreButton.setVisibility(View.GONE);
        }
        else {
            holder.moreButton.setVisibility(View.VISIBLE);
            holder.moreButton.setImageResource(R.drawable._30500_hm_more_normal);
            // The listener captures position at bind time; the adapter rebinds rows after its own
            // list changes.
            holder.moreButton.setOnClickListener(new CloudItemClickListener(this, position));

        }

        // The path is written onto the bean itself, so files keeps the computed value afterwards.
        // For example, root "R" and name "a.pdf" give "R/a.pdf", which is then mapped to a local
        // path for the existence check.
        if (AccountManager.getInstance().isLoggedIn()) {
            files.get(position).path = CloudFileManager.getInstance().getUserRootPath(AccountManager.getInstance().getAccountInfo().userInfoEntity.userId) + "/" + files.get(position).name;

            //path->localpath
            String localpath = CloudFileManager.getInstance().getLocalPath(files.get(position).path, AccountManager.getInstance().getAccountInfo().userInfoEntity.userId);
            File storeFile = new File(localpath);

            // Folders never get the downloaded flag, even when a local directory exists at the
            // mapped path.
            if (!files.get(position).typeId.equals("cmis:folder") && storeFile.exists()) {
                holder.downFlag.setVisibility(View.VISIBLE);
            } else {
                holder.downFlag.setVisibility(View.GONE);
            }

        } else {
            holder.downFlag.setVisibility(View.GONE);
        }


        // Folders get a directory icon and no size. Other entries get an icon chosen from the
        // name's extension and a formatted size.
        if (files.get(position).typeId.equals("cmis:folder")) {
            holder.icon.setImageResource(R.drawable._30500_fb_file_dir);
            holder.sizeText.setVisibility(View.GONE);
        } else {
            holder.icon.setImageResource(getFileIcon(files.get(position).name));
            holder.sizeText.setVisibility(View.VISIBLE);
            holder.sizeText.setText(ImageUtils.formatSize(files.get(position).size));
        }


        holder.nameText.setText(files.get(position).name);
        holder.timeText.setText(files.get(position).lastModificationDate);


        // The row click listener gets both the holder and the position from this bind.
        holder.itemView.setOnClickListener(new CloudItemViewClickListener(this, holder, position));

    }


    /**
     * The suffix is everything after the last dot, lowercased. A name with no dot gives
     * lastIndexOf -1, so the whole name becomes the suffix: "README" becomes "readme", which gets
     * the other icon. "a." gives an empty suffix and the other icon; "Report.PDF" gives "pdf" and
     * the pdf icon. jpg and png share one icon.
     */
    public int getFileIcon(String fileName) {
        int image = 0;

        if (fileName == null || fileName.length() == 0) {
            return R.drawable._70000_fb_file_other;
        }

        // Gets the extension
        String suffix = fileName.substring(fileName.lastIndexOf(".") + 1,
                fileName.length()).toLowerCase();

        if (suffix == null || suffix.length() == 0) {
            return R.drawable._70000_fb_file_other;
        }

        if ("doc".equals(suffix) || "docx".equals(suffix)) {
            image = R.drawable._70000_fb_file_doc;
        } else if ("xls".equals(suffix) || "xlsx".equals(suffix)) {
            image = R.drawable._70000_fb_file_xls;
        } else if ("ppt".equals(suffix) || "pptx".equals(suffix)) {
            image = R.drawable._70000_fb_file_ppt;
        } else if ("jpg".equals(suffix)) {
            image = R.drawable._70000_fb_file_png;
        } else if ("png".equals(suffix)) {
            image = R.drawable._70000_fb_file_png;
        } else if ("txt".equals(suffix)) {
            image = R.drawable._70000_fb_file_txt;
        } else if ("xml".equals(suffix)) {
            image = R.drawable._30500_fb_file_xml;
        } else if ("pdf".equals(suffix)) {
            image = R.drawable._70000_fb_file_pdf;
        } else if ("ppdf".equals(suffix)) {
            image = R.drawable._70000_fb_file_ppdf;
        } else if ("ofd".equals(suffix)) {
            image = R.drawable._70000_fb_file_ofd;
        } else {
            image = R.drawable._70000_fb_file_other;
        }

        return image;
    }
}
