/*
 * Builds a dialog for picking files: a browser with check boxes under a back bar. The dialog owns
 * the state its helper classes share: the items list, the filter, the back bar and selectedItem.
 * FileSelectCallback, PathBackClickListener and FileSelectActivityListener read and write those
 * fields. The constructor only builds views and records a start folder; nothing is listed until
 * refresh or initView sets the browser path. The files the user checks are read back through
 * getSelectedFiles.
 */
package com.ralderia.view.dialog.fileselect;

import android.content.Context;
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
import com.ralderia.app.util.FileUtils;
import com.ralderia.view.dialog.match.MatchDialog;
import com.ralderia.view.dialog.match.UIMatchDialog;
import com.ralderia.view.filebrowser.FileBrowser;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

public class UIFileSelectDialog extends UIMatchDialog
{
    private RelativeLayout dialogView;
    
    /**
     * Package-visible so that the helper classes can change its path.
     */
    FileBrowser fileBrowser;
    RelativeLayout pathLayout;
    /**
     * One list, refilled by the callback on each folder change and read by the browser through
     * getItems.
     */
    List<FileItem> items = new ArrayList<FileItem>();
    private DocEventListener listener = new FileSelectActivityListener(this);
    
    /**
     * Holds the start folder until refresh; the callback then replaces it with each clicked item.
     */
    FileItem selectedItem;

    /**
     * Given to listFiles for every listing; refresh may swap it.
     */
    FileFilter fileFilter = new VisibleFileFilter(this);
    
    public UIFileSelectDialog(Context context, String path)
    {
        super(context, 0, true);
        createView(path);
    }
    
    private View createView(String path)
    {
        dialogView = (RelativeLayout) View.inflate(AppContext.getInstance().getApplicationContext(), R.layout._30500_cloud_select_file, null);
        RelativeLayout browserLayout = (RelativeLayout) dialogView.findViewById(R.id.select_file_file_browser);
        pathLayout = (RelativeLayout) dialogView.findViewById(R.id.select_file_path);
        
        TextView textBack = new TextView(AppContext.getInstance().getApplicationContext());
        textBack.setSingleLine();
        textBack.setText(R.string.hm_back);
        textBack.setTextColor(AppContext.getInstance().getApplicationContext().getResources().getColorStateList(R.color.ui_color_grey_ff3f3f3f));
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
        // The back row goes into the path bar, and the whole bar takes the click.
        pathLayout.addView(llayoutBack);
        pathLayout.setOnClickListener(new PathBackClickListener(this));
        
        // The callback does the listing, so it has to be in place before any setPath call.
        fileBrowser = new FileBrowser(new FileSelectCallback(this));
        // Both buttons start off and are turned on only when the browser reports a selection.
        setButtonEnabled(false, MatchDialog.DIALOG_OK);
        setButtonEnabled(false, MatchDialog.DIALOG_UPLOAD);
        fileBrowser.setCheckable(true);
        fileBrowser.setItemMargin(AppContext.getInstance().getAppDisplay().dp2px(4.0F));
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
    
    public List<FileItem> getSelectedFiles() {
    	return fileBrowser.getSelectedItems();
    }
    
    /**
     * A null filter keeps the current one. The browser is sent to selectedItem.path, which runs
     * the callback's listing, and the check marks are then updated with isReset passed through.
     */
    public void refresh(FileFilter filter, boolean isReset) {
    	if (filter != null) {
    		fileFilter = filter;
    	}
    	fileBrowser.setPath(selectedItem.path);
    	fileBrowser.updateCheckState(isReset);
    }

    /** Lists the current folder again with the current filter. */
    public void initView() {
        refresh(null, false);
    }
}
