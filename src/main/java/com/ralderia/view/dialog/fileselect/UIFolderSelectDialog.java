/*
 * Builds a dialog for picking a folder, with the same layout and back bar as the file dialog but a
 * browser without check boxes. Its fields are shared with FolderSelectCallback,
 * FolderPathBackClickListener and FolderSelectActivityListener. selectedItem.path holds the start
 * folder and is updated by folder clicks and by back taps that move to a parent folder.
 * getSelectedPath returns that path. refresh has to be called to list the first folder.
 */
package com.ralderia.view.dialog.fileselect;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.event.DocEventListener;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.FileUtils;
import com.ralderia.view.dialog.match.UIMatchDialog;
import com.ralderia.view.filebrowser.FileBrowser;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

public class UIFolderSelectDialog extends UIMatchDialog
{
    private RelativeLayout dialogView;
    
    /**
     * Package-visible so that the helper classes can change its path.
     */
    FileBrowser fileBrowser;
    RelativeLayout pathLayout;
    /**
     * One list, refilled by FolderSelectCallback on each folder change and read by the browser.
     */
    List<FileItem> items = new ArrayList<FileItem>();
    private DocEventListener listener = new FolderSelectActivityListener(this);
    
    /**
     * Its path is the answer returned by getSelectedPath.
     */
    FileItem selectedItem;

    /**
     * Uses the same test as the file dialog's filter, so files are listed as well; the callback
     * keeps them from being opened.
     */
    FileFilter fileFilter = new VisibleFolderFilter(this);

    public UIFolderSelectDialog(Activity activity, String path)
    {
        super(activity, 0, true);
        createView(path);
    }

    public View createView(String path)
    {
        dialogView = (RelativeLayout) View.inflate(AppContext.getInstance().getApplicationContext(), R.layout._30500_cloud_select_file, null);
        RelativeLayout browserLayout = (RelativeLayout) dialogView.findViewById(R.id.select_file_file_browser);
        pathLayout = (RelativeLayout) dialogView.findViewById(R.id.select_file_path);
        
        TextView textBack = new TextView(AppContext.getInstance().getApplicationContext());
        textBack.setSingleLine();
        textBack.setText(R.string.hm_back);
        textBack.setTextColor(AppResource.getColor("", R.color.ui_color_grey_ff3f3f3f));
        textBack.setGravity(Gravity.LEFT | Gravity.CENTER);
        textBack.setPadding(AppContext.getInstance().getAppDisplay().dp2px(6.0F), 0, 0, 0);
        textBack.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
        
        ImageView imageBack = new ImageView(AppContext.getInstance().getApplicationContext());
        imageBack.setImageDrawable(AppContext.getInstance().getApplicationContext().getResources().getDrawable(R.drawable._30500_pathctl_back));
        
        LinearLayout llayoutBack = new LinearLayout(AppContext.getInstance().getApplicationContext());
        llayoutBack.setOrientation(LinearLayout.HORIZONTAL);
        llayoutBack.setPadding(AppContext.getInstance().getAppDisplay().dp2px(14.0F), 0, 0, 0);

        LinearLayout.LayoutParams paramsBack = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        llayoutBack.addView(imageBack, paramsBack);
        llayoutBack.addView(textBack, paramsBack);
        LinearLayout.LayoutParams paramsBack1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                (int) AppContext.getInstance().getApplicationContext().getResources().getDimension(R.dimen.ux_list_item_height_2l));
        if (AppContext.getInstance().getAppDisplay().isPad()) {
            paramsBack1 = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, (int) AppContext.getInstance().getApplicationContext().getResources()
                            .getDimension(R.dimen.ux_list_item_height_2l));
        }
        paramsBack1.gravity = Gravity.CENTER_VERTICAL;
        pathLayout.addView(llayoutBack);
        // The whole path bar takes the back click.
        pathLayout.setOnClickListener(new FolderPathBackClickListener(this));
        
        fileBrowser = new FileBrowser(new FolderSelectCallback(this));
        // No check boxes: the chosen folder is the one opened, not a marked item.
        fileBrowser.setCheckable(false);
        browserLayout.addView(fileBrowser.getView());
        setContentView(dialogView);
        setBackButtonVisible(true);
        setTitleBarVisibility(View.GONE);
        // With no path given, the start folder comes from FileUtils.getAppDirectory.
        selectedItem = new FileItem();
        // A null or empty path falls back to FileUtils.getAppDirectory().
        if(path != null && !"".equals(path)) {
        	selectedItem.path = path;
        } else {
        	selectedItem.path = FileUtils.getAppDirectory();
        }
        
        return dialogView;
    }
    
    /**
     * Returns the start path if the user never opened or backed into a folder.
     */
    public String getSelectedPath() {
        return selectedItem.path;
    }
    
    /**
     * A null filter keeps the current one; setPath then runs the callback's listing of
     * selectedItem.path.
     */
    public void refresh(FileFilter filter) {
        if (filter != null) {
            fileFilter = filter;
        }
        fileBrowser.setPath(selectedItem.path);
    }
}
